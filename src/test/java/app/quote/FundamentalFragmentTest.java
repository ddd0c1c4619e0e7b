/*
 * Checks that the fundamentals tab loads a widget URL on the local server for the stock, with
 * language and theme parameters, and that the served page reflects them. It then checks that
 * clearing ServerConfig's fundamentalUrl and reloading hides the web view and shows a Service
 * unavailable label.
 */
package app.quote;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.Start;
import config.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static app.quote.QuotePageTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fundamentals tab loads the stand-in's widget page for the stock, language and theme. */
@RunWith(RobolectricTestRunner.class)
public class FundamentalFragmentTest {
  @Test
  public void widgetForStockOrServiceLabel() throws Exception {
    QuotePage page = QuotePageTest.open("AAPL.US");
    page.tabButtons[1].performClick();
    idle();
    FundamentalFragment tab = page.fundamental;
    assertTrue(tab.isAdded());
    // The expected URL carries the stock, lang=en, theme=dark and two fixed flags.
    String url = "http://127.0.0.1:" + Start.standIn.port()
        + "/widgets/fundamental/Widget2?stk=AAPL.US&lang=en&theme=dark&incog=1&hprchg=1";
    assertEquals(url, shadowOf((WebView) tab.webHolder.webView).getLastLoadedUrl());
    try (InputStream in = new URL(url).openStream()) {
      String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(html.contains("<h3 id=\"stock\">AAPL.US</h3>"));
      assertTrue(html.contains("<body class=\"dark\">"));
    }

    // With no URL configured, reloadUrl is expected to swap the web view for the service label.
    ServerConfig.instance.fundamentalUrl = null;
    tab.reloadUrl();
    idle();
    TextView label = (TextView) tab.webHolder.serviceLabel;
    assertEquals(View.VISIBLE, label.getVisibility());
    assertEquals("Service unavailable", label.getText().toString());
    assertEquals(View.GONE, ((View) tab.webHolder.webView).getVisibility());
  }
}
