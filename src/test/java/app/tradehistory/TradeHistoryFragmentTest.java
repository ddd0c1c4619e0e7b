package app.tradehistory;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import accounts.AccountSession;
import app.Start;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.Category;
import fieldCore.PageType;
import fieldCore.ViewKey;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1: the trade history page, opened signed in, against the stand-in's orders of earlier days. */
@RunWith(RobolectricTestRunner.class)
public class TradeHistoryFragmentTest {
  private TradeHistoryFragment page;

  @Before
  public void open() throws Exception {
    RootMXViewCtrl root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    page = (TradeHistoryFragment) root.createPage(PageType.TradeHistory, Category.Equity, null);
    root.showFragment(ViewKey.EquityTrade, page, true);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void shows(String... ids) throws InterruptedException {
    Start.waitFor(() -> page.filteredRows.equals(Arrays.asList(ids)) && !page.querying);
  }

  private static void tap(ViewGroup select, int entry) {
    select.getChildAt(entry).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void lastWeekNewestFirstThenLive() throws Exception {
    shows("H000106", "H000105", "H000104");
    assertEquals("All Stocks", page.views.nameLabel.getText().toString());
    assertNotEquals("--", page.views.lastQueryTimeLabel.getText().toString());
    assertEquals(4, page.views.tableView.getAdapter().getItemCount());
    AccountSession.instance.send(new JSONObject().put("op", "order").put("symbol", "700").put("side", "B")
        .put("orderType", "LO").put("price", 400.0).put("qty", 100), null);
    shows("O000001", "H000106", "H000105", "H000104");
  }

  @Test
  public void filtersRangeAndDatePicker() throws Exception {
    shows("H000106", "H000105", "H000104");
    // the status labels and the range labels reach their own selectors
    assertEquals("Completed", ((TextView) page.views.statusSelect.getChildAt(1)).getText().toString());
    assertEquals("1 Month", ((TextView) page.views.dateSelect.getChildAt(1)).getText().toString());
    page.views.selectMenuButton.performClick();
    assertTrue(page.views.popup.isShowing());
    tap(page.views.statusSelect, 1);
    page.views.confirmButton.performClick();
    shows("H000104");
    tap(page.views.dateSelect, 1);
    shows("H000104", "H000102", "H000101");
    page.views.resetButton.performClick();
    Start.waitFor(() -> !page.querying);
    // the reset's own query went out before side and status were cleared: confirm asks again
    page.views.confirmButton.performClick();
    shows("H000106", "H000105", "H000104", "H000103", "H000102", "H000101");

    page.views.altMenuButton.performClick();
    ViewGroup days = (ViewGroup) page.progressHelper.views.buttonContainer;
    for (int i = 0; i < days.getChildCount(); i++) {
      if (((TextView) days.getChildAt(i)).getText().toString().equals("11")) {
        days.getChildAt(i).performClick();
      }
    }
    shows("H000105", "H000104", "H000103");
  }
}
