/*
 * Tests of the quote meter page. After a quote is opened, the meter shows the usage count the
 * server reported, the free remainder out of 500 and the captions. A second test stops the server
 * and forces a used-up free quota in charge mode; the charge note then shows and the free and
 * charge views are hidden. meter navigates to ViewKey.QuoteMeter and finds the page among the
 * fragments.
 */
package app.quote;

import android.view.View;
import android.widget.TextView;

import app.Start;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;
import fieldCore.QuoteField;
import fieldCore.ViewKey;
import holder.VisibilityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.quote.QuotePageTest.idle;
import static app.quote.QuotePageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The quote meter page shows the usage the stand-in counts per user. */
@RunWith(RobolectricTestRunner.class)
public class QuoteMeterTest {
  /**
   * Returns null if no QuoteMeterPage is among the fragments after idling.
   */
  static QuoteMeterPage meter(RootMXViewCtrl root) {
    root.navigateTo(ViewKey.QuoteMeter, null);
    idle();
    for (Object f : root.getSupportFragmentManager().getFragments()) {
      if (f instanceof QuoteMeterPage) {
        return (QuoteMeterPage) f;
      }
    }
    return null;
  }

  /**
   * Reads the text of a holder field that is a TextView.
   */
  static String text(Object view) {
    return ((TextView) view).getText().toString();
  }

  @Test
  public void showsCountedUsageWithCaptions() throws Exception {
    QuotePage quote = QuotePageTest.open("AAPL.US");
    // The name starting with the symbol shows the quote has loaded, and the usage read below is
    // expected to count it.
    waitFor(() -> quote.nameView.getText().toString().startsWith("AAPL.US "));
    QuoteMeterPage page = meter(quote.host);
    assertNotNull(page);
    VisibilityHolder views = page.meterView.viewHolder;
    // Polling avoids reading a zero count before the first meter message arrives.
    waitFor(() -> page.meterData.headerCount > 0);
    int used = page.meterData.headerCount;
    assertEquals(String.valueOf(used), text(views.lblValHeader));
    // Free left is 500 minus used. For example, 3 used shows 497.
    assertEquals(String.valueOf(500 - used), text(views.lblValFree));
    assertEquals("500", text(views.lblValFreeSub));
    assertEquals("Accumulated Usage", text(views.lblCapHeader));
    assertEquals("Free Quotes Left", text(views.lblCapFree));
    assertEquals("Max Quotes", text(views.lblCapFreeSub));
    assertEquals("Charged Usage", text(views.lblCapCharge));
    assertEquals(View.VISIBLE, views.viewCharge.getVisibility());
  }

  @Test
  public void usedUpFreeQuotaShowsTheChargeNote() throws Exception {
    QuoteMeterPage page = meter(Start.launch());
    // Waits for a meter message to set the 500 limit.
    waitFor(() -> page.meterData.freeSubCount == 500);
    // no later meter message from the stand-in overwrites the usage set here
    Start.standIn.stop();
    // a meter message already on its way is taken before the usage is set
    Thread.sleep(200);
    idle();
    // Zero free quotes with charge mode on is the state the charge note is expected for.
    page.meterData.freeCount = 0;
    page.meterData.chargeMode = true;
    page.meterData.chargeSubCount = 10;
    // Notifying FreeLeft makes the meter view rebind from the fields just set.
    page.meterData.notifyChanged(QuoteField.FreeLeft);
    idle();
    VisibilityHolder views = page.meterView.viewHolder;
    assertEquals("Your next quote will be charged.", text(views.lblCapFreeNote));
    assertEquals(View.VISIBLE, views.lblCapFreeNote.getVisibility());
    // INVISIBLE keeps the hidden views' space in the layout, unlike GONE.
    assertEquals(View.INVISIBLE, views.lblCapFree.getVisibility());
    assertEquals(View.INVISIBLE, views.viewCharge.getVisibility());
  }
}
