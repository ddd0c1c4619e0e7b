package pickers;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import tableview.TableFooterView;

/** What a table tells the page that fills it: taps, recycling, scrolling and pull-to-refresh. */
public interface TableCallbacks {
  /** The view type of the rows (the header is type 0). */
  int getViewType();

  void onRowSelected(UITableView table, int row);

  void onRowClicked(UITableView table, TableFooterView holder, int row);

  void onRowUnbound(TableFooterView holder);

  void onRowRecycled(TableFooterView holder);

  void onRowsScrolled(UITableView table, int delta, int y);

  void onPositionChanged(int lastPos, int count);

  void setTableScrollable(boolean enabled);

  /** The table was pulled down: load the data again. */
  void requestHistory();

  /** The pull-to-refresh time ran out. */
  void stopRefresh(boolean oneTime);
}
