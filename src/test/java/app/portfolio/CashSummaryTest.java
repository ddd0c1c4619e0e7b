/*
 * Robolectric tests that sign in, open the trade section through PortfolioViewTest.open, and check
 * two things. The first is the cash summary label and the expandable panel against
 * AccountSession's cash data. The second is that the holding model's unrealized P/L equals the sum
 * of the positions' P/L. Values arrive after sign-in, so each check polls with Start.waitFor
 * before asserting.
 */
package app.portfolio;

import android.os.Looper;

import accounts.AccountSession;
import formatUtils.FormatType;
import formatUtils.Formatter;

import app.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cash summary and the expandable key/value panel, from the feed's cash and holdings. */
@RunWith(RobolectricTestRunner.class)
public class CashSummaryTest {
  @Test
  public void summaryAndPanelShowTheAccount() throws Exception {
    PortfolioView page = PortfolioViewTest.open("demo", "demo123");
    Start.waitFor(() -> page.cashView.views.lblPurchasingPower.getText().length() > 0
        && page.cashView.views.lblUnrealizedPL.getText().length() > 0);
    double buyingPower = AccountSession.instance.cash.optDouble("buyingPower");
    // The expected text comes from the same Formatter call and format type the label is checked
    // against, so the test checks which value and format the label uses, not the formatter's
    // rounding.
    assertEquals(Formatter.format(FormatType.FormatCashAmtKMBT, buyingPower, Integer.MIN_VALUE),
        page.cashView.views.lblPurchasingPower.getText().toString());
    page.expandHolder.button.performClick();
    String power = Formatter.format(FormatType.FormatBuyPower, buyingPower, Integer.MIN_VALUE);
    Start.waitFor(() -> {
      // Idling the main looper inside the poll lets posted expansion and layout work run between
      // checks, so the panel's texts can change while waiting.
      shadowOf(Looper.getMainLooper()).idle();
      return page.expanded && Start.texts(page.panelView).contains(power);
    });
    List<String> texts = Start.texts(page.panelView);
    assertTrue(texts.toString(), texts.contains("Buying Power (HKD)")
        && texts.contains(page.cashView.views.lblUnrealizedPL.getText().toString()));
  }

  @Test
  public void unrealizedPlIsTheRowsSumWithTheirMultipliers() throws Exception {
    PortfolioView page = PortfolioViewTest.open("trader", "trade456");
    // Waits until no position's P/L is NaN and their sum matches the holding model's total within
    // 1e-6. One NaN would make the sum NaN and the comparison false, so the NaN check comes first.
    Start.waitFor(() -> page.positions.values().stream().noneMatch(p -> Double.isNaN(p.unrealizedPL))
        && Math.abs(page.positions.values().stream().mapToDouble(p -> p.unrealizedPL).sum()
            - page.holdingModel.unrealizedPL.doubleValue()) < 1e-6);
  }
}
