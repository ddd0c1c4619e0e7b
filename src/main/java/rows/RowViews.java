/*
 * Holds the text views of one position card and its background, so code can fill each value
 * directly.
 */
package rows;

import android.view.View;
import android.widget.TextView;

/** The views of a position card. */
public class RowViews {
  public TextView name;
  public TextView exchange;
  public TextView symbol;
  public TextView nominal;
  public TextView qty;
  public TextView availQty;
  public TextView coverQty;
  public TextView price;
  public TextView mktVal;
  public TextView profit;
  public View background;
}
