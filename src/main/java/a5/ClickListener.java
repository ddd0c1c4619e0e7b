package a5;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taltelin.mobilecore.customctrl.CustListView;

import grid.Logger;

import table.TableAdapter;

/**
 * The base of the app's table adapters: rows in one section, each made by getChildView, sized to
 * the table and built from its column parameters (appContext.config).
 */
public abstract class ClickListener extends BaseAdapter implements TableAdapter {
  /** The table's column parameters, handed to each row. */
  public static class Settings {
    public Logger config;
  }

  public final Activity activity;
  public final CustListView listView;
  public final Settings appContext = new Settings();
  /** The rows to show; Integer.MIN_VALUE when not known. */
  public int itemCount = Integer.MIN_VALUE;
  public int width;
  public int height;
  /** A row's height in dp. */
  public int defaultRowHeight = 25;
  public Object options;
  /** Told of the rows' taps. */
  public Object listener;

  public ClickListener(Activity activity, CustListView listView) {
    this.activity = activity;
    this.listView = listView;
  }

  /** A row of the section; convertView is one this adapter made before, or null. */
  public abstract View getChildView(ViewGroup parent, View convertView, int section, int row);

  /** A section's header row; null for none. */
  public abstract View getGroupView(int section, View convertView, ViewGroup parent);

  /** Lets go of a row's data when the row leaves the table. */
  public void recycleView(Object row) {}

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView != null) {
      recycleView(convertView.getTag());
    }
    return getChildView(parent, convertView, 0, position);
  }

  public void setRowParam(Logger param) {
    appContext.config = param;
    reloadRows();
  }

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
