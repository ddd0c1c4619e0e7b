package app.quote.view;

import androidx.fragment.app.Fragment;

import app.Start;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import config.AppConfig;
import fieldCore.ViewKey;
import lormedor.LormeDorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main page's watch list from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class QuoteScreenTest {
  private static QuoteRowView row(QuoteScreen screen, int index) {
    return (QuoteRowView) screen.tableView.getChildAt(index);
  }

  @Test
  public void watchListShowsLivePricesAndEditsTheList() throws Exception {
    RootMXViewCtrl root = Start.launch();
    Start.waitFor(() -> root.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QuoteScreen));
    QuoteScreen screen = (QuoteScreen) root.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof QuoteScreen).findFirst().get();
    List<String> codes = AppConfig.current.serverInfo.watchlistCodes;
    Start.waitFor(() -> screen.tableView.getChildCount() > 2 && row(screen, 0).holder.nominalView.getText().length() > 1);
    // the server info's first code, priced by the stand-in's quote stream
    assertEquals("00700", row(screen, 0).quote.code);
    assertTrue(row(screen, 0).holder.nominalView.getText().toString().matches("[0-9,.]+"));
    // the US stock is named from the stock list, the fund (02800) shows its volume
    Start.waitFor(() -> Start.texts(row(screen, 7)).contains("APPLE"));
    Start.waitFor(() -> row(screen, 3).holder.volumeView.getText().toString().matches("[0-9.]+K?"));
    // the fund's price keeps the third decimal, its rise the sign
    Start.waitFor(() -> row(screen, 3).holder.nominalView.getText().toString().matches("[0-9,]+\\.[0-9]{3}")
        && row(screen, 3).holder.netChgView.getText().toString().startsWith(row(screen, 3).quote.netChange > 0 ? "+" : ""));

    // a row's tap opens the code's HK quote page; its star taken off there, the list shows without it on Back
    screen.tableView.performItemClick(row(screen, 0), 0, 0);
    Start.waitFor(() -> root.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LormeDorFragment));
    LormeDorFragment page = (LormeDorFragment) root.getSupportFragmentManager().getFragments().get(1);
    Start.waitFor(() -> "700".equals(page.currentSymbol) && page.primaryData != null);
    page.widgets.btn_AddToMyQuote.performClick();
    root.dismissFragment(page);
    Start.waitFor(() -> root.currentPage() == ViewKey.Main && !"00700".equals(row(screen, 0).quote.code));

    screen.visibilityHolder.secondaryView.performClick();
    Start.waitFor(() -> row(screen, 0) != null && row(screen, 0).holder.downButton != null);
    // in edit mode a row's tap opens nothing
    screen.tableView.performItemClick(row(screen, 0), 0, 0);
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals(ViewKey.Main, root.currentPage());
    String first = codes.get(0);
    String second = codes.get(1);
    row(screen, 0).holder.downButton.performClick();
    assertEquals(second, codes.get(0));
    assertEquals(first, codes.get(1));
    Start.waitFor(() -> second.equals(row(screen, 0).quote.code));

    row(screen, 0).holder.checkButton.performClick();
    Start.waitFor(() -> row(screen, 0).checked);
    // a language change keeps the tick, so the next theme change still draws it ticked
    screen.applyLanguage();
    assertTrue(row(screen, 0).checked);
    int size = codes.size();
    ((android.view.ViewGroup) screen.visibilityHolder.primaryView).getChildAt(0).performClick();
    assertEquals(size - 1, codes.size());
    assertFalse(codes.contains(second));
  }

  @Test
  public void vnRowsShowTheBidAndAskBar() throws Exception {
    core.AppContext.get().marketType = fieldCore.MarketType.VN;
    try {
      RootMXViewCtrl root = Start.launch();
      Start.waitFor(() -> root.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof QuoteScreen));
      QuoteScreen screen = (QuoteScreen) root.getSupportFragmentManager().getFragments().stream()
          .filter(f -> f instanceof QuoteScreen).findFirst().get();
      // the rows are drawn before their quotes come, then with the quantities the stand-in sends
      Start.waitFor(() -> screen.tableView.getChildCount() > 2 && row(screen, 0).quote.bidQty > 0);
    } finally {
      core.AppContext.get().marketType = fieldCore.MarketType.HK;
    }
  }
}
