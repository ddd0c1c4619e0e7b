package f4;

import android.widget.TextView;

/** The texts of a stock-name cell: code, name and market. */
public final class StockNameViews {
  public TextView codeView;
  public TextView nameView;
  public TextView marketView;
  /** The market text again, as the watch list's rows frame it (DRAW_BORDER_VAL). */
  public TextView borderView;
}
