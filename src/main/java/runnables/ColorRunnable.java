package runnables;

import android.view.View;

import app.login.ThemeColor;
import app.order.panel.OrderPanel;
import app.tradehistory.TradeHistoryFragment;
import app.quote.ui2.StockNameView;
import core.AppContext;
import lormedor.LormeDorFragment;

import formatUtils.UiUtil;

/**
 * Kind 17: shows or hides an order row's exchange label (View.VISIBLE, INVISIBLE). Kind 2: the
 * trade history's side selector marks an index. Kind 9: gives a view the background colour.
 * Kind 13: the HK quote page takes the current theme's colours again.
 */
public final class ColorRunnable implements Runnable {
  private final int visibility;
  private final int kind;
  private final Object owner;
  private final ThemeColor color;

  public ColorRunnable(int visibility, int kind, Object owner) {
    this.visibility = visibility;
    this.kind = kind;
    this.owner = owner;
    this.color = null;
  }

  public ColorRunnable(ThemeColor color, int kind, View view) {
    this.visibility = View.VISIBLE;
    this.kind = kind;
    this.owner = view;
    this.color = color;
  }

  @Override
  public void run() {
    if (kind == 9) {
      ((View) owner).setBackgroundColor(UiUtil.getColor(color));
    } else if (kind == 2) {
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
