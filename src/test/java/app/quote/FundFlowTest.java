/*
 * Tests of the fund-flow bars. First, the tab's inflow and outflow views get values, text colours
 * and weights. Second, UCFundFlowBarView.setValues computes its total and its bar weights. After
 * values are set, each test sleeps 500 ms and idles the main looper before reading the views.
 */
package app.quote;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.ThemeColor;
import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;
import formatUtils.UiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static app.quote.QuotePageTest.idle;
import static app.quote.QuotePageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The fund-flow tab shows the stand-in's inflow and outflow by order size. */
@RunWith(RobolectricTestRunner.class)
public class FundFlowTest {
  /**
   * A bar's share is read from its LinearLayout weight.
   */
  static float weight(android.view.View bar) {
    return ((LinearLayout.LayoutParams) bar.getLayoutParams()).weight;
  }

  @Test
  public void tabShowsBarsAndTotals() throws Exception {
    QuotePage page = QuotePageTest.open("AAPL.US");
    page.tabButtons[2].performClick();
    idle();
    UCFundFlowBarView in = page.fundFlow.inflow;
    waitFor(() -> in.values.size() == 4);
    // The sleep and idle let pending view updates run before texts and weights are checked.
    Thread.sleep(500);
    idle();
    assertTrue(in.views.lblValFund.getText().length() > 0);
    assertEquals(UiUtil.getColor(ThemeColor.BGCOLOR_FUNDIN_XL), in.views.lblValFund.getCurrentTextColor());
    assertEquals(UiUtil.getColor(ThemeColor.BGCOLOR_FUNDOUT_XL), page.fundFlow.outflow.views.lblValFund.getCurrentTextColor());
    float most = 0;
    for (UCFundFlowBarView view : new UCFundFlowBarView[] {in, page.fundFlow.outflow}) {
      for (android.view.View bar : List.of(view.views.viewBarXL, view.views.viewBarL, view.views.viewBarM, view.views.viewBarS)) {
        most = Math.max(most, weight(bar));
      }
    }
    // The largest of the eight bar weights across both views is expected to be exactly 1.
    assertEquals(1f, most, 0.001f);
  }

  @Test
  public void totalSkipsNegativesAndOutOfRangeBarsKeepTheMinimum() throws Exception {
    QuotePage page = QuotePageTest.open("NVDA.US");
    // a bar view of its own, so the page's live fund flow does not overwrite the values
    UCFundFlowBarView view = new UCFundFlowBarView(page.getActivity(), null);
    ((android.view.ViewGroup) page.getView()).addView(view);
    // The values are 30, -10, 20 and 80, with 40 as the second argument.
    view.setValues(new ArrayList<>(List.of(30.0, -10.0, 20.0, 80.0)), 40);
    Thread.sleep(500);
    idle();
    // The total 130 is 30 + 20 + 80; the -10 is left out.
    assertEquals("130", view.views.lblValFund.getText().toString());
    // The XL bar's 30 gives 0.75, which is 30 / 40. The L bar's -10 and the S bar's 80, which is
    // above 40, both get the 0.01 minimum weight.
    assertEquals(0.75f, weight(view.views.viewBarXL), 0.001f);
    assertEquals(0.01f, weight(view.views.viewBarL), 0.001f);
    assertEquals(0.01f, weight(view.views.viewBarS), 0.001f);
    // The negative value is still shown as the L bar's label.
    assertEquals("-10", ((TextView) view.views.lblBarL).getText().toString());
  }
}
