package quoteModel;

import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.QuoteField;
import i18n.Language;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Hashtable;

import model.TradeLog;


/**
 * One instrument's quote. The quote stream fills it with apply() (a quote message names the
 * fields as they are named here) and each change is told to the observers of the matching
 * QuoteField. A context with a symbol joins the quote feed when it gets its first observer, and
 * asks for its trade log when something follows TLogs.
 */
public class DataContext extends DataSource implements Cloneable {
  public Double afeFundFlow;
  public Number altSpread;
  public boolean askAuction;
  public boolean askHalted;
  public Double askPrice;
  public Number askPriceChg;
  public double askQty = Double.NaN;
  /** The ask queue, best price first. */
  public final OrderQueue askQueue = new OrderQueue(QuoteField.AskQueue);
  /** Broker ids of the ask queue, best price first. */
  public List<String> askBrokers;
  public Double askSpread;
  public Number askVolume;
  public double bidAskRatio;
  public boolean bidAuction;
  public boolean bidHalted;
  public Double bidPrice;
  public Number bidPriceChg;
  public double bidQty = Double.NaN;
  /** The bid queue, best price first. */
  public final OrderQueue bidQueue = new OrderQueue(QuoteField.BidQueue);
  /** Broker ids of the bid queue, best price first. */
  public List<String> bidBrokers;
  public Double bidSpread;
  public Number bidVolume;
  public String boardType;
  public double cSpecialPrice;
  public Double callPrice;
  public String ceFl;
  public String code;
  public Double cvRatio;
  public Double delta;
  public double detailReference;
  public double estPremium;
  public int estPremiumFlag;
  public Double effGear;
  public Double exPrice;
  public String exchangeInfo;
  public String expiryDate;

  /** The stock's name in the name mode (0 full, 1 short) from the stock list, else the quote's long name. */
  public String priceText(int nameMode) {
    data.SymbolInfo stock = SymbolListSource.instance.get(symbol);
    String name = stock == null ? null
        : (nameMode == 1 ? stock.shortNames : stock.names).getText(core.AppContext.get().language, Language.English);
    return name == null || name.isEmpty() ? longName : name;
  }
  /** The contract month's name (DEC26) per language. */
  public final priceCore.LocalizedText expiryMonth = new priceCore.LocalizedText();
  public String extraText;
  public Number fBuyVol;
  public Number fSellVol;
  public int firstTlogIndex;
  public Number fundTurnover;
  public Number fundVolume;
  public Double high;
  public short highFlag;
  public Number highIndex;
  public Double iep;
  public Double iev;
  public String imbalanceDirection;
  public Number imbalanceQty;
  public String imbalanceState;
  public String indexType;
  public Number issuedShares;
  public Double iv;
  public Number lastPrice1;
  public double lastPrice1Reference;
  public Number lastPrice2;
  public double lastPrice2Reference;
  public Number lastPrice3;
  public double lastPrice3Reference;
  public Number lastQty0;
  public Number lastQty1;
  public Number lastQty2;
  public Number lastQty3;
  public int lastTlogIndex;
  public String lastTradeDate;
  public Number lifeHigh;
  public Number lifeLow;
  public String longName;
  public Number lotSize;
  public Double low;
  public short lowFlag;
  public Number lowIndex;
  public Double lowerPrice;
  public Double ma10;
  public Double ma50;
  public Double marketCap;
  public String marketCode;
  public String marketId;
  public Double monthHigh;
  public Double monthLow;
  /** A contract's multiplier; null for a stock. */
  public Double multiplier;
  public Double netChange = Double.NaN;
  public String newsLine1;
  public String newsLine2;
  public String newsLine4;
  public double nominal;
  public double nominalReference;
  public boolean nominalSettled;
  public Number numOfTrades;
  public Double omv;
  public Double open;
  public short openFlag;
  public Number openIndex;
  public Number openInterest;
  public Number openInterestChange;
  public Double pBook;
  public Double pctChange = Double.NaN;
  public Double pctChgAlt;
  public Number pctFluct;
  public Double pctOmv;
  public Double pe;
  public double premium;
  public Double prevClose;
  public Number prevCloseIndex;
  public boolean prevCloseSettled;
  public Number prevVolume;
  public Double price = Double.NaN;
  public short priceDecimals;
  /** The auction imbalance the quote page's detail grid shows: its side ("B", "S") and quantity. */
  public String rangeA;
  public Number rangeB;
  public String rawText;
  public Number refNominal;
  public Double refPrice;
  public short refPriceType;
  public Number relVol;
  public Double rsi14;
  public Number spread;
  public String stateData;
  public String stateType;
  public int status;
  public String symbol;
  public Double theorePctChg;
  public Double turnover;
  public String underlyingSymbol;
  public Double upperPrice;
  public Double volume;
  public double volumeChange;
  public Number volumePerTrade;
  public Double yearHigh;
  public Double yearLow;
  public Double yield;
  public Double eps;

