package tableview;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import pickers.TableCallbacks;

/** Pull-to-refresh: asks the table's page for new data, and stops the spinner after at most ms. */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final int timeout;
  private final UITableView table;

  public RefreshListener(int ms, UITableView table) {
    this.timeout = ms;
    this.table = table;
  }

  @Override
  public void onRefresh() {
    if (!table.refreshEnabled || !(table.sectionAdapter instanceof TableCallbacks)) {
      table.setRefreshing(false);
      return;
    }
    TableCallbacks callbacks = (TableCallbacks) table.sectionAdapter;
    callbacks.requestHistory();
    table.postDelayed(() -> callbacks.stopRefresh(true), timeout);
  }
}
