package app.holding;

import dataCore.DataSource;
import fieldCore.AccountType;
import fieldCore.QuoteField;

import org.json.JSONObject;

import java.util.Collection;

/**
 * One account's cash and holdings figures, from the FF feed's cash and holdings valued at the live
 * quotes. The cash-summary view and the key/value panel's holding rows show them; the cash
 * amounts (numbered by the QuoteField of the same number where it has no name) are the panel's,
 * and stay empty where the feed sends no such figure.
 */
public class HoldingModel extends DataSource {
  public final String accountId;
  public final String currency;
  public AccountType accountType;
  public Number availBalance, purchasingPower, accruedInterest, cashOnHold, availCashBalance, buySellConsideration;
  public Number availStockMarketValue, realizedPL, unrealizedPL, initialMargin;
  public Double unrealizedPLAmount, realizedPLAmount, cashAmount650, cashAmount651, cashAmount652, cashAmount653, cashAmount655, cashAmount656;
  public Double cashAmount657, cashAmount658, cashAmount659, cashAmount660, cashAmount662, cashAmount663, cashAmount664, cashAmount665;
  public Double cashAmount666, cashAmount670, cashAmount671, cashAmount672, cashAmount673, availStockMarginValue, cashAmount678, cashAmount679;
  public Double cashAmount680, cashAmount682, cashAmount683, cashAmount684, cashAmount687, cashAmount688, cashAmount689, cashAmount695;
  public Double cashAmount696, cashAmount697, cashAmount698, cashAmount699, cashAmount700, cashAmount703, cashAmount704, cashAmount705;
  public Double cashAmount706, cashAmount708, cashAmount709, cashAmount712, cashAmount713, cashAmount714, cashAmount715, cashAmount716;
  public Double cashAmount718, cashAmount719, cashAmount736, cashAmount737, cashAmount757, cashAmount758, cashAmount759, cashAmount847;
  public Double cashAmount849, cashAmount850, cashAmount851, cashAmount852;
  public Double exchangeRate, marginRatio;
  /** 1 none, 2 normal, 3 margin call, 4 forced sell. */
  public int marginStatus = 1;

  public HoldingModel(String accountId, String currency, AccountType accountType) {
    this.accountId = accountId;
    this.currency = currency;
    this.accountType = accountType;
  }

  /**
   * Takes the feed's cash (cash, holdValue, buyingPower) and the holdings' P/L: realized as sent,
   * unrealized as each priced position has it (its row's figure, a contract's with its multiplier).
   */
  public void update(JSONObject cash, Collection<JSONObject> holdings, java.util.Map<String, StockPosition> positions) {
    double realized = 0;
    double unrealized = 0;
    double value = 0;
    for (JSONObject holding : holdings) {
      realized += holding.optDouble("realizedPL", 0);
      StockPosition position = positions.get(holding.optString("symbol"));
      if (position != null && position.nominal > 0) {
        value += position.nominal * holding.optLong("availQty");
        unrealized += Double.isNaN(position.unrealizedPL) ? 0 : position.unrealizedPL;
      }
    }
    availBalance = cash.optDouble("cash", Double.NaN);
    purchasingPower = cash.optDouble("buyingPower", Double.NaN);
    cashOnHold = cash.optDouble("holdValue", Double.NaN);
    availCashBalance = purchasingPower;
    availStockMarketValue = value;
    realizedPL = realized;
    unrealizedPL = unrealized;
    unrealizedPLAmount = unrealized;
    realizedPLAmount = realized;
    for (QuoteField field : new QuoteField[] {QuoteField.AvailBalance, QuoteField.PurchasingPower, QuoteField.CashOnHold,
        QuoteField.AvailCashBalance, QuoteField.AvailStockMarketValue, QuoteField.RealizedPL, QuoteField.UnrealizedPL}) {
      notifyChanged(field);
    }
  }
}
