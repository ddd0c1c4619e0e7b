package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import a5.ClickListener;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling table of rows. Either the owner makes a row's view and binds an item to it (rows are
 * reused as the table scrolls), or a table adapter (a ClickListener) set on it makes its rows.
 */
public class TableBaseView<T> extends CustListView {
  /** Makes and binds the row views of a table. */
  public interface RowBinder<T> {
    /** The row view for the item at the position; recycled is a view this table made before, or null. */
    View bindRow(int position, T item, View recycled, ViewGroup parent);
  }

  /** The list the table scrolls (the table itself). */
  public static class Holder {
    public CustListView listView;
  }

  public final List<T> items = new ArrayList<>();
  public final Holder holder = new Holder();
  /** Scrolling to the top animates. */
  public boolean smoothScroll;
  private final RowBinder<T> binder;
  private ClickListener tableAdapter;

  public TableBaseView(Context context, RowBinder<T> binder) {
    super(context);
    this.binder = binder;
    holder.listView = this;
    setAdapter(new ClickListener((Activity) context, this) {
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
      public View getChildView(ViewGroup parent, View convertView, int section, int row) {
        return TableBaseView.this.binder.bindRow(row, items.get(row), convertView, parent);
      }

      @Override
      public View getGroupView(int section, View convertView, ViewGroup parent) {
        return null;
      }
    });
  }

  /** A table laid out from XML; its owner sets its adapter. */
  public TableBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.binder = null;
    holder.listView = this;
  }

  /** A table adapter's rows; the list sees at least one view type. */
  @Override
  public void setAdapter(ListAdapter adapter) {
    tableAdapter = (ClickListener) adapter;
    super.setAdapter(adapter == null ? null : new Rows(tableAdapter));
  }

  @Override
  public ClickListener getAdapter() {
    return tableAdapter;
  }

  /** Shows these items instead of the ones before. */
  public void setItems(List<T> list) {
    items.clear();
    items.addAll(list);
  }

  /** The key (a symbol, an account) the rows are for. */
  public Object boundKey;

  /** Shows the rows for the key: they are made again, from the first row when the key changed. */
  public void bind(Object key) {
    boolean changed = !java.util.Objects.equals(key, boundKey);
    boundKey = key;
    refresh(changed);
  }

  /** Redraws the rows; toTop also scrolls back to the first. */
  public void refresh(boolean toTop) {
    refreshView();
    if (toTop) {
      setSelection(0);
    }
  }

  /** Makes the rows again from the adapter's data. */
  public void refreshView() {
    if (tableAdapter != null) {
      tableAdapter.reloadRows();
    }
  }

  /** The table's width changed: the adapter sizes its rows to it. */
  public void updateLayout(int width, boolean parentHasFocus, boolean selectionChanged) {
    if (tableAdapter != null) {
      tableAdapter.setViewSize(width, getHeight());
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w != oldw) {
      updateLayout(w, hasFocus(), false);
    }
  }

  /** The list's view of a table adapter. */
  private static final class Rows extends android.widget.BaseAdapter implements WrapperListAdapter {
    private final ClickListener rows;

    Rows(ClickListener rows) {
      this.rows = rows;
      rows.registerDataSetObserver(new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
          notifyDataSetChanged();
        }
      });
    }

    @Override
    public ListAdapter getWrappedAdapter() {
      return rows;
    }

    @Override
    public int getCount() {
      return rows.getCount();
    }

    @Override
    public Object getItem(int position) {
      return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
      return rows.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
      return rows.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
      return Math.max(1, rows.getViewTypeCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      return rows.getView(position, convertView, parent);
    }
  }
}
