/*
 * Forwards each scroll step to the page's TableCallbacks. It first sends the vertical delta with
 * the total scroll offset, then the last visible position with the item count. A page whose
 * adapter is not TableCallbacks gets nothing.
 */
package tableview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import pickers.TableCallbacks;

/** Tells the table's page how far the rows scrolled and which is the last one shown. */
public class TableScrollListener extends RecyclerView.OnScrollListener {
  private final UITableView table;

  public TableScrollListener(UITableView table, UITableView view) {
    // The second table wins when it is non-null.
    this.table = view != null ? view : table;
  }

  @Override
  public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
    if (table.sectionAdapter instanceof TableCallbacks) {
      TableCallbacks callbacks = (TableCallbacks) table.sectionAdapter;
      callbacks.onRowsScrolled(table, dy, table.computeVerticalScrollOffset());
      // The cast requires a LinearLayoutManager.
      callbacks.onPositionChanged(((LinearLayoutManager) table.getLayoutManager()).findLastVisibleItemPosition(),
          table.getAdapter().getItemCount());
    }
  }
}
