package accounts;

import data.SymbolInfo;
import dataCore.DataSource;
import fieldCore.MarketType;
import fieldCore.QuoteField;
import quoteModel.SymbolListSource;

/** The signed-in client and the market the app trades in; the stocks' names come from the stock list. */
public class MarketService extends DataSource {
  public static final MarketService instance = new MarketService();

  /** The trading account signed in; "" before a sign-in. */
  public String currentClientId = "";
  public MarketType defaultMarket = MarketType.HK;

  /** Tells the CurrClientID observers of a new client. */
  public void setClientId(String clientId) {
    currentClientId = clientId;
    notifyChanged(QuoteField.CurrClientID);
  }

  public SymbolInfo getSymbolInfo(String symbol) {
    return symbol == null ? null : SymbolListSource.instance.get(symbol);
  }
}
