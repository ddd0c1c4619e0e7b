/*
 * Holds references to the cells of one portfolio-table row so code can set each cell directly
 * rather than looking it up; every field is public and mutable, and starts null and stays so until
 * assigned.
 */
package rowcells;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/** The cells of a portfolio-table row, by field. */
public final class ViewRefs {
  /**
   * Typed as a plain View, unlike the text cells around it, so it can hold any kind of view.
   */
  public View nameView;
  public TextView nameText;
  public TextView marketText;
  public TextView exchangeText;
  public TextView avgPriceText;
  public TextView bidPriceText;
  public TextView askPriceText;
  public ImageView indexTypeImage;
  public TextView stockCodeText;
  public TextView availQtyText;
  public TextView acbsReceivingQtyText;
  public TextView receivingQtyText;
  public TextView otherHoldQtyText;
  public TextView unrealizedPLText;
  public TextView realizedPLText;
  public Button buyButton;
  public Button sellButton;
  public ImageButton transferButton;
  public TextView onHoldQtyText;
  public TextView sellingQtyText;
  public TextView unsettledT1Text;
  public TextView unsettledT2Text;
  public TextView unsettledT3Text;
  public TextView sellQtyText;
  public TextView availMarginText;
  public TextView bfQtyText;
  public TextView longQtyText;
  public TextView shortQtyText;
  public Button buySellButton;
}
