package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/** Kind 2: shows the market-price label in place of price 1, or hides it. */
public class TicketVisibilityTask implements Runnable {
  private final UCTicketEquityInputView view;
  private final boolean show;

  public TicketVisibilityTask(UCTicketEquityInputView view, boolean show, int kind) {
    this.view = view;
    this.show = show;
  }

  @Override
  public void run() {
    if (view.widgets.lblValSpecialPrice1 != null) {
      view.widgets.lblValSpecialPrice1.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }
}
