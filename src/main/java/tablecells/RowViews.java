/*
 * Ten public text cells of one order-instruction row, assigned and read elsewhere; any may be null
 * until assigned.
 */
package tablecells;

import android.widget.TextView;

/** The cells of an order-instruction row. */
public final class RowViews {
  public TextView status;
  public TextView limitPrice;
  public TextView origin;
  public TextView inputTime;
  public TextView priceInfo;
  public TextView submitTime;
  public TextView remark;
  public TextView reason;
  public TextView execQty;
  public TextView user;
}
