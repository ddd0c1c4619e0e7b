package app.order.panel;

import android.view.View;

import fieldCore.QuoteField;

/** An order-book row's buttons: kind 0 detail, 1 amend, 2 cancel, 3 retype; told to the row's listener. */
public final class OrderButtonListener implements View.OnClickListener {
  private static final QuoteField[] FIELDS = {QuoteField.BtnDetail, QuoteField.BtnAmend, QuoteField.BtnCancel, QuoteField.BtnRetype};
  public final OrderPanel panel;
  public final int kind;

  public OrderButtonListener(OrderPanel panel, int kind) {
    this.panel = panel;
    this.kind = kind;
  }

  @Override
  public void onClick(View view) {
    if (panel.clickListener != null) {
      panel.clickListener.onCellClick(view, panel.rowKey, panel.rowData, FIELDS[kind], kind);
    }
  }
}
