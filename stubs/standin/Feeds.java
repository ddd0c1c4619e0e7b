/*
 * The stand-in's streams and trading feeds: one JSON object a line each way. The first line of a
 * connection logs in to a service (info, ccog, freeinfo and g2 streams; FF and SOF feeds) against
 * data/users.csv; quote requests are answered from data/instruments.csv (any month of a futures
 * or options contract it lists) and then kept moving.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Feeds {
  /** The free quote user and its fixed credential. */
  static final String FREE_CREDENTIAL = "TCAPP";
  final Map<String, String[]> users = new LinkedHashMap<>();
  final Map<String, Instrument> instruments = new LinkedHashMap<>();
  final Map<String, String> tokens = new ConcurrentHashMap<>();
  final List<Connection> connections = new CopyOnWriteArrayList<>();
  final Trading trading;
  final File dataDir;
  private ScheduledExecutorService ticker;

  Feeds(File data) throws IOException {
    for (String[] row : csv(new File(data, "users.csv"))) {
      users.put(row[0], row);
    }
    for (String[] row : csv(new File(data, "instruments.csv"))) {
      Instrument instrument = new Instrument(row);
      instruments.put(instrument.symbol, instrument);
    }
    trading = new Trading(this, data);
    dataDir = data;
    for (String[] row : csv(new File(data, "hkquote.csv"))) {
      Instrument instrument = instruments.get(row[0]);
      if (instrument != null) {
        instrument.news = row[1].split("\\|");
      }
    }
  }

  static List<String[]> csv(File file) throws IOException {
    List<String[]> rows = new ArrayList<>();
    if (!file.exists()) {
      return rows;
    }
    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
      if (!line.isEmpty() && !line.startsWith("#") && !line.startsWith("symbol,")) {
        rows.add(line.split(",", -1));
      }
    }
    return rows;
  }

  void start() {
    ticker = Executors.newSingleThreadScheduledExecutor(r -> {
      Thread thread = new Thread(r, "stand-in ticker");
      thread.setDaemon(true);
      return thread;
    });
    ticker.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
  }

  void stop() {
    if (ticker != null) {
      ticker.shutdownNow();
    }
    for (Connection connection : connections) {
      connection.close();
    }
  }

  /** One price step for each instrument someone watches, sent to its watchers. */
  synchronized void tick() {
    for (Instrument instrument : instruments.values()) {
      List<Connection> watchers = new ArrayList<>();
      for (Connection connection : connections) {
        if (connection.symbols.contains(instrument.symbol)) {
          watchers.add(connection);
        }
      }
      if (!watchers.isEmpty()) {
        JSONObject quote = instrument.step();
        tradeMade(instrument);
        for (Connection connection : watchers) {
          connection.send(quote);
        }
      }
    }
    trading.matchAll();
  }

  boolean checkUser(String user, String password) {
    String[] row = users.get(user);
    return row != null && row[1].equals(password);
  }

  /** The HK-derivative HTTP logon: params is user:password; answers OK and a token, or FAIL. */
  String httpLogon(String body) {
    Map<String, String> form = new HashMap<>();
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        form.put(pair.substring(0, eq), pair.substring(eq + 1));
      }
    }
    String[] params = form.getOrDefault("params", "").split(":", 2);
    if (form.get("groupid") == null || params.length < 2 || !checkUser(params[0], params[1])) {
      return "FAIL";
    }
    String token = UUID.randomUUID().toString();
    tokens.put(token, params[0]);
    return "OK " + token;
  }

  void serve(InputStream in, OutputStream out) throws IOException {
    Connection connection = new Connection(out);
    connections.add(connection);
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
      for (String line = reader.readLine(); line != null; line = reader.readLine()) {
        try {
          handle(connection, new JSONObject(line));
        } catch (JSONException e) {
          connection.send(reply("error", false).put("msg", "bad message"));
        }
      }
    } catch (JSONException e) {
      // nothing to answer
    } finally {
      connections.remove(connection);
    }
  }

  static JSONObject reply(String op, boolean ok) {
    try {
      return new JSONObject().put("op", op).put("ok", ok);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  synchronized void handle(Connection connection, JSONObject message) throws JSONException {
    String op = message.optString("op");
    if (op.equals("login")) {
      login(connection, message);
      return;
    }
    if (op.equals("connect")) {
      connection.service = message.optString("service");
      connection.send(reply("connect", true).put("id", message.optLong("id")));
      return;
    }
    if (connection.user == null && !"g2".equals(connection.service)) {
      connection.send(reply(op, false).put("msg", "not logged in"));
      return;
    }
    if (connection.account != null && !op.equals("quote")) {
      trading.handle(connection, message);
      return;
    }
    if (answerQuotePage(connection, message)) {
      return;
    }
    if (op.equals("quote")) {
      Instrument instrument = instrument(message.optString("symbol"));
      if (instrument == null) {
        connection.send(reply("quote", false).put("symbol", message.optString("symbol")).put("msg", "unknown symbol"));
        return;
      }
      connection.symbols.add(instrument.symbol);
      connection.send(quoteDetails(instrument));
      countQuote(connection);
    }
  }

  /**
   * The instrument of a symbol. A futures or options month that data/instruments.csv does not list
   * (a root and a month code and year digit: HSIH7, HSI25400CH7) is added as a contract of its
   * root, from the root's first row; a grey-market code (a listed code with AppConfig.xml's
   * InfoGreyMktSuffix, _GM) as an instrument of its own, from the code's row.
   */
  Instrument instrument(String symbol) {
    String month = "[FGHJKMNQUVXZ][0-9]";
    if (instruments.containsKey(symbol)) {
      return instruments.get(symbol);
    }
    boolean contract = symbol.matches("[A-Z][A-Z0-9]*" + month);
    String root = symbol.substring(0, Math.max(0, symbol.length() - 2));
    for (Instrument listed : instruments.values()) {
      if (symbol.equals(listed.symbol + "_GM") || contract && listed.derivative() && listed.symbol.matches(root + month)) {
        Instrument added = new Instrument(new String[] {symbol, listed.market, String.valueOf(listed.lotSize),
            String.valueOf(listed.prevClose), listed.type, "", String.valueOf(listed.multiplier)});
        instruments.put(symbol, added);
        return added;
      }
    }
    return null;
  }

  private void login(Connection connection, JSONObject message) throws JSONException {
    String service = message.optString("service");
    String user = message.optString("user");
    String credential = message.optString("cred", message.optString("password"));
    String token = message.optString("token");
    boolean ok;
    if (service.equals("freeinfo")) {
      ok = FREE_CREDENTIAL.equals(credential) && !user.isEmpty();
    } else if (!token.isEmpty() && tokens.containsKey(token)) {
      ok = true;
      user = tokens.get(token);
    } else if (message.optInt("type") == 4 || message.optString("version").matches(".*_A[^_]*")) {
      // a token login; the CCOG stream (its client version ends in _A<build>) sends the feed's token as type 2
      ok = tokens.containsKey(credential);
      user = tokens.get(credential);
    } else {
      ok = checkUser(user, credential);
    }
    if (!ok) {
      connection.send(reply("login", false).put("code", 3).put("msg", "Wrong user ID or password"));
      return;
    }
    String[] row = users.get(user);
    // the derivatives feed signs in only an account that trades derivatives (users.csv's last column)
    if (service.equals("SOF") && (row == null || row.length < 7 || row[6].isEmpty())) {
      connection.send(reply("login", false).put("msg", "No derivatives account"));
      return;
    }
    connection.service = service;
    connection.user = user;
    String session = UUID.randomUUID().toString();
    tokens.put(session, user);
    JSONObject answer = reply("login", true).put("token", session);
    if (row != null) {
      answer.put("account", row[2]).put("name", row[4]).put("agId", row.length > 5 ? row[5] : "");
      String derivatives = row.length > 6 ? row[6] : "";
      answer.put("futures", derivatives.contains("futures")).put("cover", derivatives.contains("cover"));
      if (service.equals("FF") || service.equals("SOF")) {
        connection.account = row[2];
      }
    }
    connection.send(answer);
  }

  // ---- The quote page's requests: trade log, fund flow and quote meter ----

  /** The connections that follow a symbol's trade log. */
  final Map<String, Set<Connection>> tlogWatchers = new HashMap<>();
  /** Quote requests counted per user. */
  final Map<String, Integer> quoteCounts = new HashMap<>();

  /** Answers tlog, fundflow and meter requests; false for any other op. */
  boolean answerQuotePage(Connection connection, JSONObject message) throws JSONException {
    String op = message.optString("op");
    String symbol = message.optString("symbol");
    if (op.equals("tlog") || op.equals("fundflow")) {
      Instrument instrument = instrument(symbol);
      if (instrument == null) {
        connection.send(reply(op, false).put("symbol", symbol).put("msg", "unknown symbol"));
        return true;
      }
      if (op.equals("tlog")) {
        tlogWatchers.computeIfAbsent(symbol, k -> ConcurrentHashMap.newKeySet()).add(connection);
        org.json.JSONArray trades = new org.json.JSONArray();
        for (JSONObject trade : trades(instrument)) {
          trades.put(trade);
        }
        connection.send(reply(op, true).put("symbol", symbol).put("prevClose", instrument.prevClose).put("trades", trades));
      } else {
        connection.send(fundFlow(instrument));
      }
      return true;
    }
    if (op.equals("meter")) {
      connection.send(meter(connection.user));
      return true;
    }
    return false;
  }

  /** The symbol's trades, oldest first: the instrument's (its price steps) and the trading feed's executions of the symbol. */
  List<JSONObject> trades(Instrument instrument) throws JSONException {
    List<JSONObject> all = new ArrayList<>(instrument.trades);
    for (Trading.Account account : trading.accounts.values()) {
      for (JSONObject exec : account.execs) {
        if (instrument.symbol.equals(exec.optString("symbol"))) {
          all.add(trade(instrument, exec.optString("execTime"), exec.optDouble("price"), exec.optLong("qty"),
              exec.optString("side")));
        }
      }
    }
    all.sort((a, b) -> a.optString("time").compareTo(b.optString("time")));
    return all;
  }

  static JSONObject trade(Instrument instrument, String time, double price, long qty, String flag) throws JSONException {
    return new JSONObject().put("time", time).put("price", Instrument.round(price)).put("qty", qty).put("flag", flag)
        .put("netChg", Instrument.round(price - instrument.prevClose));
  }

  /** A price step's trade (the instrument's newest), sent to the symbol's trade-log watchers. */
  void tradeMade(Instrument instrument) {
    try {
      JSONObject trade = instrument.trades.get(instrument.trades.size() - 1);
      JSONObject update = reply("tlog", true).put("symbol", instrument.symbol).put("prevClose", instrument.prevClose)
          .put("trades", new org.json.JSONArray().put(trade)).put("append", true);
      for (Connection watcher : tlogWatchers.getOrDefault(instrument.symbol, Set.of())) {
        if (connections.contains(watcher)) {
          watcher.send(update);
        }
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Turnover of buyer- and seller-started trades by size: at least 500k, 100k, 20k, and less. */
  JSONObject fundFlow(Instrument instrument) throws JSONException {
    double[] in = new double[4];
    double[] out = new double[4];
    for (JSONObject trade : trades(instrument)) {
      double value = trade.getDouble("price") * trade.getLong("qty");
      int size = value >= 500_000 ? 0 : value >= 100_000 ? 1 : value >= 20_000 ? 2 : 3;
      if (trade.optString("flag").equals("B")) {
        in[size] += value;
      } else if (trade.optString("flag").equals("S")) {
        out[size] += value;
      }
    }
    return reply("fundflow", true).put("symbol", instrument.symbol).put("inflow", new org.json.JSONArray(in))
        .put("outflow", new org.json.JSONArray(out));
  }

  /**
   * An instrument's snapshot with the quote page's detail fields, in one answer: ranges, averages and
   * auction figures from its prices; valuation figures and warrant/CBBC terms from
   * data/quotedetails.csv, with the premium and gearing against the underlying's price.
   */
  JSONObject quoteDetails(Instrument instrument) throws JSONException {
    double close = instrument.prevClose;
    double price = instrument.nominal;
    double tick = instrument.spread(price);
    JSONObject details = instrument.snapshot()
        .put("yearHigh", Instrument.round(close * 1.32)).put("yearLow", Instrument.round(close * 0.74))
        .put("monthHigh", Instrument.round(close * 1.07)).put("monthLow", Instrument.round(close * 0.94))
        .put("ma10", Instrument.round(close * 1.01)).put("ma50", Instrument.round(close * 0.98))
        .put("rsi14", 30 + Math.floorMod(instrument.symbol.hashCode(), 40))
        .put("askSpread", tick).put("bidSpread", instrument.spread(price - tick)).put("altSpread", instrument.spread(price - tick))
        .put("iep", close).put("iev", instrument.lotSize * 40L).put("refNominal", close).put("refPrice", close).put("refPriceType", 1)
        .put("upperPrice", Instrument.round(close * 1.1)).put("lowerPrice", Instrument.round(close * 0.9))
        .put("stateType", "Buy").put("stateData", String.valueOf(instrument.lotSize * 12L))
        .put("rangeA", "B").put("rangeB", instrument.lotSize * 12L);
    for (String[] row : dataFile("quotedetails.csv")) {
      if (!row[0].equals(instrument.symbol)) {
        continue;
      }
      if (!row[8].isEmpty()) {
        long shares = Long.parseLong(row[12]);
        details.put("pe", Double.parseDouble(row[8])).put("eps", Double.parseDouble(row[9])).put("yield", Double.parseDouble(row[10]))
            .put("pBook", Double.parseDouble(row[11])).put("issuedShares", shares).put("marketCap", Math.round(shares * price));
      }
      Instrument underlying = instruments.get(row[1]);
      if (underlying != null) {
        double exPrice = Double.parseDouble(row[2]);
        double ratio = Double.parseDouble(row[4]);
        double delta = Double.parseDouble(row[7]);
        double udrly = underlying.nominal;
        double gearing = udrly / (price * ratio);
        details.put("rawText", underlying.symbol).put("extraText", underlying.symbol).put("underlyingSymbol", underlying.symbol)
            .put("exPrice", exPrice).put("cvRatio", ratio).put("lastTradeDate", row[5]).put("delta", delta)
            .put("premium", Instrument.round(((exPrice + price * ratio) / udrly - 1) * 100))
            .put("omv", Instrument.round((udrly - exPrice) / exPrice * 100)).put("pctOmv", Instrument.round(Math.abs(udrly - exPrice) / udrly * 100))
            .put("effGear", Instrument.round(delta * gearing))
            .put("theorePctChg", Instrument.round(delta * gearing * (udrly - underlying.prevClose) * 100 / underlying.prevClose));
        if (!row[3].isEmpty()) {
          details.put("callPrice", Double.parseDouble(row[3]));
        }
        if (!row[6].isEmpty()) {
          details.put("iv", Double.parseDouble(row[6]));
        }
      }
    }
    return details;
  }

  /** List items of the warrants (page 1) or CBBCs (page 2) on an underlying code, from data/quotedetails.csv. */
  String warrantLinks(String code, String page) {
    StringBuilder items = new StringBuilder();
    for (String[] row : dataFile("quotedetails.csv")) {
      Instrument instrument = instruments.get(row[0]);
      if (instrument != null && row[1].equals(code) && instrument.type.equals(page.equals("2") ? "C" : "W")) {
        items.append("<li>").append(row[0]).append(": exercise ").append(row[2]).append(", last trade ").append(row[5]).append("</li>");
      }
    }
    return items.toString();
  }

  /** The rows of a file in the data folder, read when asked so that edits show at once. */
  List<String[]> dataFile(String name) {
    try {
      return csv(new File(dataDir, name));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Counts a quote request for the connection's user and sends the user's meter to it. */
  void countQuote(Connection connection) throws JSONException {
    quoteCounts.merge(connection.user, 1, Integer::sum);
    connection.send(meter(connection.user));
  }

  /**
   * The user's quote usage against data/quotemeter.csv (its row, else the "*" row): the free quota,
   * the charged quota (0: free use only) and the two reminder levels of free quotes left.
   */
  JSONObject meter(String user) throws JSONException {
    String[] plan = {"*", "0", "0", "0", "0"};
    for (String[] row : dataFile("quotemeter.csv")) {
      if (row[0].equals(user) || (row[0].equals("*") && plan[0].equals("*"))) {
        plan = row;
      }
    }
    int used = quoteCounts.getOrDefault(user, 0);
    int free = Integer.parseInt(plan[1]);
    int charged = Integer.parseInt(plan[2]);
    return reply("meter", true).put("headerCount", used).put("freeSubCount", free).put("freeCount", Math.max(0, free - used))
        .put("chargeSubCount", charged).put("chargeCount", Math.max(0, used - free))
        .put("freeRemind1", Integer.parseInt(plan[3])).put("freeRemind2", Integer.parseInt(plan[4]))
        .put("freeMode", charged == 0).put("chargeMode", used >= free && charged > 0);
  }

  static final class Connection {
    private final PrintWriter out;
    final Set<String> symbols = ConcurrentHashMap.newKeySet();
    volatile String service;
    volatile String user;
    /** The trading account of a signed-in feed connection. */
    volatile String account;

    Connection(OutputStream stream) {
      out = new PrintWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8), true);
    }

    synchronized void send(JSONObject message) {
      out.println(message.toString());
    }

    void close() {
      out.close();
    }
  }

  /** A listed instrument whose price walks by whole spread steps from the previous close. */
  static final class Instrument {
    final String symbol;
    final String market;
    final int lotSize;
    final double prevClose;
    final String type;
    /** The name in data/instruments.csv (none sent without one) and a contract's multiplier (NaN for a stock). */
    final String name;
    final double multiplier;
    final Random random;
    double nominal;
    double open;
    double high;
    double low;
    long volume;
    double turnover;
    /** The news lines of data/hkquote.csv, or null. */
    String[] news;
    /** Turnover of up-ticks less that of down-ticks. */
    double fundFlow;
    /** The day's trades, oldest first, one per price step: their sum is the volume, their range the high and low. */
    final List<JSONObject> trades = new ArrayList<>();
    /** Broker ids the queues are drawn from. */
    static final String[] BROKERS = {"1188", "2035", "3436", "4088", "5338", "6998", "7389", "8138", "9061", "1799"};

    Instrument(String[] row) {
      symbol = row[0];
      market = row[1];
      lotSize = Integer.parseInt(row[2]);
      prevClose = Double.parseDouble(row[3]);
      type = row[4];
      name = row.length > 5 && !row[5].isEmpty() ? row[5] : null;
      multiplier = row.length > 6 ? Double.parseDouble(row[6]) : Double.NaN;
      random = new Random(symbol.hashCode());
      nominal = prevClose;
      // twenty trades before the stand-in's start, thirty seconds apart, open the day
      java.time.LocalTime start = java.time.LocalTime.now().withNano(0).minusSeconds(20 * 30);
      for (int i = 0; i < 20; i++) {
        trade(start.plusSeconds(30L * i));
      }
    }

    /** A futures (F) or options (O) contract. */
    boolean derivative() {
      return type.equals("F") || type.equals("O");
    }

    /**
     * The price step for a price: a whole point for a contract, the HK spread table, a cent elsewhere
     * (a hundredth of one below a US dollar).
     */
    double spread(double price) {
      if (derivative()) {
        return 1;
      }
      if (!market.equals("HK")) {
        return market.equals("US") && price < 1 ? 0.0001 : 0.01;
      }
      double[][] bands = {{0.25, 0.001}, {0.5, 0.005}, {10, 0.01}, {20, 0.02}, {100, 0.05}, {200, 0.1},
          {500, 0.2}, {1000, 0.5}, {2000, 1}, {5000, 2}, {Double.MAX_VALUE, 5}};
      for (double[] band : bands) {
        if (price < band[0] || (price == band[0] && band[0] != 0.25)) {
          return band[1];
        }
      }
      return 5;
    }

    JSONObject step() {
      trade(java.time.LocalTime.now().withNano(0));
      return snapshot();
    }

    /** One price step: a trade at the next price, logged and counted into the day's figures (the first opens it). */
    void trade(java.time.LocalTime time) {
      double tick = spread(nominal);
      double before = nominal;
      nominal = Math.max(tick, Math.round((nominal + tick * (random.nextInt(5) - 2)) / tick) * tick);
      if (trades.isEmpty()) {
        open = high = low = nominal;
      }
      high = Math.max(high, nominal);
      low = Math.min(low, nominal);
      long qty = (long) lotSize * (1 + random.nextInt(10));
      volume += qty;
      turnover += qty * nominal;
      fundFlow += Math.signum(nominal - before) * qty * nominal;
      try {
        trades.add(Feeds.trade(this, time.toString(), nominal, qty, nominal > before ? "B" : nominal < before ? "S" : ""));
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }

    JSONObject snapshot() {
      double tick = spread(nominal);
      try {
        JSONObject quote = new JSONObject().put("op", "quote").put("symbol", symbol).putOpt("longName", name)
            .put("marketCode", market).put("indexType", type).put("lotSize", lotSize)
            .put("nominal", round(nominal)).put("price", round(nominal)).put("prevClose", prevClose).put("open", open)
            .put("high", round(high)).put("low", round(low)).put("volume", volume).put("turnover", Math.round(turnover))
            .put("netChange", round(nominal - prevClose)).put("pctChange", round((nominal - prevClose) * 100 / prevClose))
            .put("bidPrice", round(nominal - tick)).put("askPrice", round(nominal)).put("bidQty", lotSize * 20L)
            .put("askQty", lotSize * 15L).put("spread", tick);
        if (market.equals("HK") && !derivative()) {
          hkDetails(quote);
        }
        return derivative() ? futures(quote) : quote;
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }

    /**
     * The HK quote page's data: five levels of each queue with their brokers, the imbalance of
     * those levels, the fund flow and the news lines of data/hkquote.csv.
     */
    void hkDetails(JSONObject quote) throws JSONException {
      double tick = spread(nominal);
      double bid = nominal - tick;
      org.json.JSONArray bids = new org.json.JSONArray();
      org.json.JSONArray asks = new org.json.JSONArray();
      org.json.JSONArray bidBrokers = new org.json.JSONArray();
      org.json.JSONArray askBrokers = new org.json.JSONArray();
      long seed = Math.abs(symbol.hashCode()) + volume / Math.max(1, lotSize);
      long bidTotal = 0;
      long askTotal = 0;
      for (int i = 0; i < 5; i++) {
        long bidLots = 1 + (seed + 7L * i) % 40;
        long askLots = 1 + (seed + 11L * i + 3) % 40;
        bids.put(new org.json.JSONArray().put(round(Math.max(tick, bid - tick * i))).put(bidLots * lotSize).put(1 + bidLots % 6));
        asks.put(new org.json.JSONArray().put(round(nominal + tick * i)).put(askLots * lotSize).put(1 + askLots % 6));
        bidTotal += bidLots * lotSize;
        askTotal += askLots * lotSize;
        bidBrokers.put(BROKERS[(int) ((seed + i) % BROKERS.length)]);
        askBrokers.put(BROKERS[(int) ((seed + 3 * i + 5) % BROKERS.length)]);
      }
      quote.put("bidQueue", bids).put("askQueue", asks).put("bidBrokers", bidBrokers).put("askBrokers", askBrokers)
          .put("imbalanceDirection", bidTotal >= askTotal ? "B" : "S").put("imbalanceState", bidTotal >= askTotal ? "B" : "S")
          .put("imbalanceQty", Math.abs(bidTotal - askTotal)).put("afeFundFlow", Math.round(fundFlow));
      if (news != null) {
        quote.put("newsLine1", news[0]).put("newsLine2", news.length > 1 ? news[1] : "").put("newsLine4", news.length > 2 ? news[2] : "");
      }
    }

    /** The futures fields: whole-point prices, open interest, life range, the last three trades, settlement flags, multiplier. */
    JSONObject futures(JSONObject quote) throws JSONException {
      for (int i = 1; i <= 3; i++) {
        JSONObject trade = this.trades.get(this.trades.size() - i);
        double change = trade.getDouble("price") - this.trades.get(this.trades.size() - i - 1).getDouble("price");
        quote.put("lastPrice" + i, trade.getDouble("price")).put("lastQty" + i, trade.getLong("qty")).put("lastPrice" + i + "Reference", change);
      }
      long tradeCount = this.trades.size();
      return quote.put("bidPrice", Math.round(nominal) - 1).put("askPrice", Math.round(nominal)).put("openInterest", 100000 + volume)
          .put("openInterestChange", volume).put("prevVolume", 80000).put("volumeChange", volume - 80000)
          .put("numOfTrades", tradeCount).put("volumePerTrade", tradeCount > 0 ? volume / tradeCount : 0)
          .put("lifeHigh", Math.max(high, prevClose * 1.2)).put("lifeLow", Math.min(low, prevClose * 0.8))
          .put("premium", round(nominal - prevClose)).put("nominalSettled", false).put("prevCloseSettled", true)
          .put("openFlag", 32).put("bidAuction", false).put("askAuction", false)
          .put("lastQty0", quote.getLong("lastQty1"))
          .put("expiryDate", expiry().toString().replace("-", "")).put("multiplier", multiplier);
    }

    /** A futures month's last trading day: the business day before the month's last business day. */
    java.time.LocalDate expiry() {
      int month = "FGHJKMNQUVXZ".indexOf(symbol.charAt(symbol.length() - 2)) + 1;
      int year = java.time.Year.now().getValue();
      year += Math.floorMod(symbol.charAt(symbol.length() - 1) - '0' - year, 10);
      java.time.LocalDate day = java.time.YearMonth.of(year, month).atEndOfMonth();
      for (int businessDays = 0; businessDays < 2; day = day.minusDays(1)) {
        if (day.getDayOfWeek().getValue() < 6 && ++businessDays == 2) {
          return day;
        }
      }
      return day;
    }

    static double round(double value) {
      return Math.round(value * 1000) / 1000.0;
    }
  }
}
