package app.quote.ui;

import android.widget.ListView;

import app.Start;
import app.market.MarketInfoFragment;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The info page's futures tab from the start against the stand-in, and the list rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class ContractScreenTest {
  private static QuoteCell row(ContractScreen screen, int child) {
    return (QuoteCell) screen.listView.getChildAt(1 + child).getTag();
  }

  @Test
  public void futuresTabListsContractMonthsLiveWithPagesAndPicker() throws Exception {
    RootMXViewCtrl root = Start.launch();
    // the derivatives user's account trades futures, so the info page offers the Futures and Options tabs
    Start.signIn(root, "trader", "trade456");
    root.navigateTo(ViewKey.EquityInfo, null);
    Start.waitFor(() -> root.getSupportFragmentManager().getFragments().size() == 1
        && root.getSupportFragmentManager().getFragments().get(0) instanceof MarketInfoFragment);
    MarketInfoFragment info = (MarketInfoFragment) root.getSupportFragmentManager().getFragments().get(root.getSupportFragmentManager().getFragments().size() - 1);
    android.view.ViewGroup tabs = info.viewHolder.selectView;
    Start.waitFor(() -> tabs.getChildCount() == 8);
    // the app config's EnableFundSub adds the Funds tab
    assertEquals("Funds", ((android.widget.TextView) tabs.getChildAt(4)).getText().toString());
    assertEquals("Options", ((android.widget.TextView) tabs.getChildAt(7)).getText().toString());
    tabs.getChildAt(6).performClick();
    Start.waitFor(() -> info.currentFragment instanceof ContractScreen);
    ContractScreen screen = (ContractScreen) info.currentFragment;
    // both months quoted: the stand-in answers any month of a contract it lists
    Start.waitFor(() -> screen.listView.getChildCount() == 3 && row(screen, 0).views.nominal.getText().length() > 1
        && row(screen, 1).views.nominal.getText().length() > 1);
    Calendar now = Calendar.getInstance();
    // the spot month's quote from the stand-in, on page 0 with the cash label
    assertEquals(ContractScreen.monthSymbol("HSI", now.get(Calendar.MONTH), now.get(Calendar.YEAR)), row(screen, 0).quote.symbol);
    assertEquals("Cash", row(screen, 0).views.monthLabel.getText().toString());
    assertTrue(row(screen, 0).views.nominal.getText().toString().matches("[0-9,]+ "));

    screen.pageButton.performClick();
    screen.pageButton.performClick();
    // page 3 of 4: the last three trades, each step's trade pushing the others down
    Start.waitFor(() -> row(screen, 0).views.lastQty1 != null && row(screen, 0).views.lastPrice1.getText().length() > 0);
    String[] trade1 = {row(screen, 0).views.lastPrice1.getText().toString(), row(screen, 0).views.lastQty1.getText().toString()};
    Start.waitFor(() -> trade1[0].equals(row(screen, 0).views.lastPrice2.getText().toString())
        && trade1[1].equals(row(screen, 0).views.lastQty2.getText().toString()));
    screen.pageButton.performClick();
    Start.waitFor(() -> row(screen, 0).views.openInterest != null && row(screen, 0).views.openInterest.getText().length() > 0);
    // page 4 of 4: life statistics, the month named by its code
    assertEquals(3, screen.adapter.page);
    assertEquals(QuoteListAdapter.MONTHS.get(now.get(Calendar.MONTH)), row(screen, 0).views.monthLabel.getText().toString().substring(0, 3));

    screen.openPicker();
    ContractPicker picker = (ContractPicker) ((android.view.ViewGroup) screen.dialogHolder.dialog.findViewById(android.R.id.content)).getChildAt(0);
    picker.selectLeft(1);
    picker.confirmSelection(null);
    Start.waitFor(() -> "HHI".equals(screen.activeCode) && row(screen, 0).quote.symbol.startsWith("HHI"));
    assertTrue(!screen.dialogHolder.dialog.isShowing());

    // the Options tab lists option series the same way, quoted by the stand-in
    tabs.getChildAt(7).performClick();
    Start.waitFor(() -> info.currentFragment instanceof ContractScreen && info.currentFragment != screen);
    ContractScreen options = (ContractScreen) info.currentFragment;
    Start.waitFor(() -> options.listView.getChildCount() == 3 && row(options, 0).views.nominal.getText().length() > 1);
    assertEquals(ContractScreen.monthSymbol("HSI25400C", now.get(Calendar.MONTH), now.get(Calendar.YEAR)), row(options, 0).quote.symbol);
    assertEquals("HSI 25400 Call \u25BE", options.contractButton.getText().toString());
    // the options move by whole points: the price shown and its change agree
    for (int step = 0; step < 3; step++) {
      Object volume = row(options, 0).quote.volume;
      Start.waitFor(() -> row(options, 0).quote.volume != null && !row(options, 0).quote.volume.equals(volume));
      QuoteViews views = row(options, 0).views;
      assertEquals(Double.parseDouble(views.nominal.getText().toString().trim().replace(",", "")) - row(options, 0).quote.prevClose,
          Double.parseDouble(views.netChange.getText().toString().replace(",", "")), 0);
    }
    // a row's tap opens the series' quote page
    options.listView.performItemClick(options.listView.getChildAt(1), 1, 1);
    Start.waitFor(() -> root.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof app.quote.QuotePage
        && row(options, 0).quote.symbol.equals(((app.quote.QuotePage) f).dataContext.symbol)));
  }

  /** Positions run group row, then its children; view types header = section, child = sections + section. */
  @Test
  public void sectionedPositionsAndTypes() {
    QuoteListAdapter adapter = new QuoteListAdapter(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).get(),
        new ListView(org.robolectric.RuntimeEnvironment.getApplication()));
    adapter.sections = new ArrayList(List.of(new AbstractMap.SimpleEntry<>(0, 3), new AbstractMap.SimpleEntry<>(4, 2)));
    adapter.quotes = new ArrayList(java.util.Collections.nCopies(7, null));
    assertEquals(2, adapter.getGroupCount());
    assertEquals(0, adapter.getItemViewType(0));
    assertEquals(2, adapter.getItemViewType(2));
    assertEquals(1, adapter.getItemViewType(4));
    assertEquals(3, adapter.getItemViewType(6));
    assertEquals(1.23, QuoteCell.roundDown(2, 1.239), 0);
    assertEquals(-1.2, QuoteCell.roundDown(1, -1.25), 0);
  }
}
