package quoteModel;

import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.QuoteField;
import i18n.Language;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import model.TradeLog;

import org.json.JSONObject;

/**
 * One instrument's quote. The quote stream fills it with apply() (a quote message names the
 * fields as they are named here) and each change is told to the observers of the matching
 * QuoteField. A context with a symbol joins the quote feed when it gets its first observer.
 */
public class DataContext extends DataSource implements Cloneable {
  public Number afeFundFlow;
  public Number altSpread;
  public boolean askAuction;
  public boolean askHalted;
  public Number askPrice;
  public Number askPriceChg;
  public Number askQty;
  public String askQueue;
  public Number askSpread;
  public Number askVolume;
  public double bidAskRatio;
  public boolean bidAuction;
  public boolean bidHalted;
  public Number bidPrice;
  public Number bidPriceChg;
  public Number bidQty;
  public String bidQueue;
  public Number bidSpread;
  public Number bidVolume;
  public String boardType;
  public double cSpecialPrice;
  public Number callPrice;
  public String ceFl;
  public String code;
  public Number cvRatio;
  public Number delta;
  public double detailReference;
  public double estPremium;
  public int estPremiumFlag;
  public Number exPrice;
  public String exchangeInfo;
  public String expiryDate;

  /** The stock's name in the name mode (0 full, 1 short) from the stock list, else the quote's long name. */
  public String priceText(int nameMode) {
    data.SymbolInfo stock = SymbolListSource.instance.get(symbol);
    String name = stock == null ? null
        : (nameMode == 1 ? stock.shortNames : stock.names).getText(core.AppContext.get().language, i18n.Language.English);
    return name == null || name.isEmpty() ? longName : name;
  }
  /** The contract month's name (DEC26) per language. */
  public final priceCore.Price expiryMonth = new priceCore.Price();
  public String extraText;
  public Number fBuyVol;
  public Number fSellVol;
  public int firstTlogIndex;
  public Number fundTurnover;
  public Number fundVolume;
  public Number high;
  public short highFlag;
  public Number highIndex;
  public Number iep;
  public Number iev;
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
  public Number low;
  public short lowFlag;
  public Number lowIndex;
  public Number lowerPrice;
  public Number ma10;
  public Number ma50;
  public Number marketCap;
  public String marketCode;
  public String marketId;
  public Number monthHigh;
  public Number monthLow;
  public Double netChange;
  public String newsLine1;
  public String newsLine2;
  public String newsLine4;
  public double nominal;
  public double nominalReference;
  public boolean nominalSettled;
  public Number numOfTrades;
  public Number omv;
  public Number open;
  public short openFlag;
  public Number openIndex;
  public Number openInterest;
  public Number openInterestChange;
  public Double pBook;
  public Double pctChange;
  public Double pctChgAlt;
  public Number pctFluct;
  public Number pctOmv;
  public Number pe;
  public double premium;
  public Number prevClose;
  public Number prevCloseIndex;
  public boolean prevCloseSettled;
  public Number prevVolume;
  public Double price = Double.NaN;
  public short priceDecimals;
  public Number rangeA;
  public Number rangeB;
  public String rawText;
  public Number refNominal;
  public Double refPrice;
  public int refPriceType;
  public Number relVol;
  public Number rsi14;
  public Number spread;
  public String stateData;
  public String stateType;
  public int status;
  public String symbol;
  public Number theorePctChg;
  public Number turnover;
  public String underlyingSymbol;
  public Number upperPrice;
  public Number volume;
  public double volumeChange;
  public Number volumePerTrade;
  public Number yearHigh;
  public Number yearLow;
  public Number yield;
  public Number eps;
  public Number effGear;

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
  }

  @Override
  public void addObserver(DataObserver observer, List<QuoteField> fields) {
    super.addObserver(observer, fields);
    QuoteFeed.attach(this);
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
    org.json.JSONArray trades = answer.optJSONArray("trades");
    if (!answer.optBoolean("append")) {
      tlogMap.clear();
      firstTlogIndex = 1;
      lastTlogIndex = 0;
    }
    for (int i = 0; trades != null && i < trades.length(); i++) {
      lastTlogIndex++;
      tlogMap.put(lastTlogIndex, new TradeLog(lastTlogIndex, trades.optJSONObject(i)));
    }
    notifyChanged(QuoteField.TLogs);
  }

  @Override
  public DataContext clone() {
    return (DataContext) super.clone();
  }

  public String getName(Language language) {
    return longName != null ? longName : symbol;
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
