/*
 * For each order id in a list, such as the one UiUtil.filter walks, decides whether the trade
 * history keeps it. test looks the order up in the owner's session and rejects it at the first
 * mismatch: client id, symbol (skipped when empty), input day, side, then status. The owner's
 * dates and filters are read on every call, so changing them affects later tests without a new
 * predicate.
 */
package filters;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.function.Predicate;

import app.holding.OrderData;
import app.tradehistory.TradeHistoryFragment;
import fieldCore.SideFilter;
import fieldCore.StatusFilter;
import formatUtils.UiUtil;
import textutil.StringUtils;

/**
 * Keeps the orders (by id) the trade history shows: the client's, of the stock (any when empty),
 * input in the page's date range, of its side and status (All passes any).
 */
public class OrderPredicate implements Predicate<Object> {
  private final TradeHistoryFragment owner;
  private final String symbol;
  private final String clientId;

  public OrderPredicate(TradeHistoryFragment owner, String symbol, String clientId) {
    this.owner = owner;
    this.symbol = symbol;
    this.clientId = clientId;
  }

  @Override
  public boolean test(Object id) {
    OrderData order = owner.session.getOrder((String) id, false, true, false);
    if (order == null || !UiUtil.isEqual(order.clientId, clientId)) {
      return false;
    }
    if (!StringUtils.isEmpty(symbol) && !UiUtil.isSameSymbol(symbol, order.stockCode)) {
      return false;
    }
    SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
    String date = order.inputDate == null ? "" : order.inputDate;
    // yyyyMMdd strings sort like the days they name; a missing input date becomes "", which sorts
    // first, so it fails the toDate check.
    if (date.compareTo(day.format(owner.toDate)) < 0 || date.compareTo(day.format(owner.fromDate)) > 0) {
      return false;
    }
    SideFilter side = owner.sideFilter;
    if (side == SideFilter.Buy && !"B".equals(order.side) || side == SideFilter.Sell && !"S".equals(order.side)) {
      return false;
    }
    StatusFilter status = owner.statusFilter;
    // Matches by constant name, so StatusFilter and OrderStatus must keep identical names; All
    // passes every status.
    return status == StatusFilter.All || status.name().equals(order.status.name());
  }
}
