package a5;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import core.AppContext;
import grid.RowParam;
import rows.RowItem;
import table.TableAdapter;

/**
 * The sectioned list-adapter base. The list's positions run group by group: a group's own row
 * (getGroupView), then its getChildCount children (getChildView). Without groups every position is
 * a child of group 0. A row leaving the screen is handed to recycleView with its view's tag.
 */
public abstract class ClickListener extends BaseAdapter implements TableAdapter {
  public final Activity activity;
  public final ListView listView;
  public final AppContext appContext = AppContext.get();

  /** Text size (string resource, sp) and row height (dp) the rows are laid out with. */
  public int fontSize = app.login.R.string.fontsize_medium;
  public int rowHeight;
  /** Row height (px) for rows with content. */
  public int defaultRowHeight;
  /** The list's size (px) the rows span. */
  public int width;
  public int height;
  /** Rows to list; Integer.MIN_VALUE until the owner sets it. */
  public int itemCount = Integer.MIN_VALUE;
  public int displayStyle;
  public int headerStyle;
  /** The page of fields the rows show. */
  public int page;
  /** The group item the last bound row belongs to. */
  public RowItem currentItem;
  /** Row parameters handed to every row. */
  public Object options;
  /** Told of a tap on a row (an item's; not a group's): the item as the row's data. */
  public rowview.ClickListener listener;

  public ClickListener(Activity activity, ListView listView) {
    this.activity = activity;
    this.listView = listView;
    listView.setRecyclerListener(view -> recycleView(view.getTag()));
    listView.setOnItemClickListener((parent, view, position, id) -> {
      if (listener != null && getItem(position) != null) {
        listener.onCellClick(view, null, getItem(position), fieldCore.QuoteField.Symbol, position);
      }
    });
  }

  /** Releases what a row that left the screen holds (its tag). */
  public void recycleView(Object item) {}

  /** Groups: counted up to the first whose getChildCount is below 0. */
  public int getGroupCount() {
    int groups = 0;
    while (getChildCount(groups) >= 0) {
      groups++;
    }
    return groups;
  }

  /** Children of a group; below 0 when there is no such group. */
  public int getChildCount(int groupPosition) {
    return -1;
  }

  /** View types per kind of row (group or child). */
  public int getBaseViewTypeCount() {
    return 1;
  }

  @Override
  public int getViewTypeCount() {
    return 2 * getBaseViewTypeCount();
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

  public abstract View getChildView(ViewGroup parent, View convertView, int groupPosition, int childPosition);

  /** Maps a list position to its group row or child row. */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final int groups = getGroupCount();
    if (groups == 0) {
      return getChildView(parent, convertView, 0, position);
    }
    int rest = position;
    for (int group = 0; group < groups; group++) {
      if (rest == 0) {
        return getGroupView(group, convertView, parent);
      }
      final int children = getChildCount(group);
      if (rest <= children) {
        return getChildView(parent, convertView, group, rest - 1);
      }
      rest -= children + 1;
    }
    return getChildView(parent, convertView, groups - 1, rest);
  }

  /** The row parameters (columns) handed to every row as its options; the rows are made again. */
  public void setRowParam(RowParam param) {
    options = param;
    reloadRows();
  }

  /** The list's size (px) the rows span. */
  public void setViewSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public void setTableSize(int width, int height) {
    setViewSize(width, height);
  }

  /** Makes the rows again from the data. */
  public void reloadRows() {
    notifyDataSetChanged();
  }
}
