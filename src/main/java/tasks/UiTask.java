package tasks;

import android.view.View;

import app.login.ViewIds;
import app.trade.orderlist.OrderItemView;
import app.tradehistory.TradeHistoryFragment;
import formatUtils.StyleKind;
import lormedor.LormeDorFragment;
import lormedor.SecurityType;
import quoteModel.DataContext;

/**
 * UI work, one kind each. Kind 9: the trade history's side selector takes its labels; 14: paints
 * an order-history row's index-type icon; 22: the HK quote page shows the analytics of the
 * security type (stock, warrant or CBBC); 27: a key/value row (CashHoldingRow) takes its key's label.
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
    } else if (kind == 27) {
      ui.cashholding.CashHoldingRow row = (ui.cashholding.CashHoldingRow) owner;
      if (row._rowViews.keyLabel != null) {
        row._rowViews.keyLabel.setText((String) value);
      }
    } else if (kind == 14) {
      OrderItemView row = (OrderItemView) owner;
      row.setCellStyle(row.columnViews.indexTypeIcon, StyleKind.IndexType, ((DataContext) value).indexType);
    } else if (kind == 22) {
      LormeDorFragment page = (LormeDorFragment) owner;
      View root = page.getView();
      if (root == null) {
        return;
      }
      SecurityType type = (SecurityType) value;
      show(root, ViewIds.section_stock, type == SecurityType.Stock);
      show(root, ViewIds.section_warrant, type == SecurityType.Warrant);
      show(root, ViewIds.section_cbbc, type == SecurityType.CBBC);
      if (page.widgets.view_analytic_bg != null) {
        page.widgets.view_analytic_bg.refresh();
      }
    }
  }

  private static void show(View root, int id, boolean shown) {
    View section = root.findViewById(id);
    if (section != null) {
      section.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
  }
}
