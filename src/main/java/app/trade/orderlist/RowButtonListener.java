package app.trade.orderlist;

import android.view.View;

import fieldCore.QuoteField;

/** An order-history row's buttons: kind 0 detail, 1 retype; told to the row's listener. */
public final class RowButtonListener implements View.OnClickListener {
  private final OrderItemView row;
  private final int kind;

  public RowButtonListener(OrderItemView row, int kind) {
    this.row = row;
    this.kind = kind;
  }

  @Override
  public void onClick(View view) {
    if (row.clickListener != null) {
      row.clickListener.onCellClick(view, row.rowKey, row.rowData, kind == 0 ? QuoteField.BtnDetail : QuoteField.BtnRetype, kind);
    }
  }
}
