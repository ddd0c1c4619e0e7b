package app.trade.orderlist;

import android.view.View;

import base.BaseFragment;
import styles.ViewStyles;

import java.util.Date;

/** What the order-history filter drop-down asks of its page: the pickers and the date range. */
public abstract class OrderListListener extends BaseFragment {
  public final Date fromDate = ViewStyles.newDate();
  public final Date toDate = ViewStyles.newDate();
  /** The earliest from date and the latest to date. */
  public final Date fromDateBound = ViewStyles.newDate();
  public final Date toDateBound = ViewStyles.newDate();

  public abstract void showBsTypeOptions(View anchor);

  public abstract void showStatusOptions(View anchor);

  /** Picks a date for one end of the range, within its bound. */
  public abstract void showDatePicker(View anchor, Date date, Date bound);
}
