package tasks;

import java.util.ArrayList;

import app.tradehistory.TradeHistoryFragment;

/** UI work posted by its owner; case 9: the trade history's side selector takes its labels. */
public class UiTask implements Runnable {
  private final Object owner;
  private final int kind;
  private final Object arg;

  public UiTask(Object owner, int kind, Object arg) {
    this.owner = owner;
    this.kind = kind;
    this.arg = arg;
  }

  @Override
  public void run() {
    switch (kind) {
      case 9:
        TradeHistoryFragment page = (TradeHistoryFragment) owner;
        if (page.views.buySellSelect != null) {
          page.views.buySellSelect.setSelections((ArrayList) arg);
        }
        break;
      default:
        break;
    }
  }
}
