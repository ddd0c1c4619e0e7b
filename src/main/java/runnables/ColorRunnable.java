package runnables;

import android.view.View;

import app.login.ThemeColor;
import app.order.panel.OrderPanel;
import app.quote.ui2.StockNameView;

import formatUtils.UiUtil;

/**
 * Kind 17: shows or hides an order row's exchange label (View.VISIBLE, INVISIBLE). Kind 9: gives a
 * view the background colour.
 */
public final class ColorRunnable implements Runnable {
  private final int visibility;
  private final int kind;
  private final OrderPanel panel;
  private final ThemeColor color;
  private final View view;

  public ColorRunnable(int visibility, int kind, OrderPanel panel) {
    this.visibility = visibility;
    this.kind = kind;
    this.panel = panel;
    this.color = null;
    this.view = null;
  }

  public ColorRunnable(ThemeColor color, int kind, View view) {
    this.visibility = View.VISIBLE;
    this.kind = kind;
    this.panel = null;
    this.color = color;
    this.view = view;
  }

  @Override
  public void run() {
    if (kind == 9) {
      view.setBackgroundColor(UiUtil.getColor(color));
    } else if (kind == 17) {
      StockNameView name = (StockNameView) panel.viewHolder.stockNameView;
      if (name != null) {
        name.nameViews.marketView.setVisibility(visibility);
      } else if (panel.viewHolder.exchangeView != null) {
        panel.viewHolder.exchangeView.setVisibility(visibility);
      }
    }
  }
}
