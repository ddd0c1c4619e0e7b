package page;

import account.AccountInfo;
import app.config.ServerInfoParser;
import config.AppConfig;
import market.Market;
import quoteModel.SymbolListSource;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** What the pages read of the session: the account, the markets by code, the time and the stock list. */
public class DataManager {
  public static final DataManager instance = new DataManager();
  private final Map<String, Market> markets = new HashMap<>();
  private boolean seeded;

  /** The signed-in user's account. */
  public final AccountInfo account = AccountInfo.instance;

  public synchronized Market getMarket(String marketCode) {
    if (marketCode == null) {
      return null;
    }
    return markets.computeIfAbsent(marketCode, Market::new);
  }

  public Date getServerTime() {
    return new Date();
  }

  /** The user's "my quotes" list; it starts with the server info's watchlist. */
  public SymbolListSource getSymbolList() {
    SymbolListSource list = SymbolListSource.myQuotes;
    ServerInfoParser info = AppConfig.current.serverInfo;
    if (!seeded && info != null) {
      seeded = true;
      synchronized (info.watchlistCodes) {
        for (Object code : info.watchlistCodes) {
          list.add(String.valueOf(code));
        }
      }
    }
    return list;
  }
}
