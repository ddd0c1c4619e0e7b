/*
 * Checks the auto-portfolio grid's unrealized P/L and the rights grid's texts for the demo account
 * once the auto-portfolio position has a market price.
 */
package app.portfolio;

import android.os.Looper;

import fieldCore.QuoteField;

import app.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The auto-portfolio position and the rights entitlement the stand-in holds, in their grids. */
@RunWith(RobolectricTestRunner.class)
public class DetailGridsTest {
  @Test
  public void gridsShowThePositionAndTheEntitlement() throws Exception {
    PortfolioView page = PortfolioViewTest.open("demo", "demo123");
    Start.waitFor(() -> page.autoPortfolio != null && page.autoPortfolio.marketPrice != null);
    // Idles the looper so the grids rebind with the price just seen before their texts are read.
    shadowOf(Looper.getMainLooper()).idle();
    double price = page.autoPortfolio.marketPrice.doubleValue();
    // The expected P/L is 3000 × price minus 3000 × 5.40, formatted with grouping and two
    // decimals. For example, a price of 6.00 gives 18,000 − 16,200 = 1,800.00.
    assertEquals(String.format("%,.2f", price * 3000 - 3000 * 5.40),
        page.autoView.valueViews.get(QuoteField.UnrealizedPL).getText().toString());
    List<String> rights = Start.texts(page.rightsView);
    assertTrue(rights.toString(), rights.contains("Rights issue of Ping An") && rights.contains("1:5")
        && rights.contains("2,000") && rights.contains("2026/12/01"));
  }
}
