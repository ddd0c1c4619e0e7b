package appstate;

import dataCore.DataSource;
import fieldCore.ConnStatus;
import fieldCore.IndexMapper;
import prefs.UserPrefs;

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
}
