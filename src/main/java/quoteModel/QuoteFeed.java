package quoteModel;

import fieldCore.QuoteField;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Joins the quote contexts on screen to the quote stream: the first context of a symbol asks the
 * stream for it, and each quote message reaches every context of its symbol.
 */
public final class QuoteFeed {
  /** Field names whose QuoteField is not the name with its first letter raised. */
  private static final String[][] FIELD_NAMES = {
      {"nominal", "Nominal"}, {"netChange", "NetChg"}, {"pctChange", "PctChg"}, {"fBuyVol", "FBuyVol"},
      {"fSellVol", "FSellVol"}, {"longName", "LongName"}, {"lotSize", "LotSize"}, {"bidPrice", "Bid"},
      {"askPrice", "Ask"}, {"bidQty", "BidQty"}, {"askQty", "AskQty"}};
  private static final Map<String, QuoteField> FIELDS = new HashMap<>();
  /** The quote page's detail fields whose QuoteField is named otherwise. */
  private static final String[][] DETAIL_NAMES = {
      {"monthHigh", "High1M"}, {"monthLow", "Low1M"}, {"ma10", "EMA10"}, {"ma50", "EMA50"}, {"marketCap", "MktCap"},
      {"pBook", "PBook"}, {"pe", "PE"}, {"eps", "EPS"}, {"iv", "IV"}, {"iev", "IEV"}, {"iep", "IEP"},
      {"rawText", "UdrlySymbolRaw"}, {"extraText", "UdrlySymbolRaw"}, {"refNominal", "RefPriceHK"}, {"refPrice", "RefPriceHK"}, {"refPriceType", "VCMState"},
      {"stateType", "ImBalState"}, {"stateData", "ImBalState"}, {"rangeA", "ImBalQty"}, {"rangeB", "ImBalQty"},
      {"turnover", "Value"}, {"spread", "AskSpread"}, {"altSpread", "BidSpread"}, {"imbalanceDirection", "ImBalState"},
      {"imbalanceQty", "ImBalQty"}, {"afeFundFlow", "AFEFundFlow"}};
  private static final Map<String, List<WeakReference<DataContext>>> CONTEXTS = new HashMap<>();
  /** The symbols whose trade log is followed, asked for again when the quote stream reconnects. */
  public static final java.util.Set<String> tradeLogs = java.util.concurrent.ConcurrentHashMap.newKeySet();
  /** Sends a quote request for a symbol; set by the network core while the quote stream is up. */
  public static Consumer<String> requester;
  /** Sends a request on the quote stream (a trade log, fund flow or quote meter); set like requester. */
  public static Consumer<JSONObject> sender;
  /** The handler of each other answer the quote stream gives, by its op. */
  public static final Map<String, Consumer<JSONObject>> answers = new HashMap<>();

  static {
    for (String[] pair : FIELD_NAMES) {
      try {
        FIELDS.put(pair[0], QuoteField.valueOf(pair[1]));
      } catch (IllegalArgumentException e) {
        // no such field in this version
      }
    }
  }

  static {
    for (String[] pair : DETAIL_NAMES) {
      FIELDS.put(pair[0], QuoteField.valueOf(pair[1]));
    }
    answers.put("tlog", QuoteFeed::onTradeLog);
  }

  private QuoteFeed() {}

  /** The futures fields whose QuoteField is named otherwise. */
  static {
    String[][] futuresNames = {{"prevVolume", "PrevVol"}, {"volumeChange", "VolNetChg"}, {"numOfTrades", "NumOfTrade"},
        {"openInterestChange", "OIChg"}, {"nominalSettled", "SettleFlagNominal"}, {"prevCloseSettled", "SettleFlagPrevCls"},
        {"openFlag", "CalFlagOpen"}, {"bidAuction", "ATFlagBid"}, {"askAuction", "ATFlagAsk"}, {"turnover", "Value"}};
    for (String[] pair : futuresNames) {
      FIELDS.put(pair[0], QuoteField.valueOf(pair[1]));
    }
  }

  /** The QuoteField a quote message's key fills. */
  public static QuoteField fieldOf(String key) {
    QuoteField field = FIELDS.get(key);
    if (field == null && !key.isEmpty()) {
      try {
        field = QuoteField.valueOf(Character.toUpperCase(key.charAt(0)) + key.substring(1));
      } catch (IllegalArgumentException e) {
        return null;
      }
    }
    return field;
  }

  static void attach(DataContext context) {
    String symbol = context.symbol;
    if (symbol == null || symbol.isEmpty()) {
      return;
    }
    boolean first;
    synchronized (CONTEXTS) {
      List<WeakReference<DataContext>> list = CONTEXTS.computeIfAbsent(symbol, k -> new ArrayList<>());
      for (WeakReference<DataContext> ref : list) {
        if (ref.get() == context) {
          return;
        }
      }
      first = list.isEmpty();
      list.add(new WeakReference<>(context));
    }
    Consumer<String> send = requester;
    if (first && send != null) {
      send.accept(symbol);
    }
  }

  /** The symbols on screen, asked for again when the quote stream reconnects. */
  public static List<String> symbols() {
    synchronized (CONTEXTS) {
      return new ArrayList<>(CONTEXTS.keySet());
    }
  }

  /** Sends the request when the quote stream is up; its answer goes to answers.get(op). */
  public static void request(JSONObject request) {
    Consumer<JSONObject> send = sender;
    if (send != null) {
      send.accept(request);
    }
  }

  /** Hands a quote message to every context of its symbol, and another answer to its handler. */
  public static void onQuote(JSONObject quote) {
    if (!"quote".equals(quote.optString("op", "quote"))) {
      Consumer<JSONObject> handler = answers.get(quote.optString("op"));
      if (handler != null) {
        handler.accept(quote);
      }
      return;
    }
    for (DataContext context : contexts(quote.optString("symbol"))) {
      context.apply(quote);
    }
  }

  /** The contexts of a symbol on screen. */
  private static List<DataContext> contexts(String symbol) {
    List<DataContext> targets = new ArrayList<>();
    synchronized (CONTEXTS) {
      for (WeakReference<DataContext> ref : CONTEXTS.getOrDefault(symbol, new ArrayList<>())) {
        DataContext context = ref.get();
        if (context != null) {
          targets.add(context);
        }
      }
    }
    return targets;
  }

  /** Asks for the context's trade log (the whole log, then each new trade). */
  static void followTradeLog(DataContext context) {
    tradeLogs.add(context.symbol);
    requestTradeLog(context.symbol);
  }

  public static void requestTradeLog(String symbol) {
    try {
      request(new JSONObject().put("op", "tlog").put("symbol", symbol));
    } catch (org.json.JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** A trade-log answer goes to every context of its symbol. */
  static void onTradeLog(JSONObject answer) {
    if (answer.optBoolean("ok")) {
      for (DataContext context : contexts(answer.optString("symbol"))) {
        context.applyTradeLog(answer);
      }
    }
  }
}
