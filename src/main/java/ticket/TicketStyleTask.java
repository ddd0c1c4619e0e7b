/*
 * Restyles one part of the ticket as a task posted to run once. Kinds 0 and 1 give an image button
 * a pressed and a normal image from drawable resource ids. Kind 2 redraws the borders of the price
 * and quantity fields so that only the field matching the view's selectMode is outlined.
 */
package ticket;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;
import android.widget.ImageButton;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/**
 * Kind 0: the good-till button's images (a normal, b pressed); 1: the price-2 button's images;
 * 2: the field being edited gets a border a pixels wide in colour b.
 */
public class TicketStyleTask implements Runnable {
  private final UCTicketEquityInputView view;
  private final int a, b, kind;

  public TicketStyleTask(UCTicketEquityInputView view, int a, int b, int kind) {
    this.view = view;
    this.a = a;
    this.b = b;
    this.kind = kind;
  }

  /**
   * The pressed state is added first because a StateListDrawable uses the first state that
   * matches. The empty state matches anything, so it serves as the default.
   */
  private void images(ImageButton button) {
    if (button != null) {
      StateListDrawable states = new StateListDrawable();
      states.addState(new int[] {android.R.attr.state_pressed}, view.getContext().getDrawable(b));
      states.addState(new int[0], view.getContext().getDrawable(a));
      button.setImageDrawable(states);
      // The tag records the normal image's resource id.
      button.setTag(a);
    }
  }

  @Override
  public void run() {
    EquityInputWidgets w = view.widgets;
    if (kind == 0) {
      images(w.btnGTD);
    } else if (kind == 1) {
      images(w.btnEnablePrice2);
    } else {
      // A field's place here is the selectMode value that outlines it: 0 is price 1, 1 is price 2,
      // 2 is price 3 and 3 is quantity.
      Button[] fields = {w.btnPrice1, w.btnPrice2, w.btnPrice3, w.btnQty};
      for (int i = 0; i < fields.length; i++) {
        if (fields[i] != null) {
          GradientDrawable border = new GradientDrawable();
          // Every field gets a new transparent background, so an outline left from a previously
          // selected field is cleared.
          border.setColor(Color.TRANSPARENT);
          if (i == view.selectMode) {
            border.setStroke(a, b);
          }
          fields[i].setBackground(border);
        }
      }
    }
  }
}
