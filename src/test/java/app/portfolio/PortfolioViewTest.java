/*
 * Robolectric tests of the trade section's position list: card texts, live P/L, futures and cover
 * cards, language switches, and cancelling orders from the order book. The static open and page
 * helpers are shared with the other portfolio tests. open launches the app, signs in, navigates to
 * ViewKey.EquityTrade and polls until the PortfolioView fragment has three rows. page scans the
 * fragment manager for that fragment. Tests read the page's fields and poll with Start.waitFor,
 * because prices and order results arrive asynchronously.
 */
package app.portfolio;

import android.os.Looper;
import android.view.View;

import app.Start;
import app.holding.StockPosition;
import app.ui.portfolio.PositionRowHolder;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Trade entry shows the account's holdings as position cards, priced live. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioViewTest {
  @Test
  public void tradeEntryShowsTheHoldings() throws Exception {
    PortfolioView page = open("demo", "demo123");
    // Waits for the 700 position to have a positive market value, that is, to be priced, before
    // any text is read.
    Start.waitFor(() -> page.positions.get("700").stockMarketValue > 0);
    View view = page.getView();
    Start.waitFor(() -> Start.texts(view).contains("2,000"));
    List<String> texts = Start.texts(view);
    assertTrue(texts.toString(), texts.contains("700") && texts.contains("480.000"));
    // the card's name is the stock list's
    PositionRowHolder card = (PositionRowHolder) page.holdingsView.findViewHolderForAdapterPosition(0);
    assertEquals("TENCENT", card.rowViews.name.getText().toString());
    // the rows show the position's own P/L: a share's worth a point
    StockPosition held = page.positions.get("700");
    // The stock's P/L is quantity × (nominal − 480) with no multiplier. For example, a nominal of
    // 500 gives 2000 × 20 = 40,000.
    assertEquals(2000 * (held.nominal - 480), held.unrealizedPL, 1e-6);
    // The snapshot kept for the row must carry the same P/L as the position.
    assertEquals(held.unrealizedPL, page.snapshots.get("700").unrealizedPL.doubleValue(), 1e-6);
  }

  @Test
  public void derivativesAccountGetsTheFuturesAndCoverCards() throws Exception {
    PortfolioView page = open("trader", "trade456");
    StockPosition futures = page.positions.get("HSIZ6");
    Start.waitFor(() -> !Double.isNaN(futures.unrealizedPL));
    // The futures P/L carries a multiplier: 50 × 2 × (nominal − 25400). For example, a nominal of
    // 25500 gives 100 × 100 = 10,000.
    assertEquals(50 * 2 * (futures.nominal - 25400), futures.unrealizedPL, 1e-6);
    // Adapter positions 1 and 2 are expected to be the futures card and the cover card.
    PositionRowHolder hsi = (PositionRowHolder) page.holdingsView.findViewHolderForAdapterPosition(1);
    PositionRowHolder hhi = (PositionRowHolder) page.holdingsView.findViewHolderForAdapterPosition(2);
    assertTrue(hsi.isFutures && !hsi.isCover && hhi.isCover);
    assertEquals("1", hhi.rowViews.coverQty.getText().toString());
  }

  @Test
  public void languageChangeRetextsTheTabsAndRows() throws Exception {
    PortfolioView page = open("demo", "demo123");
    core.AppContext context = core.AppContext.get();
    // Each entry holds a Language constant name, the expected text of the second tab and the
    // expected Sell button text. The loop ends on English.
    String[][] scripts = {{"TraditionalChinese", "訂單記錄", "沽出"}, {"English", "Order Book", "Sell"}};
    for (String[] script : scripts) {
      context.language = i18n.Language.valueOf(script[0]);
      // Notifying CurrLang after setting the language, then idling, lets the views' listeners run
      // before the texts are read.
      context.notifyChanged(fieldCore.QuoteField.CurrLang);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(script[1], ((android.widget.TextView) page.selectView.getChildAt(1)).getText().toString());
      assertEquals(script[2], ((android.widget.Button) page.holdingRows.get(0).views.sellButton).getText().toString());
    }
  }

  @Test
  public void cancelsInTheBookFreeTheHoldingAndThePurchasingPower() throws Exception {
    RootMXViewCtrl root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    // A sell of 100 shares of 700 at 600 is expected to lower the available quantity from 2000 to
    // 1900.
    Start.order(root, "700", "600", "100", app.login.ViewIds.btn_Sell);
    PortfolioView page = open(root);
    assertEquals(1900, page.positions.get("700").availQty.longValue());
    // the sell and the earlier day's part-filled buy, cancelled on the order book's rows
    page.selectView.getChildAt(1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The order list is the second child of the current page's root view.
    android.widget.ListView list = (android.widget.ListView) ((android.view.ViewGroup) page.currentPage.getView()).getChildAt(1);
    for (int i = 0; i < 2; i++) {
      int row = i;
      // Waits for the row to exist and not yet read Cancelled, so each cancel acts on an order
      // that is still open.
      Start.waitFor(() -> list.getChildCount() > row && !Start.texts(list.getChildAt(row)).contains("Cancelled"));
      ((app.order.panel.OrderPanel) list.getChildAt(row)).viewHolder.cancelButton.performClick();
      ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
          .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
      // Waits for the row to read Cancelled before the next one is cancelled, so the two
      // confirmations do not overlap.
      Start.waitFor(() -> Start.texts(list.getChildAt(row)).contains("Cancelled"));
    }
    page.selectView.getChildAt(0).performClick();
    // Back on the holdings tab, the two cancels should restore the full 2000 available and buying
    // power of 1,000,000, which the label shows as 1.00M.
    Start.waitFor(() -> page.positions.get("700").availQty.longValue() == 2000
        && accounts.AccountSession.instance.cash.optDouble("buyingPower") == 1000000);
    assertEquals("1.00M", page.cashView.views.lblPurchasingPower.getText().toString());
  }

  /** Signs in and opens the trade section, once its three holdings are in. */
  static PortfolioView open(String user, String password) throws Exception {
    RootMXViewCtrl root = Start.launch();
    Start.signIn(root, user, password);
    return open(root);
  }

  /**
   * Callers rely on the three-row count that this method polls for before it returns the page.
   */
  static PortfolioView open(RootMXViewCtrl root) throws Exception {
    root.navigateTo(ViewKey.EquityTrade, null);
    shadowOf(Looper.getMainLooper()).idle();
    Start.waitFor(() -> page(root) != null && page(root).rows.size() == 3);
    return page(root);
  }

  /**
   * Returns the first PortfolioView among the fragments, or null if there is none.
   */
  static PortfolioView page(RootMXViewCtrl root) {
    for (androidx.fragment.app.Fragment f : root.getSupportFragmentManager().getFragments()) {
      if (f instanceof PortfolioView) {
        return (PortfolioView) f;
      }
    }
    return null;
  }
}
