package tasks;

import app.trade.orderlist.OrderItemView;
import app.tradehistory.TradeHistoryFragment;
import formatUtils.StyleKind;
import quoteModel.DataContext;

/**
 * UI work, one kind each. Kind 9: the trade history's side selector takes its labels; 14: paints
 * an order-history row's index-type icon.
 */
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
    if (kind == 9) {
      TradeHistoryFragment page = (TradeHistoryFragment) owner;
      if (page.views.buySellSelect != null) {
        page.views.buySellSelect.setSelections((java.util.ArrayList) value);
      }
    } else if (kind == 14) {
      OrderItemView row = (OrderItemView) owner;
      row.setCellStyle(row.columnViews.indexTypeIcon, StyleKind.IndexType, ((DataContext) value).indexType);
    }
  }
}
