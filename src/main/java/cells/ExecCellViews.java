package cells;

import android.widget.TextView;

/** The cells of an execution row. */
public final class ExecCellViews {
  public TextView price;
  public TextView qty;
  public TextView amt;
  public TextView time;
  public TextView matchUser;
  public TextView voidUser;
}
