package app.quote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static app.quote.QuotePageTest.idle;
import static app.quote.QuotePageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The detail grids show the fields of the symbol's kind live, with the underlying's data. */
@RunWith(RobolectricTestRunner.class)
public class QuotePairViewTest {
  /** Caption to value of the rows UCQuotePairView shows. */
  static Map<String, View> pairRows(QuotePage page) {
    Map<String, View> rows = new LinkedHashMap<>();
    ViewGroup list = page.pairView.viewHolder.view;
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      rows.put(((TextView) row.findViewById(ViewIds.lblCap)).getText().toString(), row.findViewById(ViewIds.lblVal));
    }
    return rows;
  }

  static String value(Map<String, View> rows, String caption) {
    View view = rows.get(caption);
    return view == null ? null : ((TextView) view).getText().toString();
  }

  /** Caption to value of QuoteTCPairView's grid (caption and first value of each row). */
  static Map<String, String> gridRows(QuotePage page) {
    Map<String, String> rows = new LinkedHashMap<>();
    ViewGroup grid = (ViewGroup) page.tcPairView.getChildAt(0);
    for (int i = 0; i < grid.getChildCount(); i++) {
      LinearLayout row = (LinearLayout) grid.getChildAt(i);
      if (row.getChildCount() > 1) {
        rows.put(((TextView) row.getChildAt(0)).getText().toString(), ((TextView) row.getChildAt(1)).getText().toString());
      }
    }
    return rows;
  }

  /** A stock's grids: the 52-week range keeps the price's third decimal; the imbalance row shows its side and quantity. */
  @Test
  public void stockGridsShowTheYearRangeAndTheImbalance() throws Exception {
    QuotePage page = QuotePageTest.open("AAPL.US");
    waitFor(() -> !"".equals(gridRows(page).getOrDefault("52W High", "")) && !"".equals(value(pairRows(page), "Imbalance Qty")));
    assertTrue(gridRows(page).get("52W High").matches("[0-9,]+\\.[0-9]{3}"));
    assertTrue(value(pairRows(page), "Imbalance Qty").matches("[BS] [0-9.,]+[KMB]?"));
  }

  /** The grids of a CBBC; a tap on its underlying row opens the underlying's quote. */
  @Test
  public void cbbcGridsThenTheUnderlyingsQuote() throws Exception {
    // an HK symbol opens the HK quote page; the grids of QuotePage are shown for the CBBC directly
    QuotePage page = new QuotePage();
    page.setData("55555");
    app.Start.launch().showFragment(fieldCore.ViewKey.Quote, page, false);
    idle();
    assertEquals(page.chartViews.layoutCtrl.column, page.chartViews.chartView.getParent());
    waitFor(() -> "0700".equals(value(pairRows(page), "Underlying")));
    waitFor(() -> gridRows(page).containsKey("Discount") && !"".equals(gridRows(page).get("Udrly Price")));
    assertEquals(String.format("%,.3f", page.udrlyContext.nominal), gridRows(page).get("Udrly Price"));
    Map<String, View> rows = pairRows(page);
    assertEquals("468.000", value(rows, "Call Price"));

    quoteModel.DataContext underlying = page.udrlyContext;
    ((View) rows.get("Underlying").getParent()).performClick();
    idle();
    assertTrue(page.dataContext == underlying && !"55555".equals(underlying.symbol));
  }
}
