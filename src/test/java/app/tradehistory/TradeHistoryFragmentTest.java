/*
 * Robolectric tests of the trade history page. @Before signs in, opens the equity trade section
 * and taps its tab 3. Each test then checks which order ids the page lists after the first load, a
 * filter, a date pick, a stock search, a new order or a pause and resume. shows() is the shared
 * check: it waits until the page's filtered ids equal the given ones in order and no query is
 * running.
 */
package app.tradehistory;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.Start;
import app.login.ViewIds;
import app.portfolio.PortfolioView;
import data.SymbolInfo;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.util.reflector.Reflector;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade history page, opened signed in, against the stand-in's orders of earlier days. */
@RunWith(RobolectricTestRunner.class)
public class TradeHistoryFragmentTest {
  private RootMXViewCtrl root;
  private TradeHistoryFragment page;

  /** Signs in and taps the trade section's Trade History tab. */
  @Before
  public void open() throws Exception {
    root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    root.navigateTo(ViewKey.EquityTrade, null);
    // Idling lets the navigation finish before the fragment list is read.
    shadowOf(Looper.getMainLooper()).idle();
    // The trade section is expected as the first fragment.
    PortfolioView trade = (PortfolioView) root.getSupportFragmentManager().getFragments().get(0);
    // Child 3 of the section's selector is the Trade History tab.
    trade.selectView.getChildAt(3).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The tab's page is read only after idling, once the click has installed it as currentPage.
    page = (TradeHistoryFragment) trade.currentPage;
  }

  private void shows(String... ids) throws InterruptedException {
    // List equality also checks order. The querying flag stops a match from being taken while a
    // query is still replacing the rows.
    Start.waitFor(() -> page.filteredRows.equals(Arrays.asList(ids)) && !page.querying);
  }

  private static void tap(ViewGroup select, int entry) {
    select.getChildAt(entry).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void lastWeekNewestFirstThenLive() throws Exception {
    // The default range lists three past orders, newest id first.
    shows("H000106", "H000105", "H000104");
    assertEquals("All Stocks", page.views.nameLabel.getText().toString());
    assertNotEquals("--", page.views.lastQueryTimeLabel.getText().toString());
    // The adapter reports four items for the three listed orders.
    assertEquals(4, page.views.tableView.getAdapter().getItemCount());
    // A buy of 400 shares of 700 at 100 creates order O000001, which then heads the list above the
    // history.
    Start.order(root, "700", "400", "100", ViewIds.btn_Buy);
    shows("O000001", "H000106", "H000105", "H000104");
  }

  @Test
  public void afterTheBackgroundFilterAndUpdatesWork() throws Exception {
    shows("H000106", "H000105", "H000104");
    // the app goes to the background and comes back, as Android drives the activity
    ActivityReflector activity = Reflector.reflector(ActivityReflector.class, root);
    activity.performPause();
    activity.performStop(true, "background");
    activity.performResume(false, "foreground");
    // The filter menu must still open its popup after the resume.
    page.views.selectMenuButton.performClick();
    assertTrue(page.views.popup.isShowing());
    page.views.popup.dismiss();
    Start.order(root, "700", "400", "100", ViewIds.btn_Buy);
    shows("O000001", "H000106", "H000105", "H000104");
  }

  @Test
  public void backReturnsToTheSectionsFirstTab() throws Exception {
    PortfolioView trade = (PortfolioView) page.getParentFragment();
    page.views.backButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, trade.selectView.getSelected());
    assertTrue(trade.currentPage == null && !page.isAdded() && trade.holdingsPane.isShown());
  }

  @Test
  public void filtersRangeAndDatePicker() throws Exception {
    shows("H000106", "H000105", "H000104");
    // the status labels and the range labels reach their own selectors
    assertEquals("Completed", ((TextView) page.views.statusSelect.getChildAt(1)).getText().toString());
    assertEquals("1 Month", ((TextView) page.views.dateSelect.getChildAt(1)).getText().toString());
    page.views.selectMenuButton.performClick();
    assertTrue(page.views.popup.isShowing());
    // Status entry 1 is Completed; the filter applies only when confirmed, and it leaves just
    // H000104.
    tap(page.views.statusSelect, 1);
    page.views.confirmButton.performClick();
    shows("H000104");
    // Choosing date entry 1 (1 Month) widens the range, so two older completed orders appear.
    tap(page.views.dateSelect, 1);
    shows("H000104", "H000102", "H000101");
    // Reset clears the status filter and keeps the month range, so all six orders show.
    page.views.resetButton.performClick();
    shows("H000106", "H000105", "H000104", "H000103", "H000102", "H000101");

    page.views.altMenuButton.performClick();
    ViewGroup days = (ViewGroup) page.progressHelper.views.buttonContainer;
    for (int i = 0; i < days.getChildCount(); i++) {
      // Every day button labelled "11" is clicked.
      if (((TextView) days.getChildAt(i)).getText().toString().equals("11")) {
        days.getChildAt(i).performClick();
      }
    }
    // the picked day ends the selected range (1 Month)
    shows("H000105", "H000104", "H000103", "H000102", "H000101");
  }

  @Test
  public void searchShowsTheChosenStocksOrders() throws Exception {
    shows("H000106", "H000105", "H000104");
    page.views.searchButton.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    root.searchCtrl.searchBox.setText("5");
    int index = 0;
    // Walks the results until one has symbol "5". It throws IndexOutOfBoundsException if none
    // does.
    while (!((SymbolInfo) root.searchCtrl.resultList.get(index)).symbol.equals("5")) {
      index++;
    }
    root.searchCtrl.resultView.performItemClick(null, index, 0);
    // Only the order for stock 5 remains, and the name label shows that stock.
    shows("H000105");
    assertEquals("HSBC HOLDINGS", page.views.nameLabel.getText().toString());
  }
}
