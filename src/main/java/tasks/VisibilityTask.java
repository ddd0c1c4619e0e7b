package tasks;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/** Shows or hides a part of a view on the UI thread; kind 11: a ticket's good-till row. */
public class VisibilityTask implements Runnable {
  private final int visibility;
  private final int kind;
  private final Object owner;

  public VisibilityTask(int visibility, int kind, Object owner) {
    this.visibility = visibility;
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void run() {
    if (kind == 11) {
      View row = ((UCTicketEquityInputView) owner).widgets.gtdView;
      if (row != null) {
        row.setVisibility(visibility);
      }
    }
  }
}
