package page;

import account.AccountInfo;
import config.AppConfig;
import fieldCore.ExchangeType;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import market.Market;
import quoteModel.SymbolListSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** What the pages read of the session: the account, the markets by code, the time and the stock list. */
public class DataManager {
  public static final DataManager instance = new DataManager();
  private final Map<String, Market> markets = new HashMap<>();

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

  /** The user's "my quotes" list: the server info's watchlist, which the main page shows and edits. */
  public SymbolListSource getSymbolList() {
    return myQuotes;
  }

  private final SymbolListSource myQuotes = new SymbolListSource() {
    @Override
    public boolean contains(String code) {
      return entry(code) != null;
    }

    @Override
    public void add(String code) {
      change(code, true);
    }

    @Override
    public void remove(String code) {
      change(code, false);
    }

    /** Adds or removes the code, then tells the observers. */
    private void change(String code, boolean add) {
      ArrayList codes = AppConfig.current.serverInfo.watchlistCodes;
      synchronized (codes) {
        Object entry = entry(code);
        if (add && entry == null) {
          codes.add(code);
        } else if (!add) {
          codes.remove(entry);
        }
      }
      notifyChanged(QuoteField.SymbolList);
    }

    /** The watchlist's entry of the code in any of its written forms ("00700", "700"), or null. */
    private Object entry(String code) {
      ArrayList codes = AppConfig.current.serverInfo.watchlistCodes;
      String symbol = UiUtil.formatSymbol(code, ExchangeType.None, 2);
      synchronized (codes) {
        for (Object entry : codes) {
          if (UiUtil.formatSymbol(String.valueOf(entry), ExchangeType.None, 2).equals(symbol)) {
            return entry;
          }
        }
      }
      return null;
    }
  };
}
