/*
 * Switches the ticket's price controls on or off as a task to run once wherever it is posted. Each
 * price row is its field with its up and down steppers. Kind 1 also shows or hides price 1's value
 * label instead of disabling its row.
 */
package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/**
 * Kind 0: prices 1, 2, 3 can be edited (a, b, c). Kind 1: price 1 hidden (a), price 2 enabled
 * (b), price 3 enabled (c).
 */
public class TicketEnableTask implements Runnable {
  private final UCTicketEquityInputView view;
  private final boolean a, b, c;
  private final int kind;

  public TicketEnableTask(UCTicketEquityInputView view, boolean a, boolean b, boolean c, int kind) {
    this.view = view;
    this.a = a;
    this.b = b;
    this.c = c;
    this.kind = kind;
  }

  /**
   * Widgets the ticket's layout lacks are null and are skipped, so one task suits every layout.
   */
  private static void enable(boolean enabled, View... views) {
    for (View v : views) {
      if (v != null) {
        v.setEnabled(enabled);
      }
    }
  }

  @Override
  public void run() {
    EquityInputWidgets w = view.widgets;
    if (kind == 0) {
      enable(a, w.btnPrice1, w.btnPriceUp1, w.btnPriceDown1);
      enable(b, w.btnPrice2, w.btnPriceUp2, w.btnPriceDown2);
      enable(c, w.btnPrice3, w.btnPriceUp3, w.btnPriceDown3);
    } else {
      if (w.lblValPrice1 != null) {
        // INVISIBLE rather than GONE keeps the label's space, so the rows below do not move up
        // when price 1 hides.
        w.lblValPrice1.setVisibility(a ? View.INVISIBLE : View.VISIBLE);
      }
      // In kind 1 the price-2 switch button follows row 2's flag too.
      enable(b, w.btnPrice2, w.btnPriceUp2, w.btnPriceDown2, w.btnEnablePrice2);
      enable(c, w.btnPrice3, w.btnPriceUp3, w.btnPriceDown3);
    }
  }
}
