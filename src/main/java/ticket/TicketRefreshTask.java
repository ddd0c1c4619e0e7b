/*
 * Brings the ticket's quantity controls or its order-type selector up to date with the view's
 * current state, as a task posted to run once.
 */
package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/** UI-thread refreshes: 0 the quantity controls follow qtyEnabled; 1, 2 the selector shows the order type. */
public class TicketRefreshTask implements Runnable {
  private final UCTicketEquityInputView view;
  private final int kind;

  public TicketRefreshTask(UCTicketEquityInputView view, int kind) {
    this.view = view;
    this.kind = kind;
  }

  @Override
  public void run() {
    EquityInputWidgets w = view.widgets;
    if (kind == 0) {
      for (View control : new View[] {w.btnQtyUp, w.btnQtyDown, w.btnQty}) {
        if (control != null) {
          control.setEnabled(view.qtyEnabled);
        }
      }
    } else if (w.viewSelect != null) {
      // When the order type is not among the price selections, indexOf gives -1 and that is passed
      // on unchanged.
      w.viewSelect.setSelected(view.priceSelections.indexOf(view.orderTypeCode));
    }
  }
}
