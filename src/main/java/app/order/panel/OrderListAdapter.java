/*
 * Backs the order-book ListView with a copy of the orders it is given, one row view per order. It
 * redraws whenever the order list, the selection mode or the check marks change. A recycled row is
 * reused only when its column layout matches the current mode.
 */
package app.order.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.holding.OrderData;
import fieldCore.QuoteField;
import quoteModel.DataContext;
import rowview.ClickListener;
import rowview.ColumnSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order book's rows: one OrderPanel per order, with a check column while selecting. */
public final class OrderListAdapter extends BaseAdapter {
  /**
   * Weights are relative widths: the code column at 2 is twice as wide as a quantity column at 1.
   */
  private static final List<ColumnSpec> COLUMNS = Arrays.asList(new ColumnSpec(QuoteField.StockCode, ColumnSpec.NAME_CELL, 2f),
      new ColumnSpec(QuoteField.SMF, 0, 0.6f), new ColumnSpec(QuoteField.Price, 0, 1.2f), new ColumnSpec(QuoteField.Qty, 0, 1f),
      new ColumnSpec(QuoteField.ExecQty, 0, 1f), new ColumnSpec(QuoteField.Status, 0, 1.2f),
      new ColumnSpec(QuoteField.BtnDetail, 0, 0.7f), new ColumnSpec(QuoteField.BtnAmend, 0, 0.7f),
      new ColumnSpec(QuoteField.BtnCancel, 0, 0.7f), new ColumnSpec(QuoteField.BtnRetype, 0, 0.7f));
  private final Activity activity;
  private final ClickListener listener;
  private final ArrayList<OrderData> orders = new ArrayList<>();
  /** The ids of the selected orders, as the rows show them. */
  public final ArrayList<String> selectedIds = new ArrayList<>();
  private boolean selecting;

  public OrderListAdapter(Activity activity, ClickListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  public void setOrders(List<OrderData> list) {
    orders.clear();
    // The caller's list is copied, so later changes to it reach the rows only through another
    // setOrders call.
    orders.addAll(list);
    notifyDataSetChanged();
  }

  /** With selecting on, each row starts with a check column. */
  public void setSelecting(boolean selecting) {
    this.selecting = selecting;
    notifyDataSetChanged();
  }

  /** Paints the rows again, with their check marks. */
  public void refreshRows() {
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return orders.size();
  }

  @Override
  public Object getItem(int position) {
    return orders.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is kept only if it has a check button exactly when selecting is on. A row
    // from the other mode is dropped and a new one is built, since a row's columns are set once
    // when it is made.
    OrderPanel panel = convertView instanceof OrderPanel && (((OrderPanel) convertView).viewHolder.checkButton != null) == selecting
        ? (OrderPanel) convertView : null;
    if (panel == null) {
      panel = new OrderPanel(activity, parent);
      ArrayList<ColumnSpec> columns = new ArrayList<>(COLUMNS);
      if (selecting) {
        // The check column is inserted at index 0 of a copy, so COLUMNS itself stays unchanged.
        columns.add(0, new ColumnSpec(QuoteField.BtnCheck, 0, 0.6f));
      }
      panel.setColumns(columns);
      panel.clickListener = listener;
    }
    OrderData order = orders.get(position);
    // Key, data and sources are set on every call, for new and reused rows alike, because a reused
    // row may still hold another order.
    panel.rowKey = order.orderId;
    panel.rowData = order;
    panel.bindSources(order, new DataContext(order.symbol), true);
    new ButtonStateUpdater(panel, selectedIds.contains(order.orderId), 1).run();
    return panel;
  }
}
