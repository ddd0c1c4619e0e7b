package app.quote;

import android.widget.TextView;

/** A quote row's cells: the separators, the caption, the value and the second value. */
public class RowCells {
  public TextView sepL;
  public TextView sepR;
  public TextView cap;
  public TextView val;
  public TextView valEx;
}
