/*
 * Resizes and shows or hides parts of the ticket for the order type being used, as a task to run
 * once where it is posted. The constructor only stores the sizes and flags. run applies them to
 * the ticket's widgets when it runs, reading the price-lookup flag from the view at that moment.
 * Widgets missing from the layout are skipped.
 */
package ticket;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/**
 * Lays the ticket out for its order type: the price 2 and 3 rows and the multiplier row show as
 * used, price 1's field narrows to fixedWidth for the fixed-price types, and the extra row keeps a
 * bottom margin.
 */
public class TicketLayoutTask implements Runnable {
  private final UCTicketEquityInputView view;
  private final int spacing, p2Width, fixedWidth, bottomMargin, secondaryWidth;
  private final boolean fixedPrice, p2Visible, p3Visible;

  public TicketLayoutTask(UCTicketEquityInputView view, int spacing, int p2Width, boolean fixedPrice, int fixedWidth,
      boolean p2Visible, boolean p3Visible, int bottomMargin, int secondaryWidth, UCTicketEquityInputView same) {
    this.view = view;
    this.spacing = spacing;
    this.p2Width = p2Width;
    this.fixedPrice = fixedPrice;
    this.fixedWidth = fixedWidth;
    this.p2Visible = p2Visible;
    this.p3Visible = p3Visible;
    this.bottomMargin = bottomMargin;
    this.secondaryWidth = secondaryWidth;
  }

  private static void show(View v, boolean visible) {
    if (v != null) {
      v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Views without layout params are left alone. requestLayout makes the changed width take effect
   * on the next layout pass.
   */
  private static void width(View v, int width) {
    if (v != null && v.getLayoutParams() != null) {
      v.getLayoutParams().width = width;
      v.requestLayout();
    }
  }

  @Override
  public void run() {
    EquityInputWidgets w = view.widgets;
    show(w.containerPriceInput2, p2Visible);
    show(w.containerPriceInput3, p3Visible);
    // The multiplier row follows the view's price-lookup flag at run time, not a constructor
    // value.
    show(w.containerMultiplier, view.hasPriceLookup);
    width(w.btnEnablePrice2, p2Width);
    width(w.btnPriceUp2, secondaryWidth);
    width(w.btnPriceDown2, secondaryWidth);
    // Price 1's steppers are narrowed only for fixed-price types. Otherwise their earlier widths
    // stay, so a later task must set them back.
    if (fixedPrice) {
      width(w.btnPriceUp1, fixedWidth);
      width(w.btnPriceDown1, fixedWidth);
    }
    // Margins are set only when the container's params carry margins. setLayoutParams applies the
    // changed top spacing and bottom margin.
    if (w.containerExtra != null && w.containerExtra.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) w.containerExtra.getLayoutParams();
      params.bottomMargin = bottomMargin;
      params.topMargin = spacing;
      w.containerExtra.setLayoutParams(params);
    }
  }
}
