package loading;

import app.tradehistory.TradeHistoryFragment;

/** Shows or hides a page's loading state; case 3: the trade history table's refresh spinner. */
public class LoadingRunnable implements Runnable {
  private final Object owner;
  private final boolean loading;
  private final int kind;

  public LoadingRunnable(Object owner, boolean loading, int kind) {
    this.owner = owner;
    this.loading = loading;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 3 && ((TradeHistoryFragment) owner).views.tableView != null) {
      ((TradeHistoryFragment) owner).views.tableView.setRefreshing(loading);
    }
  }
}
