/*
 * Checks that the trade log table and the five-row mini log show the symbol's trades newest first,
 * that they stay current as new trades arrive, and that the logged trades agree with the quote's
 * volume, high and low. text reads one mini-log cell by column: 0 is time, 1 is flag, 2 is volume
 * and any other value is price.
 */
package app.quote;

import app.quote.ui2.QuoteViewHolder;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.quote.QuotePageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The symbol's trades from the stand-in, newest first, in the trade log table and the mini log. */
@RunWith(RobolectricTestRunner.class)
public class TradeLogTest {
  static String text(QuotePage page, int row, int column) {
    QuoteViewHolder holder = (QuoteViewHolder) page.miniLog.rowViews.get(row);
    return (column == 0 ? holder.lblTime : column == 1 ? holder.lblFlag : column == 2 ? holder.lblVolume : holder.lblPrice)
        .getText().toString();
  }

  @Test
  public void tradeLogsShowNewestTradesFirst() throws Exception {
    QuotePage page = QuotePageTest.open("AAPL.US");
    // At least 20 trades must be in before the current last index is recorded.
    waitFor(() -> page.dataContext.lastTlogIndex >= 20);
    int first = page.dataContext.lastTlogIndex;
    // the log is the day's trades: the quote's volume, high and low are theirs
    waitFor(() -> {
      quoteModel.DataContext quote = page.dataContext;
      java.util.List<model.TradeLog> log = new java.util.ArrayList<>(quote.tlogMap.values());
      // Sums the volumes and takes the price maximum and minimum over all logged trades. The
      // optionals are present because at least 20 trades are already in.
      return log.stream().mapToLong(t -> t.volume).sum() == quote.volume
          && log.stream().mapToDouble(t -> t.price).max().getAsDouble() == quote.high.doubleValue()
          && log.stream().mapToDouble(t -> t.price).min().getAsDouble() == quote.low.doubleValue();
    });
    assertEquals(5, page.miniLog.rowViews.size());
    // Times compare as strings, so the top row's time must sort at or after the fifth row's.
    assertTrue(text(page, 0, 0).compareTo(text(page, 4, 0)) >= 0);
    // Waiting for a later last index shows that new trades keep arriving.
    waitFor(() -> page.dataContext.lastTlogIndex > first);
    // The adapter count must equal the map size, so the table holds every logged trade.
    waitFor(() -> page.tradeLog.getChildCount() > 0 && page.tradeLog.getAdapter().getCount() == page.dataContext.tlogMap.size());
    waitFor(() -> {
      model.TradeLog newest = page.dataContext.tlogMap.get(page.dataContext.lastTlogIndex);
      app.quote.ui2.TradeLogRowView row = (app.quote.ui2.TradeLogRowView) page.tradeLog.getChildAt(0).getTag();
      // The table's first row must be the trade at lastTlogIndex: its price with grouping and
      // three decimals, the first five characters of its time, and its flag.
      return row.cells.priceLabel.getText().toString().equals(String.format("%,.3f", newest.price))
          && row.cells.timeLabel.getText().toString().equals(newest.time.substring(0, 5))
          && row.cells.flagLabel.getText().toString().equals(newest.flag);
    });
    waitFor(() -> {
      model.TradeLog newest = page.dataContext.tlogMap.get(page.dataContext.lastTlogIndex);
      return text(page, 0, 3).equals(String.format("%,.3f", newest.price)) && text(page, 0, 0).equals(newest.time.substring(0, 5))
          && text(page, 0, 1).equals(newest.flag);
    });
    // a region switch on the bound table takes that region's columns
    page.tradeLog.setMode(app.quote.ui2.MarketRegion.VN);
    assertEquals(UCTLogTableView.compactRowParam, page.tradeLog.getAdapter().options);
  }
}
