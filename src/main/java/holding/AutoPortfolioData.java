/*
 * setPosition fills the quantities and bought totals from the feed's JSON and notifies each field
 * it set; setQuote then values the position at the quote's price. setQuote does nothing until
 * setPosition has run, since sellableQty is null before, or when the price isn't positive. NaN
 * marks a value not known yet.
 */
package holding;

import dataCore.DataSource;
import fieldCore.QuoteField;
import quoteModel.DataContext;

import org.json.JSONObject;

/** One auto-portfolio position: the plan's bought and sold totals from the feed, valued at the live quote. */
public class AutoPortfolioData extends DataSource {
  public final String symbol;
  public final String account;
  public Number sellableQty, receivingQty, onHoldQty, marketPrice, priceChgFlag;
  public double marketValue = Double.NaN, unrealizedPL = Double.NaN, unrealizedPLPct = Double.NaN, weight = Double.NaN;
  public double avgBoughtPrice = Double.NaN, totalBoughtQty, totalBoughtConsideration, boughtFee;
  public double avgSoldPrice = Double.NaN, totalSoldQty, totalSoldConsideration, soldFee, cashDividend, realizedPL;

  public AutoPortfolioData(String symbol, String account) {
    this.symbol = symbol;
    this.account = account;
  }

  /** Takes the feed's position (qty, avgPrice, boughtFee, cashDividend): all bought, none sold yet. */
  public void setPosition(JSONObject position) {
    // optLong gives 0 for a missing qty, so a missing field yields an empty position rather than
    // none.
    long qty = position.optLong("qty");
    sellableQty = qty;
    receivingQty = 0L;
    onHoldQty = 0L;
    avgBoughtPrice = position.optDouble("avgPrice", Double.NaN);
    totalBoughtQty = qty;
    // For example, 1000 at an average of 2.5 costs 2500; a missing average price makes the cost
    // NaN.
    totalBoughtConsideration = qty * avgBoughtPrice;
    boughtFee = position.optDouble("boughtFee", 0);
    cashDividend = position.optDouble("cashDividend", 0);
    // The sold side stays zero, so realized P/L is only dividend less fee: a dividend of 120 and a
    // fee of 15 give 105.
    realizedPL = cashDividend - boughtFee;
    // The single position holds the whole weight, 100 percent.
    weight = 100;
    for (QuoteField field : new QuoteField[] {QuoteField.AvailQty, QuoteField.ReceivingQty, QuoteField.OnHoldQty,
        QuoteField.AvgBoughtPrice, QuoteField.TotalBoughtQty, QuoteField.TotalBoughtConsideration, QuoteField.BoughtFee,
        QuoteField.CashDividend, QuoteField.RealizedPL, QuoteField.Weight}) {
      notifyChanged(field);
    }
  }

  /** Values the position at the quote: market value and unrealized P/L against the cost. */
  public void setQuote(DataContext quote) {
    if (quote.nominal <= 0 || sellableQty == null) {
      return;
    }
    marketPrice = quote.nominal;
    priceChgFlag = quote.netChange;
    // For example, 2.8 times 1000 gives 2800, an unrealized P/L of 300 against a cost of 2500,
    // which is 12 percent.
    marketValue = quote.nominal * sellableQty.longValue();
    unrealizedPL = marketValue - totalBoughtConsideration;
    // A zero or NaN cost gives NaN, because NaN > 0 is false.
    unrealizedPLPct = totalBoughtConsideration > 0 ? unrealizedPL * 100 / totalBoughtConsideration : Double.NaN;
    notifyChanged(QuoteField.MarketPrice);
    notifyChanged(QuoteField.MarketValue);
    notifyChanged(QuoteField.UnrealizedPL);
    notifyChanged(QuoteField.UnrealizedPLPct);
  }
}
