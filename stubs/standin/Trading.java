/*
 * The stand-in's trading server behind the FF and SOF feeds: each account's cash, holdings,
 * orders, executions, earlier orders and statement, from data/accounts.csv, history.csv and
 * ledger.csv; the cash is in HKD, and rates.csv gives what a unit of another market's currency costs
 * in it. Orders get ids and statuses; a marketable order executes at the quote, the others
 * when the price reaches them; executions move holdings and cash. Changes are pushed to the
 * account's feed connections.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Trading {
  static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
  static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
  private final Feeds feeds;
  final Map<String, Account> accounts = new HashMap<>();
  /** HKD per unit of a market's currency, by market (HKD's own markets are not listed). */
  private final Map<String, Double> rates = new HashMap<>();
  private int nextOrder = 1;
  private int nextExec = 1;

  Trading(Feeds feeds, File data) throws IOException {
    this.feeds = feeds;
    for (String[] row : Feeds.csv(new File(data, "rates.csv"))) {
      rates.put(row[0], Double.parseDouble(row[2]));
    }
    for (String[] row : Feeds.csv(new File(data, "accounts.csv"))) {
      Account account = account(row[0]);
      if (row[1].equals("cash")) {
        account.cash = Double.parseDouble(row[3]);
      } else if (row[1].equals("auto") || row[1].equals("rights")) {
        account.extra(row);
      } else {
        Holding holding = account.holding(row[2]);
        holding.qty = Long.parseLong(row[3]);
        holding.avgPrice = Double.parseDouble(row[4]);
        holding.multiplier = row.length > 5 ? Double.parseDouble(row[5]) : Double.NaN;
        holding.coverQty = row.length > 6 ? Long.parseLong(row[6]) : -1;
        // the position as bought and sold (covered) so far
        holding.sellQty = Math.max(0, holding.coverQty);
        holding.buyQty = holding.qty + holding.sellQty;
      }
    }
    for (String[] row : Feeds.csv(new File(data, "history.csv"))) {
      Order order = priced(new Order(row[1], row[3], row[4], row[5], Double.parseDouble(row[6]), Long.parseLong(row[7])));
      order.date = row[2];
      order.account = row[0];
      order.inputTime = "10:00:00";
      order.execQty = Long.parseLong(row[8]);
      order.avgPrice = order.execQty > 0 ? order.price : 0;
      order.status = row[9];
      order.instruction("New", order.price, order.qty);
      account(row[0]).orders.put(order.id, order);
      // what it filled, as one execution at its price
      if (order.execQty > 0) {
        exec(account(row[0]), order, order.price, order.execQty, order.inputTime);
      }
    }
    for (String[] row : Feeds.csv(new File(data, "ledger.csv"))) {
      account(row[0]).ledger.add(entry(row[1], row[2], Double.parseDouble(row[3]), row[4],
          row[5].isEmpty() ? 0 : Long.parseLong(row[5]), row[6], row.length > 7 && row[7].equals("Y")));
    }
  }

  Account account(String id) {
    return accounts.computeIfAbsent(id, Account::new);
  }

  private static int nextRef = 1;

  /** A statement entry; trades settle two days after the trade date, the rest the same day. */
  static synchronized JSONObject entry(String date, String type, double amount, String symbol, long qty, String remark,
      boolean masked) {
    try {
      boolean trade = type.equals("Buy") || type.equals("Sell");
      String settle = java.time.LocalDate.parse(date, DATE).plusDays(trade ? 2 : 0).format(DATE);
      return new JSONObject().put("date", date).put("trType", type).put("amount", amount).put("symbol", symbol)
          .put("qty", qty).put("remark", remark).put("refNo", String.format("R%06d", nextRef++))
          .put("settleDate", settle).put("masked", masked);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A request on a signed-in feed connection. */
  void handle(Feeds.Connection connection, JSONObject message) throws JSONException {
    Account account = account(connection.account);
    String op = message.optString("op");
    JSONObject answer = Feeds.reply(op, true).put("ref", message.optLong("ref"));
    switch (op) {
      case "order": {
        answer.put("op", "orderAck");
        String refusal = place(account, message);
        answer.put("ok", refusal == null);
        if (refusal != null) {
          answer.put("msg", refusal);
        } else {
          answer.put("orderId", account.lastOrder.id);
        }
        // the order's update goes first, so the client knows the order the answer names
        push(account, "orderUpdate", "order", account.lastOrder.json());
        pushHeld(account, account.lastOrder);
        connection.send(answer);
        match(account);
        return;
      }
      case "amend":
      case "cancel": {
        answer.put("op", op + "Ack");
        Order order = account.orders.get(message.optString("orderId"));
        String refusal = order == null ? "Unknown order" : !order.open() ? "The order cannot be changed" : null;
        if (refusal == null && op.equals("amend")) {
          refusal = amend(account, order, message.optDouble("price", order.price), message.optLong("qty", order.qty));
        } else if (refusal == null) {
          order.status = "Cancelled";
          order.instruction("Cancel", order.price, order.qty - order.execQty);
        }
        answer.put("ok", refusal == null);
        if (refusal != null) {
          answer.put("msg", refusal);
        }
        if (order != null) {
          push(account, "orderUpdate", "order", order.json());
          pushHeld(account, order);
        }
        connection.send(answer);
        if (order != null) {
          match(account);
        }
        return;
      }
      case "orders":
      case "history": {
        String today = LocalDateTime.now().format(DATE);
        String from = op.equals("orders") ? today : message.optString("from", "00000000");
        String to = op.equals("orders") ? today : message.optString("to", "99999999");
        JSONArray list = new JSONArray();
        // the day's order book: today's orders and those of earlier days still working
        for (Order order : account.orders.values()) {
          if ((order.date.compareTo(from) >= 0 || op.equals("orders") && order.open()) && order.date.compareTo(to) <= 0
              && message.optString("symbol", order.symbol).equals(order.symbol)) {
            list.put(order.json());
          }
        }
        if (op.equals("orders")) {
          answer.put("execs", new JSONArray(account.execs));
        }
        connection.send(answer.put("orders", list));
        return;
      }
      case "positions": {
        JSONArray holdings = new JSONArray();
        for (Holding holding : account.holdings.values()) {
          holdings.put(holding.json(account));
        }
        connection.send(answer.put("holdings", holdings).put("cash", account.cashJson())
            .put("autoPortfolio", account.autoPortfolio).put("rights", account.rights));
        return;
      }
      case "ledger": {
        JSONArray entries = new JSONArray();
        for (JSONObject entry : account.ledger) {
          String date = entry.optString("date");
          if (date.compareTo(message.optString("from", "00000000")) >= 0 && date.compareTo(message.optString("to", "99999999")) <= 0) {
            entries.put(entry);
          }
        }
        connection.send(answer.put("entries", entries));
        return;
      }
      case "buyingPower": {
        Feeds.Instrument instrument = feeds.instruments.get(message.optString("symbol"));
        double price = message.optDouble("price", instrument == null ? 0 : instrument.nominal);
        long lot = instrument == null ? 1 : instrument.lotSize;
        long maxQty = price <= 0 ? 0 : (long) (account.buyingPower() / (price * lot * hkd(instrument))) * lot;
        connection.send(answer.put("symbol", message.optString("symbol")).put("cash", account.buyingPower())
            .put("maxQty", maxQty));
        return;
      }
      default:
        connection.send(Feeds.reply(op, false).put("msg", "unknown request"));
    }
  }

  /** Checks and books a new order; returns why it is refused, or null. */
  private String place(Account account, JSONObject message) {
    Feeds.Instrument instrument = feeds.instruments.get(message.optString("symbol"));
    String side = message.optString("side");
    String type = message.optString("orderType", "LO");
    long qty = message.optLong("qty");
    double price = type.equals("MO") && instrument != null
        ? Feeds.Instrument.round(side.equals("B") ? instrument.nominal : instrument.nominal - instrument.spread(instrument.nominal))
        : message.optDouble("price");
    Order order = priced(new Order(String.format("O%06d", nextOrder++), message.optString("symbol"), side, type, price, qty));
    order.account = account.id;
    account.lastOrder = order;
    String refusal = check(account, instrument, order, price, qty, 0, 0);
    if (refusal != null) {
      order.status = "Rejected";
      order.instruction("Fail New", price, qty);
      account.orders.put(order.id, order);
      return refusal;
    }
    order.instruction("New", price, qty);
    account.orders.put(order.id, order);
    return null;
  }

  private String check(Account account, Feeds.Instrument instrument, Order order, double price, long qty,
      double freedCash, long freedQty) {
    if (instrument == null) {
      return "Unknown symbol";
    }
    if (!order.side.equals("B") && !order.side.equals("S")) {
      return "Unknown side";
    }
    if (qty <= 0 || qty % instrument.lotSize != 0) {
      return "The quantity must be a whole number of lots (" + instrument.lotSize + ")";
    }
    double tick = instrument.spread(price);
    if (price <= 0 || Math.abs(price / tick - Math.round(price / tick)) > 1e-6) {
      return "The price is not on the spread table";
    }
    if (order.side.equals("B") && price * qty * order.hkd > account.buyingPower() + freedCash + 1e-6) {
      return "Not enough buying power";
    }
    if (order.side.equals("S")) {
      Holding holding = account.holdings.get(order.symbol);
      long available = (holding == null ? 0 : holding.qty - account.selling(order.symbol)) + freedQty;
      if (qty > available) {
        return "Not enough holdings";
      }
    }
    return null;
  }

  /** An amendment is checked as a new order for the open quantity, with the order's own hold freed. */
  private String amend(Account account, Order order, double price, long qty) {
    if (qty <= order.execQty) {
      return "The quantity must be above the executed quantity";
    }
    long open = order.qty - order.execQty;
    boolean buy = order.side.equals("B");
    String refusal = check(account, feeds.instruments.get(order.symbol), order, price, qty - order.execQty,
        buy ? order.price * order.hkd * open : 0, buy ? 0 : open);
    if (refusal != null) {
      return refusal;
    }
    order.price = price;
    order.qty = qty;
    order.instruction("Amend", price, qty);
    return null;
  }

  /** Executes each open order that the quote now reaches, at the quote. */
  synchronized void match(Account account) {
    for (Order order : account.orders.values()) {
      Feeds.Instrument instrument = feeds.instruments.get(order.symbol);
      if (!order.open() || instrument == null) {
        continue;
      }
      double ask = Feeds.Instrument.round(instrument.nominal);
      double bid = Feeds.Instrument.round(instrument.nominal - instrument.spread(instrument.nominal));
      boolean buy = order.side.equals("B");
      if (buy ? order.price >= ask : order.price <= bid) {
        execute(account, order, buy ? ask : bid);
      }
    }
  }

  void matchAll() {
    for (Account account : accounts.values()) {
      match(account);
    }
  }

  private void execute(Account account, Order order, double price) {
    long qty = order.qty - order.execQty;
    order.avgPrice = (order.avgPrice * order.execQty + price * qty) / (order.execQty + qty);
    order.execQty += qty;
    order.status = "Completed";
    order.instruction("Traded", price, qty);
    Holding holding = account.holding(order.symbol);
    holding.multiplier = order.multiplier == 1 ? holding.multiplier : order.multiplier;
    // in the cash's HKD
    double cash = price * qty * order.hkd;
    if (order.side.equals("B")) {
      holding.avgPrice = (holding.avgPrice * holding.qty + price * qty) / (holding.qty + qty);
      holding.qty += qty;
      holding.buyQty += qty;
      account.cash -= cash;
    } else {
      holding.qty -= qty;
      holding.sellQty += qty;
      holding.realizedPL += (price - holding.avgPrice) * qty * order.multiplier;
      account.cash += cash;
    }
    String now = LocalDateTime.now().format(DATE);
    account.ledger.add(entry(now, order.side.equals("B") ? "Buy" : "Sell", order.side.equals("B") ? -cash : cash,
        order.symbol, qty, order.id, false));
    try {
      push(account, "exec", "exec", exec(account, order, price, qty, LocalDateTime.now().format(TIME)));
      push(account, "orderUpdate", "order", order.json());
      pushHeld(account, order);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Books an execution of the order. */
  private JSONObject exec(Account account, Order order, double price, long qty, String time) {
    try {
      JSONObject exec = new JSONObject().put("execId", String.format("E%06d", nextExec++)).put("orderId", order.id)
          .put("symbol", order.symbol).put("side", order.side).put("price", price).put("qty", qty)
          .put("execTime", time).put("amount", price * qty * order.multiplier);
      account.execs.add(exec);
      return exec;
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The order's holding (if the account has one) and the cash, as the order's hold or trade left them. */
  private void pushHeld(Account account, Order order) throws JSONException {
    Holding holding = account.holdings.get(order.symbol);
    if (holding != null) {
      push(account, "position", "holding", holding.json(account));
    }
    push(account, "cash", "cash", account.cashJson());
  }

  /** A contract's multiplier; one for a stock (or an unknown symbol). */
  private static double multiplier(Feeds.Instrument instrument) {
    return instrument == null || Double.isNaN(instrument.multiplier) ? 1 : instrument.multiplier;
  }

  /** What a price point of one unit is worth in the cash's HKD: the multiplier at the market's rate. */
  private double hkd(Feeds.Instrument instrument) {
    return multiplier(instrument) * (instrument == null ? 1 : rates.getOrDefault(instrument.market, 1.0));
  }

  /** Gives the order what a price point of one unit is worth in its currency and in HKD. */
  private Order priced(Order order) {
    Feeds.Instrument instrument = feeds.instruments.get(order.symbol);
    order.multiplier = multiplier(instrument);
    order.hkd = hkd(instrument);
    return order;
  }

  private void push(Account account, String op, String key, JSONObject value) {
    try {
      JSONObject message = new JSONObject().put("op", op).put(key, value);
      for (Feeds.Connection connection : feeds.connections) {
        if (account.id.equals(connection.account)) {
          connection.send(message);
        }
      }
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  static final class Account {
    final String id;
    double cash;
    final Map<String, Holding> holdings = new LinkedHashMap<>();
    /** The auto-portfolio's positions and the rights entitlements, as the positions answer gives them. */
    final JSONArray autoPortfolio = new JSONArray();
    final JSONArray rights = new JSONArray();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<JSONObject> execs = new ArrayList<>();
    final List<JSONObject> ledger = new ArrayList<>();
    Order lastOrder;

    Account(String id) {
      this.id = id;
    }

    /** An auto-portfolio position or a rights entitlement from its accounts.csv row. */
    void extra(String[] row) {
      try {
        if (row[1].equals("auto")) {
          autoPortfolio.put(new JSONObject().put("symbol", row[2]).put("qty", Long.parseLong(row[3]))
              .put("avgPrice", Double.parseDouble(row[4])).put("boughtFee", Double.parseDouble(row[5]))
              .put("cashDividend", Double.parseDouble(row[6])));
        } else {
          rights.put(new JSONObject().put("entitlementId", Integer.parseInt(row[2]))
              .put("exercisableQty", Long.parseLong(row[3])).put("price", Double.parseDouble(row[4])).put("symbol", row[5])
              .put("rateNumerator", Integer.parseInt(row[6])).put("rateDenominator", Integer.parseInt(row[7]))
              .put("dateFrom", row[8]).put("dateTo", row[9]).put("description", row[10]));
        }
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }

    Holding holding(String symbol) {
      return holdings.computeIfAbsent(symbol, Holding::new);
    }

    /** Cash less what the open buy orders hold. */
    double buyingPower() {
      double held = 0;
      for (Order order : orders.values()) {
        if (order.open() && order.side.equals("B")) {
          held += order.price * order.hkd * (order.qty - order.execQty);
        }
      }
      return cash - held;
    }

    long selling(String symbol) {
      long qty = 0;
      for (Order order : orders.values()) {
        if (order.open() && order.side.equals("S") && order.symbol.equals(symbol)) {
          qty += order.qty - order.execQty;
        }
      }
      return qty;
    }

    JSONObject cashJson() throws JSONException {
      double held = cash - buyingPower();
      return new JSONObject().put("currency", "HKD").put("cash", cash).put("holdValue", held)
          .put("buyingPower", buyingPower());
    }
  }

  static final class Holding {
    final String symbol;
    long qty;
    double avgPrice;
    double realizedPL;
    long buyQty;
    long sellQty;
    /** A contract's multiplier (NaN for a stock) and a cover position's contracts covered today (-1 for none). */
    double multiplier = Double.NaN;
    long coverQty = -1;

    Holding(String symbol) {
      this.symbol = symbol;
    }

    JSONObject json(Account account) throws JSONException {
      return new JSONObject().put("symbol", symbol).put("qty", qty).put("availQty", qty - account.selling(symbol))
          .put("onHoldQty", account.selling(symbol)).put("avgPrice", avgPrice).put("realizedPL", realizedPL)
          .put("buyQty", buyQty).put("sellQty", sellQty).putOpt("multiplier", Double.isNaN(multiplier) ? null : multiplier)
          .putOpt("coverQty", coverQty < 0 ? null : coverQty);
    }
  }

  static final class Order {
    final String id;
    final String symbol;
    final String side;
    final String orderType;
    double price;
    long qty;
    long execQty;
    double avgPrice;
    /** What a price point of one unit is worth: in the order's currency (a contract's multiplier), and in HKD. */
    double multiplier = 1;
    double hkd = 1;
    String status = "Queued";
    String account;
    String date = LocalDateTime.now().format(DATE);
    String inputTime = LocalDateTime.now().format(TIME);
    String lastTime = inputTime;
    final JSONArray instructions = new JSONArray();

    Order(String id, String symbol, String side, String orderType, double price, long qty) {
      this.id = id;
      this.symbol = symbol;
      this.side = side;
      this.orderType = orderType;
      this.price = price;
      this.qty = qty;
    }

    boolean open() {
      return status.equals("Queued") || status.equals("PFilled");
    }

    /** The first instruction (New) is at the order's input time, the later ones at the clock's. */
    void instruction(String type, double price, long qty) {
      lastTime = instructions.length() == 0 ? inputTime : LocalDateTime.now().format(TIME);
      try {
        instructions.put(new JSONObject().put("type", type).put("time", lastTime).put("price", price).put("qty", qty)
            .put("status", status));
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }

    JSONObject json() {
      try {
        return new JSONObject().put("orderId", id).put("clientId", account).put("symbol", symbol).put("stockCode", symbol).put("side", side)
            .put("orderType", orderType)
            .put("price", price).put("qty", qty).put("execQty", execQty).put("avgPrice", avgPrice)
            .put("status", status).put("inputDate", date).put("inputTime", inputTime).put("lastInstrTime", lastTime)
            .put("instructions", new JSONArray(instructions.toString()))
            .put("statusDetail", status).put("amendable", open()).put("outstandingQuantity", open() ? qty - execQty : 0)
            .put("cancelledQuantity", status.equals("Cancelled") ? qty - execQty : 0)
            .put("originalQuantity", instructions.length() > 0 ? instructions.getJSONObject(0).optLong("qty") : qty);
      } catch (JSONException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
