/*
 * Robolectric tests that start the app, open the market info page and check its quote table: live
 * prices in the rows, the category picker switching markets, the grey market and crypto tabs, and
 * stock search handing a chosen stock back to the table. Each test begins after start() has waited
 * for drawn rows. table() and row() re-read the top fragment on every call, so they follow page
 * and tab changes. waitFor runs the paused main looper while it polls, so quote updates posted to
 * the main thread land between checks.
 */
package app.quote.table;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.Start;
import app.market.MarketInfoFragment;
import catalog.CategoryItem;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;
import panels.SearchFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info page's quote tables and the stock search, from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class QuoteTableTest {
  /**
   * A new shell activity for each test; every lookup below goes through its fragment manager.
   */
  private RootMXViewCtrl root;

  @Before
  public void start() throws Exception {
    root = Start.launch();
    root.navigateTo(ViewKey.EquityInfo, null);
    // The table fragment and its rows appear only after navigation has run, so the test waits for
    // at least one drawn row. The null checks come first because table() returns null while the
    // page or tab is still switching.
    waitFor(() -> table() != null && table().tableView != null && table().tableView.getChildCount() > 0);
  }

  /**
   * Polls up to 200 rounds. Each round sleeps 25 ms of real time and then advances the paused main
   * looper by 25 ms, so both background threads and posted main-thread work move on; the wait is
   * bounded near 5 seconds of each. The final assert checks the condition once more, so one met on
   * the last round still passes.
   */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // The condition is tested before every round, so one already met returns at once without
    // sleeping.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(25);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }
    assertTrue("condition not met", condition.getAsBoolean());
  }

  private MarketInfoFragment info() {
    // Unlike table(), this casts the top fragment without checking it, so it throws
    // ClassCastException if the top page is not the market info page.
    return (MarketInfoFragment) root.getSupportFragmentManager().getFragments().get(root.getSupportFragmentManager().getFragments().size() - 1);
  }

  /**
   * Returns null when there are no fragments, when the top one is not a MarketInfoFragment, or
   * when its current tab is not a quote table, so waitFor conditions can call it during
   * transitions.
   */
  private QuoteTableFragment table() {
    List<Fragment> pages = root.getSupportFragmentManager().getFragments();
    Fragment page = pages.isEmpty() ? null : pages.get(pages.size() - 1);
    Fragment current = page instanceof MarketInfoFragment ? ((MarketInfoFragment) page).currentFragment : null;
    return current instanceof QuoteTableFragment ? (QuoteTableFragment) current : null;
  }

  private StockQuoteRow row(int index) {
    // The index counts drawn child views, not list items.
    return (StockQuoteRow) table().tableView.getChildAt(index);
  }

  @Test
  public void hkTableShowsLiveQuotesAndPickerSwitchesMarket() throws Exception {
    // Waits until the price cell holds more than one character, which the test takes as a sign
    // that a quote has been written into it.
    waitFor(() -> row(0).holder.nominal.getText().length() > 1);
    // the first HK stock of the stock list, priced by the stand-in's quote stream
    assertEquals("00001", ((app.quote.ui2.StockNameView) row(0).holder.nameView).nameViews.codeView.getText().toString());
    // The price must be made only of digits and dots.
    assertTrue(row(0).holder.nominal.getText().toString().matches("[0-9.]+"));
    // the change cells come from the same quote message as the price
    assertEquals(formatUtils.Formatter.format(formatUtils.FormatType.NetChg, row(0).subscription.netChange, Integer.MIN_VALUE),
        row(0).holder.netChange.getText().toString());

    // Kept in a local because the dialog and list are read again after the category changes.
    QuoteTableFragment table = table();
    table.categoryLabel.performClick();
    // The selector is found by a depth-first search of the dialog window's view tree (find below).
    DualListSelector selector = find(table.dialog.getWindow().getDecorView());
    // the category shown is marked; a market picked alone picks its category
    assertTrue(selector.isRightSelected(0));
    selector.selectLeft(selector.leftItems.indexOf(CategoryItem.US));
    selector.confirmSelection(null);
    // contentEquals compares the CharSequence text directly, with no String conversion.
    waitFor(() -> "AAPL".contentEquals(((app.quote.ui2.StockNameView) row(0).holder.nameView).nameViews.codeView.getText()));
    assertEquals(3, table.tableView.items.size());
    // Confirming the selection also closes the dialog.
    assertTrue(!table.dialog.isShowing());
  }

  @Test
  public void greyMarketAndCryptoTabsListTheirOwnQuotes() throws Exception {
    // the grey market's codes are asked for with the app config's suffix, so they get their own quotes
    info().viewHolder.selectView.getChildAt(3).performClick();
    // Tab child 3 is the grey market. The wait requires the GM symbol, exactly two rows and a
    // price in the first row.
    waitFor(() -> table() != null && "GM".equals(table().currentSymbol) && table().tableView.getChildCount() == 2
        && row(0).holder.nominal.getText().length() > 1);
    // The code is subscribed with a suffix, so 2800 is requested as "2800_GM".
    assertEquals("2800_GM", row(0).subscription.symbol);
    info().viewHolder.selectView.getChildAt(5).performClick();
    waitFor(() -> table() != null && "CRYPTO".equals(table().currentSymbol) && table().tableView.getChildCount() == 3
        && row(0).holder.nominal.getText().length() > 1);
    assertEquals("BTC", ((app.quote.ui2.StockNameView) row(0).holder.nameView).nameViews.codeView.getText().toString());
  }

  /**
   * Returns the view itself if it is a DualListSelector, otherwise the first match among its
   * children searched in order, or null when there is none.
   */
  private static DualListSelector find(View view) {
    if (view instanceof DualListSelector) {
      return (DualListSelector) view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        DualListSelector found = find(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void searchFindsByNameAndHandsTheStockBack() throws Exception {
    info().viewHolder.searchButton.performClick();
    waitFor(() -> root.currentPage() == ViewKey.Search);
    SearchFragment search = root.searchCtrl;
    waitFor(() -> search.searchBox != null);
    // No wait follows setText, so the result list is expected to be filtered synchronously by the
    // text change.
    search.searchBox.setText("tencent");
    // the name matches TENCENT and its three warrants and CBBCs; a code matches from its start
    assertEquals(4, search.resultList.size());
    search.searchBox.setText("700");
    assertEquals(1, search.resultList.size());
    // Tapping result 0 hands that stock back to the info page.
    search.resultView.performItemClick(null, 0, 0);
    waitFor(() -> root.currentPage() == ViewKey.EquityInfo);
    assertEquals("HK", table().currentSymbol);
    // 00700 is the 11th HK stock of the list; the table scrolls to it
    assertEquals("700", table().tableView.items.get(10).symbol);
    assertEquals(10, table().tableView.getSelectedItemPosition());

    // a crypto instrument selects the crypto tab with its table
    info().viewHolder.searchButton.performClick();
    // The search page is opened a second time, so the test waits for it to resume rather than for
    // its page key.
    waitFor(search::isResumed);
    search.searchBox.setText("eth");
    search.resultView.performItemClick(null, 0, 0);
    waitFor(() -> table() != null && "CRYPTO".equals(table().currentSymbol) && table().tableView.getChildCount() > 1);
    assertEquals(5, info().viewHolder.selectView.getSelected());
    // The searched crypto instrument ends up selected at row position 1.
    assertEquals(1, table().tableView.getSelectedItemPosition());
    // the row's tap opens its quote page
    table().tableView.performItemClick(table().tableView.getChildAt(1), 1, 1);
    // Passes once any fragment is a QuotePage whose data context holds the symbol "ETH.CC".
    waitFor(() -> root.getSupportFragmentManager().getFragments().stream()
        .anyMatch(f -> f instanceof app.quote.QuotePage && "ETH.CC".equals(((app.quote.QuotePage) f).dataContext.symbol)));
  }
}
