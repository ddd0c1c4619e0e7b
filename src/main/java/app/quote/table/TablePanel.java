package app.quote.table;

import android.content.Context;
import android.widget.FrameLayout;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** A panel holding one table of rows for a key (a symbol, an account). */
public class TablePanel extends FrameLayout {
  public final TableBaseView<?> tableView;
  private final Object key;

  public TablePanel(Context context, Object key, TableBaseView<?> tableView) {
    super(context);
    this.key = key;
    this.tableView = tableView;
    if (tableView != null) {
      addView(tableView);
    }
  }

  public Object currentKey() {
    return key;
  }

  /** Shows the panel or takes it out of the layout. */
  public void updateVisibility(boolean visible) {
    setVisibility(visible ? VISIBLE : GONE);
  }
}
