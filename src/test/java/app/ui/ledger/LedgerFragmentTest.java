/*
 * Robolectric test of the statement page. It signs in, creates the ledger page directly and shows
 * it under the equity trade key. It then checks the order of the rows, which cells a masked entry
 * blanks, how many distinct entry types appear, and how the kind picker narrows the rows. cell()
 * reads one column's text from a row of the viewRows container.
 */
package app.ui.ledger;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.Start;
import app.login.ViewIds;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.Category;
import fieldCore.PageType;
import fieldCore.ViewKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statement, opened signed in: the month's entries newest first, masked ones blanked, the option picker. */
@RunWith(RobolectricTestRunner.class)
public class LedgerFragmentTest {
  /**
   * Each row must be a ViewGroup whose children are TextViews; any other layout makes the casts
   * throw.
   */
  private static String cell(ViewGroup rows, int row, int column) {
    return ((TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(column)).getText().toString();
  }

  @Test
  public void monthEntriesMaskedAndPicker() throws Exception {
    RootMXViewCtrl root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    LedgerFragment page = (LedgerFragment) root.createPage(PageType.Ledger, Category.Equity, null);
    root.showFragment(ViewKey.EquityTrade, page, true);
    shadowOf(Looper.getMainLooper()).idle();
    ViewGroup rows = page.getView().findViewById(ViewIds.viewRows);
    // Waits for 26 rows, with column 8 of row 1 filled in. Row 0 is skipped by every check below,
    // which start at index 1.
    Start.waitFor(() -> rows.getChildCount() == 26 && cell(rows, 1, 8).length() > 0);

    // newest first; a masked entry shows no dates, reference or type, but its amount
    assertEquals("", cell(rows, 1, 0) + cell(rows, 1, 1) + cell(rows, 1, 2) + cell(rows, 1, 3));
    assertEquals("8,000.00", cell(rows, 1, 8));
    assertEquals("2026/12/13", cell(rows, 3, 0));
    assertEquals("Withdrawal", cell(rows, 3, 3));
    Set<String> types = new HashSet<>();
    for (int i = 1; i < rows.getChildCount(); i++) {
      types.add(cell(rows, i, 3));
    }
    // Masked entries give an empty type, which must not count as one of the 20 types.
    types.remove("");
    assertEquals(20, types.size());

    page.getView().findViewById(ViewIds.btnOptions).performClick();
    assertTrue(page.opened);
    page.getView().findViewById(ViewIds.lblVal_Kind).performClick();
    assertTrue(page.popup.isShowing());
    // This new ListView only serves as the parent for getView; the view for picker item 2 is
    // clicked directly.
    ListView list = new ListView(page.getContext());
    page.listAdapter.getView(2, null, list).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Stock movements", ((TextView) page.getView().findViewById(ViewIds.lblVal_Kind)).getText().toString());
    // Picking Stock movements narrows the rows from 26 to 10, and the popup closes.
    assertEquals(10, rows.getChildCount());
    assertTrue(!page.popup.isShowing());
  }
}
