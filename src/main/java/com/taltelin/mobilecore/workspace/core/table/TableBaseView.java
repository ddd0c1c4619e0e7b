package com.taltelin.mobilecore.workspace.core.table;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling table of rows, one per item. The owner makes a row's view and binds an item to it
 * (rows are reused as the table scrolls).
 */
public class TableBaseView<T> extends ListView {
  /** Makes and binds the row views of a table. */
  public interface RowBinder<T> {
    /** The row view for the item at the position; recycled is a view this table made before, or null. */
    View bindRow(int position, T item, View recycled, ViewGroup parent);
  }

  public final List<T> items = new ArrayList<>();
  private final RowBinder<T> binder;
  private final BaseAdapter adapter = new BaseAdapter() {
    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return binder.bindRow(position, items.get(position), convertView, parent);
    }
  };

  public TableBaseView(Context context, RowBinder<T> binder) {
    super(context);
    this.binder = binder;
    setAdapter(adapter);
  }

  /** Shows these items instead of the ones before. */
  public void setItems(List<T> list) {
    items.clear();
    items.addAll(list);
  }

  /** Redraws the rows; toTop also scrolls back to the first. */
  public void refresh(boolean toTop) {
    adapter.notifyDataSetChanged();
    if (toTop) {
      setSelection(0);
    }
  }
}
