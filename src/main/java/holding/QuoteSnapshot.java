package holding;

import app.holding.StockPosition;
import dataCore.DataSource;
import fieldCore.QuoteField;
import quoteModel.DataContext;

import org.json.JSONObject;

/** One holding as its row shows it: the feed's quantities and cost, valued at the live quote. */
public class QuoteSnapshot extends DataSource {
  public final String stockCode;
  public final String marketCode;
  public Number marketPrice;
  /** The price's change, which colours it up or down. */
  public Number marketPriceValue;
  public Number onHoldQty;
  public Number availQty;
  public Number receivingQty;
  public Number unrealizedPL;
  public Number avgBoughtPrice;
  public Number unrealizedPLPct;
  public Number weight;
  public Number marketValue;
  /** The whole quantity held (available, on hold and receiving). */
  public long qty;
  /** The holding's position, whose P/L (StockPosition.unrealizedPL) the row shows. */
  public StockPosition position;

  public QuoteSnapshot(String stockCode, String marketCode) {
    this.stockCode = stockCode == null ? "" : stockCode;
    this.marketCode = marketCode == null ? "" : marketCode;
  }

  /** Takes the feed's holding (qty, availQty, onHoldQty, avgPrice). */
  public void setHolding(JSONObject holding) {
    qty = holding.optLong("qty");
    availQty = holding.optLong("availQty");
    onHoldQty = holding.optLong("onHoldQty");
    receivingQty = qty - availQty.longValue() - onHoldQty.longValue();
    avgBoughtPrice = holding.optDouble("avgPrice", Double.NaN);
    notifyChanged(QuoteField.AvailQty);
    notifyChanged(QuoteField.OnHoldQty);
    notifyChanged(QuoteField.ReceivingQty);
    notifyChanged(QuoteField.AvgBoughtPrice);
    value();
  }

  /** Takes the quote's price and its change. */
  public void setQuote(DataContext quote) {
    if (quote.nominal > 0) {
      marketPrice = quote.nominal;
      marketPriceValue = quote.netChange;
      notifyChanged(QuoteField.MarketPrice);
      value();
    }
  }

  /** The share of the account's holdings value this holding has, in percent. */
  public void setWeight(double totalValue) {
    weight = marketValue == null || totalValue <= 0 ? null : marketValue.doubleValue() * 100 / totalValue;
    notifyChanged(QuoteField.Weight);
  }

  /** Market value at the market price, and the position's unrealized P/L (and its percent of the cost). */
  private void value() {
    if (marketPrice == null || avgBoughtPrice == null) {
      return;
    }
    double price = marketPrice.doubleValue();
    double cost = avgBoughtPrice.doubleValue() * qty * position.contractValue;
    marketValue = price * qty * position.contractValue;
    unrealizedPL = position.unrealizedPL;
    unrealizedPLPct = cost > 0 ? unrealizedPL.doubleValue() * 100 / cost : null;
    notifyChanged(QuoteField.MarketValue);
    notifyChanged(QuoteField.UnrealizedPL);
    notifyChanged(QuoteField.UnrealizedPLPct);
  }
}
