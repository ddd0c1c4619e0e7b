/*
 * Holds references only, with no logic. The first four cells are typed as TextView so their text
 * can be set without a cast; the rest, including the five action buttons, are plain views.
 */
package holders;

import android.view.View;
import android.widget.TextView;

/** The cells of an order-book row; a cell the row has no column for stays null. */
public final class OrderViewHolder {
  public TextView nameView;
  public TextView exchangeView;
  public TextView stockCodeView;
  public TextView buySellView;
  public View marketPriceView;
  public View execPriceView;
  public View avgPriceView;
  public View indexTypeIcon;
  public View orderIdView;
  public View statusView;
  public View qtyView;
  public View inputTimeView;
  public View execQtyView;
  public View cancelledQtyView;
  public View outstandingView;
  public View lastInstrTimeView;
  public View stockNameView;
  public View orderTypeView;
  public View origView;
  public View originalQtyView;
  public View detailButton;
  public View amendButton;
  public View cancelButton;
  public View retypeButton;
  public View checkButton;
}