  /** The instrument's name in a language (or the fallback's). */
  public final Names names = new Names();

  public final class Names {
    public String get(Language language, Language fallback) {
      return getName(language);
    }
  }

  /** The trade log by index, firstTlogIndex to lastTlogIndex (filled by applyTradeLog). */
  public final Map<Integer, TradeLog> tlogMap = new Hashtable<>();

  public DataContext(String symbol) {
    this.symbol = symbol;
  }

  @Override
  public void addObserver(DataObserver observer, QuoteField field) {
    super.addObserver(observer, field);
    QuoteFeed.attach(this);
    if (field == QuoteField.TLogs && symbol != null && !symbol.isEmpty()) {
      QuoteFeed.followTradeLog(this);
    }
  }

  @Override
  public void addObserver(DataObserver observer, List<QuoteField> fields) {
    super.addObserver(observer, fields);
    QuoteFeed.attach(this);
  }

  /**
   * Takes a quote message; the queues come as arrays: bidQueue/askQueue of [price, quantity, orders]
   * levels and bidBrokers/askBrokers of broker ids.
   */
  @Override
  public void apply(JSONObject values) {
    JSONObject plain = new JSONObject();
    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
      String key = keys.next();
      Object value = values.opt(key);
      if (!(value instanceof JSONArray)) {
        try {
          plain.put(key, value);
          if (key.equals("volume") || key.equals("turnover")) {
            // a fund's volume and turnover are the quote's
            plain.put(key.equals("volume") ? "fundVolume" : "fundTurnover", value);
          }
        } catch (org.json.JSONException e) {
          // a null key cannot come from a parsed message
        }
      } else if (key.equals("bidQueue") || key.equals("askQueue")) {
        JSONArray levels = (JSONArray) value;
        List<OrderEntry> entries = new ArrayList<>();
        for (int i = 0; i < levels.length(); i++) {
          JSONArray level = levels.optJSONArray(i);
          entries.add(new OrderEntry(level.optDouble(0), level.optLong(1), level.optInt(2)));
        }
        (key.equals("bidQueue") ? bidQueue : askQueue).set(entries);
      } else if (key.equals("bidBrokers") || key.equals("askBrokers")) {
        JSONArray ids = (JSONArray) value;
        List<String> brokers = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
          brokers.add(ids.optString(i));
        }
        if (key.equals("bidBrokers")) {
          bidBrokers = brokers;
        } else {
          askBrokers = brokers;
        }
        notifyChanged(QuoteFeed.fieldOf(key));
      }
    }
    super.apply(plain);
  }

  @Override
  protected QuoteField fieldFor(String key) {
    return QuoteFeed.fieldOf(key);
  }

  /**
   * Takes a trade-log answer: the whole log, or with append the trades that followed; tells the
   * observers of TLogs.
   */
  public void applyTradeLog(JSONObject answer) {
    JSONArray trades = answer.optJSONArray("trades");
    if (!answer.optBoolean("append")) {
      tlogMap.clear();
      firstTlogIndex = 1;
      lastTlogIndex = 0;
    }
    for (int i = 0; trades != null && i < trades.length(); i++) {
      lastTlogIndex++;
      tlogMap.put(lastTlogIndex, new TradeRecord(lastTlogIndex, trades.optJSONObject(i)));
    }
    notifyChanged(QuoteField.TLogs);
  }

  @Override
  public DataContext clone() {
    return (DataContext) super.clone();
  }

  /** The name in the language from the stock list, else the quote's long name, else the symbol. */
  public String getName(Language language) {
    String name = getLongName(language);
    return name != null ? name : symbol;
  }

  /** The stock's name in the language from the stock list, else the name the quote gave. */
  public String getLongName(Language language) {
    data.SymbolInfo stock = SymbolListSource.instance.get(symbol);
    String name = stock != null ? stock.names.get(language) : null;
    return name != null ? name : longName;
  }

  public boolean isWarrant() {
    return "W".equals(indexType);
  }

  public boolean isCbbc() {
    return "C".equals(indexType);
  }
}
