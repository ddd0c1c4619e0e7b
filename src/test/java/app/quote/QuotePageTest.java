/*
 * Holds the idle, waitFor and open helpers shared by the quote tests, and tests the quote page's
 * controls. open launches the app, navigates to ViewKey.Quote with the symbol in NavArgs, idles,
 * and returns the QuotePage fragment. waitFor polls a condition between sleeps and idles. The test
 * checks which panels sit in the layout column as the layout mode, the collapse button, the tabs
 * and the sort button change.
 */
package app.quote;

import android.os.Looper;
import android.widget.TextView;

import app.Start;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;
import nav.NavArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote page of a symbol, opened by navigateTo(Quote), and its control buttons (the layout is not compact). */
@RunWith(RobolectricTestRunner.class)
public class QuotePageTest {
  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper after each sleep so
   * posted UI work runs. The final assert checks once more and fails the test if the condition
   * never held.
   */
  static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /** Opens the quote page of the symbol from the start. */
  static QuotePage open(String symbol) throws Exception {
    RootMXViewCtrl root = Start.launch();
    NavArgs args = new NavArgs();
    args.data = symbol;
    root.navigateTo(ViewKey.Quote, args);
    idle();
    QuotePage page = null;
    // Keeps the last QuotePage in fragment list order if there are several.
    for (Object f : root.getSupportFragmentManager().getFragments()) {
      if (f instanceof QuotePage) {
        page = (QuotePage) f;
      }
    }
    assertNotNull(page);
    return page;
  }

  @Test
  public void controlsSwitchPanels() throws Exception {
    QuotePage page = open("AAPL.US");
    ChartViews cv = page.chartViews;
    waitFor(() -> page.nameView.getText().toString().startsWith("AAPL.US "));
    assertTrue(page.priceView.getText().length() > 0);
    // In the compact layout, the main, detail and chart panels are all children of the layout
    // column.
    assertEquals(cv.layoutCtrl.column, cv.mainPanel.getParent());
    assertEquals(cv.layoutCtrl.column, ((android.view.View) cv.detailPanel).getParent());
    assertEquals(cv.layoutCtrl.column, cv.chartView.getParent());
    // another layout setting than the compact one leaves the chart and its side panels out
    core.AppContext.get().layoutMode = 0;
    try {
      page.rebuildLayout();
    } finally {
      core.AppContext.get().layoutMode = 3;
    }
    assertNull(cv.chartView.getParent());
    assertNull(cv.rightPanel.getParent());

    // Collapsing takes the main panel out and relabels the button More.
    page.collapseButton.performClick();
    idle();
    assertNull(cv.mainPanel.getParent());
    assertEquals("More", page.collapseButton.getText().toString());

    // Tab 2 swaps the detail panel for the header panel in the column.
    page.tabButtons[2].performClick();
    idle();
    assertNull(((android.view.View) cv.detailPanel).getParent());
    assertEquals(cv.layoutCtrl.column, ((android.view.View) cv.headerPanel).getParent());

    assertNotNull(cv.sortButton.getDrawable());
    page.tabButtons[0].performClick();
    // After tab 0 is selected, the sort tap is expected to set ascending order.
    page.chartViews.sortButton.performClick();
    idle();
    assertTrue(page.ascending);
    // In ascending order, the first table row's time must equal the first five characters of the
    // time of the trade at firstTlogIndex.
    waitFor(() -> page.dataContext.lastTlogIndex >= 20 && page.tradeLog.getChildCount() > 0
        && ((app.quote.ui2.TradeLogRowView) page.tradeLog.getChildAt(0).getTag()).cells.timeLabel.getText().toString()
            .equals(page.dataContext.tlogMap.get(page.dataContext.firstTlogIndex).time.substring(0, 5)));
  }
}
