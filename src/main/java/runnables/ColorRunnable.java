package runnables;

import app.order.panel.OrderPanel;
import app.quote.ui2.StockNameView;

/** Kind 17: shows or hides an order row's exchange label (View.VISIBLE, INVISIBLE). */
public final class ColorRunnable implements Runnable {
  private final int visibility;
  private final int kind;
  private final OrderPanel panel;

  public ColorRunnable(int visibility, int kind, OrderPanel panel) {
    this.visibility = visibility;
    this.kind = kind;
    this.panel = panel;
  }

  @Override
  public void run() {
    if (kind == 17) {
      StockNameView name = (StockNameView) panel.viewHolder.stockNameView;
      if (name != null) {
        name.nameViews.marketView.setVisibility(visibility);
      } else if (panel.viewHolder.exchangeView != null) {
        panel.viewHolder.exchangeView.setVisibility(visibility);
      }
    }
  }
}
