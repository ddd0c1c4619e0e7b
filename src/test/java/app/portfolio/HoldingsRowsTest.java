/*
 * Tests that a holding row's Sell and Detail buttons and a portfolio table row's Buy/Sell button
 * open a ticket or quote page for the right symbol. Each test launches the app, signs in and
 * reaches the trade section with the private open helper, then taps a button. It then uses opened
 * to find the fragment other than the portfolio that the tap showed, and inspects its data.
 */
package app.portfolio;

import android.os.Looper;

import app.holding.OrderData;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;
import portfolio.PortfolioTableView;
import ticket.TicketController;

import app.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The holdings rows (live bid/ask; Sell, Detail); the portfolio table's Buy/Sell button. */
@RunWith(RobolectricTestRunner.class)
public class HoldingsRowsTest {
  private RootMXViewCtrl root;

  /**
   * Like PortfolioViewTest.open(root), but waits for three holding rows rather than three rows, so
   * the holding views exist before they are tapped.
   */
  private static PortfolioView open(RootMXViewCtrl root) throws Exception {
    root.navigateTo(ViewKey.EquityTrade, null);
    shadowOf(Looper.getMainLooper()).idle();
    Start.waitFor(() -> PortfolioViewTest.page(root) != null && PortfolioViewTest.page(root).holdingRows.size() == 3);
    return PortfolioViewTest.page(root);
  }

  /** The page other than the portfolio that the tap opened. */
  private static Object opened(RootMXViewCtrl root) {
    // Idling first lets the fragment change from the tap take effect. The method returns the first
    // fragment that is not a PortfolioView, or null if there is none.
    shadowOf(Looper.getMainLooper()).idle();
    for (androidx.fragment.app.Fragment f : root.getSupportFragmentManager().getFragments()) {
      if (!(f instanceof PortfolioView)) {
        return f;
      }
    }
    return null;
  }

  @Test
  public void rowsTradeAndOpenTheQuote() throws Exception {
    root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    HoldingsRowView row = open(root).holdingRows.get(0);
    Start.waitFor(() -> row.views.bidPrice.getText().length() > 0 && row.views.unrealizedPL.getText().length() > 0);
    row.views.sellButton.performClick();
    TicketController ticket = (TicketController) opened(root);
    assertEquals("S", ((OrderData) ticket.data).side);
    assertEquals("700", ((OrderData) ticket.data).symbol);
    // Calling open again navigates back to the trade section and returns the portfolio fragment
    // before the second row's Detail button is tapped.
    open(root).holdingRows.get(1).views.detailButton.performClick();
    Object quote = opened(root);
    // The quote page's data is expected to be the second row's symbol "5". String.valueOf keeps
    // the failure message readable when quote is null.
    assertTrue(String.valueOf(quote), quote != null && "5".equals(((base.BaseFragment) quote).data));
  }

  @Test
  public void tableButtonsOpenTheTicket() throws Exception {
    root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    // The third table row is expected to be the 2800 holding, and its button opens a sell ticket
    // for it.
    PortfolioTableView tableRow = open(root).tableRows.get(2);
    tableRow.cells.buySellButton.performClick();
    TicketController ticket = (TicketController) opened(root);
    assertEquals("S", ((OrderData) ticket.data).side);
    assertEquals("2800", ((OrderData) ticket.data).symbol);
  }
}
