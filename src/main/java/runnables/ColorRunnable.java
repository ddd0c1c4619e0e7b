package runnables;

import app.order.panel.OrderPanel;
import app.tradehistory.TradeHistoryFragment;
import app.quote.ui2.StockNameView;
import core.AppContext;
import lormedor.LormeDorFragment;

/**
 * Kind 17: shows or hides an order row's exchange label (View.VISIBLE, INVISIBLE). Kind 2: the
 * trade history's side selector marks an index. Kind 13: the HK quote page takes the current
 * theme's colours again.
 */
public final class ColorRunnable implements Runnable {
  private final int visibility;
  private final int kind;
  private final Object owner;

  public ColorRunnable(int visibility, int kind, Object owner) {
    this.visibility = visibility;
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void run() {
    if (kind == 2) {
      TradeHistoryFragment page = (TradeHistoryFragment) owner;
      if (page.views.buySellSelect != null) {
        page.views.buySellSelect.setSelected(visibility);
      }
    } else if (kind == 17) {
      OrderPanel panel = (OrderPanel) owner;
      StockNameView name = (StockNameView) panel.viewHolder.stockNameView;
      if (name != null) {
        name.nameViews.marketView.setVisibility(visibility);
      } else if (panel.viewHolder.exchangeView != null) {
        panel.viewHolder.exchangeView.setVisibility(visibility);
      }
    } else if (kind == 13 && ((LormeDorFragment) owner).getView() != null) {
      ((LormeDorFragment) owner).applyColors(AppContext.get().theme);
    }
  }
}
