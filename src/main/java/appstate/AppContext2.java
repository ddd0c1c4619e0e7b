package appstate;

import dataCore.DataSource;
import fieldCore.ConnStatus;
import fieldCore.IndexMapper;
import prefs.UserPrefs;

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
  /** The info stream's connection state (QuoteField.ConnState). */
  public IndexMapper connectionState = IndexMapper.None;
  /** The user's choices of what the app offers. */
  public final UserPrefs userPrefs = app.AppSession.instance.userPrefs;

  /** The instrument's name from the stock list, or "". */
  public String fullName(i18n.Language language, String symbol) {
    data.SymbolInfo info = quoteModel.SymbolListSource.instance.get(symbol);
    return info != null ? info.names.format(language, i18n.Language.English) : "";
  }

  /** The instrument's short name from the stock list, or "". */
  public String abbrName(i18n.Language language, String symbol) {
    data.SymbolInfo info = quoteModel.SymbolListSource.instance.get(symbol);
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
}
