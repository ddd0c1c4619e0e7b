/*
 * Groups one order-history row's views (its text cells, status label, buttons and index-type icon)
 * in public fields so they travel as one object; the class itself neither sets nor reads any of
 * them.
 */
package rowviews;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

/** The cells of an order-history row. */
public final class OrderRowViews {
  public TextView codeText;
  public TextView sideText;
  public TextView originText;
  public TextView priceText;
  public TextView qtyText;
  public TextView execQtyText;
  public TextView avgPriceText;
  public TextView timeText;
  public CustTextView statusText;
  public ImageButton detailButton;
  public View retypeButton;
  public View auxView;
  public View spareView;
  public ImageView indexTypeIcon;
}
