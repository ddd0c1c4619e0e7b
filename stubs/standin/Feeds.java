/*
 * The stand-in's streams and trading feeds: one JSON object a line each way. The first line of a
 * connection logs in to a service (info, ccog, freeinfo and g2 streams; FF and SOF feeds) against
 * data/users.csv; quote requests are answered from data/instruments.csv and then kept moving.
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
    for (String[] row : csv(new File(data, "hkquote.csv"))) {
      Instrument instrument = instruments.get(row[0]);
      if (instrument != null) {
        instrument.details = row;
        instrument.underlying = instruments.get(row[12]);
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
    if (op.equals("quote")) {
      Instrument instrument = instruments.get(message.optString("symbol"));
      if (instrument == null) {
        connection.send(reply("quote", false).put("symbol", message.optString("symbol")).put("msg", "unknown symbol"));
        return;
      }
      connection.symbols.add(instrument.symbol);
      connection.send(instrument.snapshot());
    }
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
    } else if (message.optInt("type") == 4) {
      ok = tokens.containsKey(credential);
      user = tokens.get(credential);
    } else {
      ok = checkUser(user, credential);
    }
    if (!ok) {
      connection.send(reply("login", false).put("code", 3).put("msg", "Wrong user ID or password"));
      return;
    }
    connection.service = service;
    connection.user = user;
    String session = UUID.randomUUID().toString();
    tokens.put(session, user);
    JSONObject answer = reply("login", true).put("token", session);
    String[] row = users.get(user);
    if (row != null) {
      answer.put("account", row[2]).put("name", row[4]).put("agId", row.length > 5 ? row[5] : "");
      if (service.equals("FF") || service.equals("SOF")) {
        connection.account = row[2];
      }
    }
    connection.send(answer);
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
    final String name;
    final Random random;
    double nominal;
    double open;
    double high;
    double low;
    long volume;
    double turnover;
    /** The row of data/hkquote.csv, or null; the underlying of a warrant or CBBC. */
    String[] details;
    Instrument underlying;
    /** Turnover of up-ticks less that of down-ticks. */
    double fundFlow;
    /** Broker ids the queues are drawn from. */
    static final String[] BROKERS = {"1188", "2035", "3436", "4088", "5338", "6998", "7389", "8138", "9061", "1799"};

    Instrument(String[] row) {
      symbol = row[0];
      market = row[1];
      lotSize = Integer.parseInt(row[2]);
      prevClose = Double.parseDouble(row[3]);
      type = row[4];
      name = row.length > 5 ? row[5] : symbol;
      random = new Random(symbol.hashCode());
      nominal = open = high = low = prevClose;
    }

    /** The HK spread table: the price step for a price. */
    static double spread(double price) {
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
      double tick = spread(nominal);
      double before = nominal;
      nominal = Math.max(tick, Math.round((nominal + tick * (random.nextInt(5) - 2)) / tick) * tick);
      high = Math.max(high, nominal);
      low = Math.min(low, nominal);
      long qty = (long) lotSize * (1 + random.nextInt(10));
      volume += qty;
      turnover += qty * nominal;
      fundFlow += Math.signum(nominal - before) * qty * nominal;
      return snapshot();
    }

    JSONObject snapshot() {
      double tick = spread(nominal);
      try {
        JSONObject quote = new JSONObject().put("op", "quote").put("symbol", symbol).put("longName", name)
            .put("marketCode", market).put("indexType", type).put("lotSize", lotSize)
            .put("nominal", round(nominal)).put("prevClose", prevClose).put("open", open)
            .put("high", round(high)).put("low", round(low)).put("volume", volume).put("turnover", Math.round(turnover))
            .put("netChange", round(nominal - prevClose)).put("pctChange", round((nominal - prevClose) * 100 / prevClose))
            .put("bidPrice", round(nominal - tick)).put("askPrice", round(nominal)).put("bidQty", lotSize * 20L)
            .put("askQty", lotSize * 15L).put("spread", tick);
        if (market.equals("HK")) {
          hkDetails(quote);
        }
        return quote;
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }

    /**
     * The HK quote page's data: five levels of each queue with their brokers, the auction (CAS
     * reference price, +/-5 % limits, imbalance of the best levels), fund flow, the stock's
     * figures from data/hkquote.csv, and a warrant's or CBBC's terms and analytics from its
     * underlying's price.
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
          .put("bidSpread", spread(bid)).put("askSpread", tick)
          .put("iep", round(open)).put("iev", lotSize * 50L).put("refPrice", prevClose).put("refPriceType", 3)
          .put("upperPrice", round(prevClose * 1.05)).put("lowerPrice", round(prevClose * 0.95))
          .put("imbalanceDirection", bidTotal >= askTotal ? "B" : "S").put("imbalanceState", bidTotal >= askTotal ? "B" : "S")
          .put("imbalanceQty", Math.abs(bidTotal - askTotal)).put("afeFundFlow", Math.round(fundFlow));
      if (details == null) {
        return;
      }
      String[] news = details[19].split("\\|");
      quote.put("newsLine1", news[0]).put("newsLine2", news.length > 1 ? news[1] : "").put("newsLine4", news.length > 2 ? news[2] : "");
      if (underlying == null) {
        double eps = Double.parseDouble(details[1]);
        quote.put("eps", eps).put("pe", round(nominal / eps)).put("yield", round(Double.parseDouble(details[2]) * 100 / nominal))
            .put("marketCap", Math.round(nominal * Double.parseDouble(details[3])))
            .put("issuedShares", Long.parseLong(details[3])).put("pBook", round(nominal / Double.parseDouble(details[4])))
            .put("yearHigh", Double.parseDouble(details[5])).put("yearLow", Double.parseDouble(details[6]))
            .put("monthHigh", Double.parseDouble(details[7])).put("monthLow", Double.parseDouble(details[8]))
            .put("ma10", Double.parseDouble(details[9])).put("ma50", Double.parseDouble(details[10]))
            .put("rsi14", Double.parseDouble(details[11]));
        return;
      }
      double price = underlying.nominal;
      double exPrice = Double.parseDouble(details[13]);
      double ratio = Double.parseDouble(details[15]);
      double delta = Double.parseDouble(details[16]);
      boolean call = delta >= 0;
      double intrinsic = Math.max(0, call ? price - exPrice : exPrice - price) / ratio;
      double gearing = price / (nominal * ratio);
      double udrlyPct = (price - underlying.prevClose) * 100 / underlying.prevClose;
      quote.put("underlyingSymbol", underlying.symbol).put("exPrice", exPrice).put("cvRatio", ratio)
          .put("lastTradeDate", details[18]).put("effGear", round(Math.abs(delta) * gearing))
          .put("premium", round(((call ? exPrice - price : price - exPrice) + nominal * ratio) * 100 / price))
          .put("omv", round(intrinsic)).put("pctOmv", round(intrinsic * 100 / nominal))
          .put("theorePctChg", round(delta * gearing * udrlyPct));
      if (type.equals("C")) {
        quote.put("callPrice", Double.parseDouble(details[14]));
      } else {
        quote.put("delta", delta).put("iv", Double.parseDouble(details[17]));
      }
    }

    static double round(double value) {
      return Math.round(value * 1000) / 1000.0;
    }
  }
}
