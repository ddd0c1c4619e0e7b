package tasks;

import app.trade.orderlist.OrderItemView;
import formatUtils.StyleKind;
import quoteModel.DataContext;

/** UI work, one kind each. Kind 14: paints an order-history row's index-type icon. */
public class UiTask implements Runnable {
  private final Object owner;
  private final int kind;
  private final Object value;

  public UiTask(Object owner, int kind, Object value) {
    this.owner = owner;
    this.kind = kind;
    this.value = value;
  }

  @Override
  public void run() {
    if (kind == 14) {
      OrderItemView row = (OrderItemView) owner;
      row.setCellStyle(row.columnViews.indexTypeIcon, StyleKind.IndexType, ((DataContext) value).indexType);
    }
  }
}
