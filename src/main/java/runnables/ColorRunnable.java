package runnables;

import app.tradehistory.TradeHistoryFragment;

/** UI work posted by its owner; case 2: the trade history's side selector marks an index. */
public class ColorRunnable implements Runnable {
  private final int value;
  private final int kind;
  private final Object owner;

  public ColorRunnable(int value, int kind, Object owner) {
    this.value = value;
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void run() {
    switch (kind) {
      case 2:
        TradeHistoryFragment page = (TradeHistoryFragment) owner;
        if (page.views.buySellSelect != null) {
          page.views.buySellSelect.setSelected(value);
        }
        break;
      default:
        break;
    }
  }
}
