package appstate;

import app.config.AppConfigParser;
import app.login.LabelId;
import catalog.CategoryItem;
import config.AppConfig;
import data.SymbolInfo;
import dataCore.DataSource;
import fieldCore.ConnStatus;
import fieldCore.ConnectionState;
import prefs.UserPrefs;
import formatUtils.UiUtil;
import quoteModel.SymbolListSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The connection states of the trading channels and the info stream, and the trading flags. */
public class AppContext2 extends DataSource {
  private static AppContext2 instance;

  public ConnStatus ffConnStatus = ConnStatus.None;
  public ConnStatus sofConnStatus = ConnStatus.None;
  public ConnStatus tradeReqStatus = ConnStatus.None;
  public ConnStatus freeInfoConnStatus = ConnStatus.None;
  public boolean tradeEnabled;
  /** Why the last trading sign-in failed; null after a success. */
  public String loginError;
  /** When the quote stream last sent a quote: the status bar's update time; null before the first. */
  public Date updateTime;
  /** The info stream's connection state (QuoteField.ConnState). */
  public ConnectionState connectionState = ConnectionState.None;
  /** The user's choices of what the app offers. */
  public final UserPrefs userPrefs = app.AppSession.instance.userPrefs;

  /** The instrument's name from the stock list, or "". */
  public String fullName(i18n.Language language, String symbol) {
    SymbolInfo info = SymbolListSource.instance.get(symbol);
    return info != null ? info.names.format(language, i18n.Language.English) : "";
  }

  /** The instrument's short name from the stock list, or "". */
  public String abbrName(i18n.Language language, String symbol) {
    SymbolInfo info = SymbolListSource.instance.get(symbol);
    return info != null ? info.shortNames.format(language, i18n.Language.English) : "";
  }

  /** The name shown for the symbol: the short name when preferShort, else the full name. */
  public String displayName(String symbol, i18n.Language language, boolean preferShort) {
    return preferShort ? abbrName(language, symbol) : fullName(language, symbol);
  }

  public static synchronized AppContext2 get() {
    if (instance == null) {
      instance = new AppContext2();
    }
    return instance;
  }

  /** The trading days (Monday to Friday) of the last three months, up to today. */
  public final List<Date> tradingDays = new ArrayList<>();

  {
    Calendar day = Calendar.getInstance();
    Calendar first = Calendar.getInstance();
    first.add(Calendar.MONTH, -3);
    for (; !day.before(first); day.add(Calendar.DAY_OF_MONTH, -1)) {
      int weekday = day.get(Calendar.DAY_OF_WEEK);
      if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
        tradingDays.add(0, day.getTime());
      }
    }
  }

  /** The days from today to the market's current trading day, counting both: 1 on a trading day. */
  public int getDayCount(short market) {
    Calendar day = Calendar.getInstance();
    int count = 1;
    while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
      day.add(Calendar.DAY_OF_MONTH, 1);
      count++;
    }
    return count;
  }

  /** The categories of a market key, built from the stock list: the market's stocks. */
  public ArrayList<CategoryItem> getItems(short marketId) {
    ArrayList<CategoryItem> items = new ArrayList<>();
    for (CategoryItem item : categories()) {
      if (item.marketId == marketId) {
        items.add(item);
      }
    }
    return items;
  }

  /** The category of a code; with byStock, else the first category holding a stock of that code. */
  public CategoryItem findItem(String code, boolean byStock) {
    List<CategoryItem> all = categories();
    for (CategoryItem item : all) {
      if (item.code.equals(code)) {
        return item;
      }
    }
    SymbolInfo stock = byStock ? SymbolListSource.instance.get(code) : null;
    for (int i = 0; stock != null && i < all.size(); i++) {
      if (all.get(i).symbols.contains(stock.symbol)) {
        return all.get(i);
      }
    }
    return null;
  }

  private final java.util.Map<String, market.Market> markets = new java.util.HashMap<>();

  /** The market of the id, one instance per id; null for no id. */
  public synchronized market.Market findMarket(String marketId) {
    return marketId == null ? null : markets.computeIfAbsent(marketId, market.Market::new);
  }

  private List<CategoryItem> categories;
  private List<Object> categoriesOf;

  /**
   * Every category: the HK, US and A-share stocks and the crypto instruments (.CC) of the stock list
   * (by the symbol's market suffix), the grey-market codes of the app config (with its grey-market
   * suffix, so they have quotes of their own) and the funds.
   * Built once per stock list and app config, so a picked category stays the same object.
   */
  public synchronized List<CategoryItem> categories() {
    List<Object> source = java.util.Arrays.asList(SymbolListSource.instance.search(""), AppConfig.current.document);
    if (source.equals(categoriesOf)) {
      return categories;
    }
    categoriesOf = source;
    CategoryItem hk = new CategoryItem(CategoryItem.HK, "HK", LabelId.TT_EQUITY_HK);
    CategoryItem us = new CategoryItem(CategoryItem.US, "US", LabelId.TT_EQUITY_US);
    CategoryItem ah = new CategoryItem(CategoryItem.AH, "AH", LabelId.TT_EQUITY_AH);
    CategoryItem grey = new CategoryItem(CategoryItem.GREY_MARKET, "GM", LabelId.TT_GREYMKT);
    CategoryItem fund = new CategoryItem(CategoryItem.FUND, "FUND", LabelId.TT_FUND);
    CategoryItem crypto = new CategoryItem(CategoryItem.CRYPTO, "CRYPTO", LabelId.TT_CRYPTO);
    // every stock's symbol starts with the empty code, so the empty search gives the whole list
    for (SymbolInfo stock : SymbolListSource.instance.search("")) {
      String symbol = stock.symbol;
      (symbol.endsWith(".US") ? us : symbol.endsWith(".SH") || symbol.endsWith(".SZ") ? ah
          : symbol.endsWith(".CC") ? crypto : hk).symbols.add(symbol);
      if (UiUtil.isFund(symbol)) {
        fund.symbols.add(symbol);
      }
    }
    AppConfigParser document = AppConfig.current.document;
    if (document != null) {
      for (Object code : document.greyMktDemoCodes) {
        SymbolInfo stock = SymbolListSource.instance.get((String) code);
        if (stock != null) {
          grey.symbols.add(stock.symbol + java.util.Objects.toString(document.infoGreyMktSuffix, ""));
        }
      }
    }
    return categories = List.of(hk, us, ah, grey, fund, crypto);
  }
}
