/*
 * Sorts trade-history order ids by a text key built from each id's order, comparing the keys as
 * strings and reversing the result for descending order.
 */
package sorting;

import java.util.Comparator;

import app.holding.OrderData;
import app.tradehistory.TradeHistoryFragment;
import fieldCore.SortOrder;

/** Orders the trade history's order ids by column 1, the input date and time (then the id). */
public class SortComparator implements Comparator<Object> {
  private final TradeHistoryFragment owner;
  private final SortOrder order;
  private final int column;

  public SortComparator(TradeHistoryFragment owner, SortOrder order, int column) {
    this.owner = owner;
    this.order = order;
    this.column = column;
  }

  private String key(Object id) {
    OrderData data = owner.session.getOrder((String) id, false, true, false);
    // Column 1 with a found order gives "date time id", so equal times fall back to the id;
    // otherwise the key is the id alone.
    return column == 1 && data != null ? data.inputDate + " " + data.inputTime + " " + id : String.valueOf(id);
  }

  @Override
  public int compare(Object a, Object b) {
    int result = key(a).compareTo(key(b));
    return order == SortOrder.Descending ? -result : result;
  }
}
