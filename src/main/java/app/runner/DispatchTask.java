package app.runner;

import app.model.QuoteSnapshot;
import app.quote.ui2.TradeLogRowView;

import formatUtils.StyleApplier;

/** Kind 11: a trade-log row's price cell lights up in the trade's buy/sell direction. */
public class DispatchTask implements Runnable {
  public final Object owner;
  public final int kind;
  public final Object value;

  public DispatchTask(Object owner, int kind, Object value) {
    this.owner = owner;
    this.kind = kind;
    this.value = value;
  }

  @Override
  public void run() {
    if (kind == 11 && ((TradeLogRowView) owner).cells.priceLabel != null) {
      StyleApplier.flash(((TradeLogRowView) owner).cells.priceLabel, ((QuoteSnapshot) value).flagColor);
    }
  }
}
