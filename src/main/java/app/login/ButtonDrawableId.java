/*
 * Copies seven drawable ids from R.drawable into constants of the same names, so callers reach
 * these images through this class; the values follow whatever the resources define.
 */
package app.login;

/** Resource ids (drawable), one per name the code uses. */
public final class ButtonDrawableId {
  public static final int border_val_b = R.drawable.border_val_b;
  public static final int btn_ob_amend = R.drawable.btn_ob_amend;
  public static final int btn_ob_cancel = R.drawable.btn_ob_cancel;
  public static final int btn_ob_detail = R.drawable.btn_ob_detail;
  public static final int btn_table_buy = R.drawable.btn_table_buy;
  public static final int btn_table_sell = R.drawable.btn_table_sell;
  public static final int ic_stocktrans = R.drawable.ic_stocktrans;
}
