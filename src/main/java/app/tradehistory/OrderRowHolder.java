/*
 * Fills one trade-history row from an order record and keeps only the order's id, so refresh can
 * fetch the latest copy from the account session and bind it again. Binding null blanks every text
 * and clears the id, and after that refresh keeps the row blank.
 */
package app.tradehistory;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import accounts.AccountSession;
import app.holding.OrderData;
import app.login.ThemeColor;
import app.login.ViewIds;
import fieldCore.SideFilter;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;
import rows.TradeRow;

/** One order of the trade history: stock, side, price, quantity, executed quantity, status and input time. */
public class OrderRowHolder extends TradeRow {
  public final RelativeLayout rowLayout;
  private final TextView symbol, side, price, qty, execQty, status, time;
  private String orderId;

  public OrderRowHolder(View view) {
    super(view);
    rowLayout = (RelativeLayout) view;
    symbol = view.findViewById(ViewIds.lbl_RowSymbol);
    side = view.findViewById(ViewIds.lbl_RowSide);
    price = view.findViewById(ViewIds.lbl_RowPrice);
    qty = view.findViewById(ViewIds.lbl_RowQty);
    execQty = view.findViewById(ViewIds.lbl_RowExecQty);
    status = view.findViewById(ViewIds.lbl_RowStatus);
    time = view.findViewById(ViewIds.lbl_RowTime);
  }

  /** Shows the order; null clears the row. */
  public void bind(OrderData order) {
    orderId = order == null ? null : order.orderId;
    // Any side other than "B" is shown and coloured as a sell. For a null order the side text is
    // blank, but its colour still becomes the down colour.
    boolean buy = order != null && "B".equals(order.side);
    setText(symbol, order == null ? "" : order.stockCode);
    setText(side, order == null ? "" : Formatter.formatSide(buy ? SideFilter.Buy : SideFilter.Sell, false));
    side.setTextColor(UiUtil.getColor(buy ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN));
    setText(price, order == null ? "" : Formatter.format(FormatType.TablePrice, order.price));
    setText(qty, order == null ? "" : Formatter.format(FormatType.FormatQty, order.qty));
    setText(execQty, order == null ? "" : Formatter.format(FormatType.ExecQty, order.execQty));
    setText(status, order == null ? "" : Formatter.formatStatus(order.status));
    // The date and time are joined with one space, as received.
    setText(time, order == null ? "" : order.inputDate + " " + order.inputTime);
  }

  @Override
  public void refresh() {
    // Looks the order up again by the kept id, and a null lookup clears the row through bind.
    bind(orderId == null ? null : AccountSession.instance.getOrder(orderId, false, true, false));
  }
}
