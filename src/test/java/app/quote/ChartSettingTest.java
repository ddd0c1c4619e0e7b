/*
 * Checks that taps in the chart settings change the URL loaded into the chart WebView, and that
 * the local server at Start.standIn answers that URL with a page that reflects the settings. The
 * test taps the type and range controls, then edits a moving-average period through the info
 * popup. Each accepted change must show up as the last loaded URL. A period out of range leaves
 * the label unchanged.
 */
package app.quote;

import android.webkit.WebView;

import app.Start;
import app.quote.ui2.ChartSettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static app.quote.QuotePageTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chart settings drive the web chart the server info names; each change reloads it. */
@RunWith(RobolectricTestRunner.class)
public class ChartSettingTest {
  @Test
  public void typeRangeAndPeriodsReloadTheChart() throws Exception {
    QuotePage page = QuotePageTest.open("AAPL.US");
    ChartSettingView settings = page.chartSettings;
    WebView chart = (WebView) page.chartViews.chartView;
    // Both the chart page and its data parameter point at the local server, so the expected URL is
    // built from Start.standIn.port().
    String base = "http://127.0.0.1:" + Start.standIn.port() + "/chart/comp.html?symbol=AAPL.US&type=";
    String data = "&data=http://127.0.0.1:" + Start.standIn.port() + "/chart/data";
    // The first load carries Line, OneYear, sma 9,8,50 and rsi 9.
    assertEquals(base + "Line&range=OneYear&sma=9,8,50&rsi=9" + data, shadowOf(chart).getLastLoadedUrl());

    settings.views.typeBarIcon.performClick();
    settings.views.threeMonthLabel.performClick();
    // The activation states show that bar replaced line as the type and that three months is the
    // selected range.
    assertTrue(settings.views.typeBarIcon.isActivated());
    assertFalse(settings.views.typeLineIcon.isActivated());
    assertTrue(settings.views.threeMonthLabel.isActivated());

    settings.views.ma2Label.performClick();
    // Idling lets the popup open before its input is filled.
    idle();
    settings.listener.infoPopup.input.setText("20");
    settings.listener.infoPopup.okButton.performClick();
    assertEquals("20", settings.views.ma2Label.getText().toString());
    String url = base + "Bar&range=ThreeMonth&sma=9,20,50&rsi=9" + data;
    // Only the second sma period changes, to 20, along with the type and range set above.
    assertEquals(url, shadowOf(chart).getLastLoadedUrl());
    // a period past int's range, which the number pad can type, is ignored
    settings.views.ma2Label.performClick();
    idle();
    settings.listener.infoPopup.input.setText("99999999999");
    settings.listener.infoPopup.okButton.performClick();
    // 99999999999 is above Integer.MAX_VALUE (2,147,483,647), so the label keeps 20.
    assertEquals("20", settings.views.ma2Label.getText().toString());
    // Fetching the same URL shows that the server renders the chosen type and periods.
    try (InputStream in = new URL(url).openStream()) {
      String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(html.contains("Type: Bar") && html.contains("SMA: 9,20,50"));
    }
  }
}
