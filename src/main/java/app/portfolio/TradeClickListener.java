package app.portfolio;

import android.view.View;

import app.holding.OrderData;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;
import holding.QuoteSnapshot;
import nav.NavArgs;

/**
 * A holdings row's buttons: 0 opens the quote page of the row's stock, 1 and 2 the ticket to buy or
 * sell it (an order of that side at the market price (the cost before a quote); a sale of the quantity available).
 */
public final class TradeClickListener implements View.OnClickListener {
  private final HoldingsRowView row;
  private final int action;

  public TradeClickListener(HoldingsRowView row, int action) {
    this.row = row;
    this.action = action;
  }

  @Override
  public void onClick(View v) {
    QuoteSnapshot holding = row.quoteSource;
    if (holding == null || !(row.activity instanceof RootMXViewCtrl)) {
      return;
    }
    NavArgs args = new NavArgs();
    if (action == 0) {
      args.data = holding.stockCode;
      ((RootMXViewCtrl) row.activity).navigateTo(ViewKey.Quote, args);
      return;
    }
    OrderData order = new OrderData(null);
    order.symbol = holding.stockCode;
    order.side = action == 1 ? "B" : "S";
    // the ticket starts at the market price; a sale offers the quantity available
    order.price = (holding.marketPrice != null ? holding.marketPrice : holding.avgBoughtPrice).doubleValue();
    order.qty = action == 2 && holding.availQty != null ? holding.availQty.longValue() : Long.MIN_VALUE;
    args.data = order;
    ((RootMXViewCtrl) row.activity).navigateTo(ViewKey.EquityTicket, args);
  }
}
