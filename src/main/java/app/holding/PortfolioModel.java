package app.holding;

import dataCore.DataSource;
import fieldCore.QuoteField;

import org.json.JSONObject;

/**
 * The account's portfolio figures for the key/value panel's rows: buying power by currency and the
 * cash amounts and texts, numbered by the QuoteField of the same number where it has no name.
 */
public class PortfolioModel extends DataSource {
  public Double unrealizedPLAmount, realizedPLAmount, cashAmount667, cashAmount674, cashAmount676, availStockMarginValue, cashAmount722, cashAmount723;
  public Double cashAmount732, cashAmount735, cashAmount736, cashAmount737, cashAmount738, cashAmount739, cashAmount740, cashAmount742;
  public Double cashAmount743, cashAmount744, cashAmount760, cashAmount761;
  public Double buyPowerHkd, buyPowerCny;
  public String text691, text692, text745, text746, text747;

  /** Takes the feed's buying power (in its currency) and the holding figures' P/L. */
  public void update(JSONObject cash, HoldingModel holding) {
    double buyingPower = cash.optDouble("buyingPower", Double.NaN);
    if ("CNY".equals(cash.optString("currency"))) {
      buyPowerCny = buyingPower;
    } else {
      buyPowerHkd = buyingPower;
    }
    unrealizedPLAmount = holding.unrealizedPLAmount;
    realizedPLAmount = holding.realizedPLAmount;
    notifyChanged(QuoteField.BuyPowerHKD);
    notifyChanged(QuoteField.BuyPowerCNY);
    notifyChanged(QuoteField.UnrealizedPL);
    notifyChanged(QuoteField.RealizedPL);
  }
}
