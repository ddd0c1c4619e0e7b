package tasks;

import android.view.View;

import portfolio.PortfolioTableView;
import app.quote.ui2.StockNameView;

/**
 * A view change posted to the UI thread; case 3 turns an indicator (AnimTarget) to the degrees, case
 * 18 shows or hides a portfolio row's market label.
 */
public final class DelayedAction implements Runnable {
  private final int value;
  private final int type;
  private final Object owner;

  public DelayedAction(int value, int type, Object owner) {
    this.value = value;
    this.type = type;
    this.owner = owner;
  }

  @Override
  public void run() {
    if (type == 3) {
      ((widgets.AnimTarget) owner).setRotation(value);
    } else if (type == 18) {
      PortfolioTableView row = (PortfolioTableView) owner;
      View market = row.cells.nameView != null ? ((StockNameView) row.cells.nameView).nameViews.marketView : row.cells.marketText;
      if (market != null) {
        market.setVisibility(value);
      }
    }
  }
}
