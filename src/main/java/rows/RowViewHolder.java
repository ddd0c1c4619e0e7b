package rows;

import android.view.View;
import android.widget.TextView;

/** The views of a key/value row: the row, its background, separator and indicator, its key and value. */
public final class RowViewHolder {
  public View rowView;
  /** The root of a header line (CashHoldingItemRow). */
  public View root;
  public View background;
  public View separator;
  public View indicator;
  public TextView keyLabel;
  public TextView valueLabel;

  public RowViewHolder(int unused) {}
}
