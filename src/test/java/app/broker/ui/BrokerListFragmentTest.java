/*
 * Drives the broker page under Robolectric. Before each test it empties the BrokerDataSource
 * singleton, resets the connection state, launches the app with Start.launch, creates the Broker
 * page for the equity category, shows it under the equity trade key and idles the main looper. The
 * tests follow the page's background list load through its loaded flag and the singleton's broker
 * list, then click rows and buttons and check the views and WebView URLs the page shows. waitFor
 * alternates sleeping with draining the main looper so results posted back from the load can
 * arrive. The after-hook waits for the load so a late result cannot fill the next test's list.
 */
package app.broker.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.Start;
import appstate.AppContext2;
import brokerdata.BrokerDataSource;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import core.AppContext;
import fieldCore.Category;
import fieldCore.ConnectionState;
import fieldCore.PageType;
import fieldCore.QuoteField;
import fieldCore.ViewKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The broker page, opened as the trade section's page type Broker. */
@RunWith(RobolectricTestRunner.class)
public class BrokerListFragmentTest {
  private BrokerListFragment page;

  @Before
  public void open() throws Exception {
    // Emptying the shared list first means any brokers seen later must come from a load started
    // after this point.
    BrokerDataSource.getInstance().update(new ArrayList<>(), null);
    // Starting from ConnectionState.None keeps the connecting progress bar hidden, which
    // progressWhileConnecting toggles away from and back to.
    AppContext2.get().connectionState = ConnectionState.None;
    RootMXViewCtrl root = Start.launch();
    page = (BrokerListFragment) root.createPage(PageType.Broker, Category.Equity, null);
    root.showFragment(ViewKey.EquityTrade, page, true);
    // Robolectric's paused main looper runs posted work only when idled, so this lets the fragment
    // transaction from showFragment complete before a test reads the page's views.
    idle();
  }

  /** The page's list load lands before the next test resets the list, so it cannot fill that test's list. */
  @org.junit.After
  public void settle() throws Exception {
    waitFor(() -> page.loaded);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls up to 100 times with 50 ms sleeps, about five seconds, and drains the looper after
    // each sleep so main-thread callbacks can make the condition true; the final assert fails the
    // test if it never held.
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Thread.sleep(50);
      idle();
    }
    assertTrue(done.getAsBoolean());
  }

  private ViewGroup rows() {
    // The broker list fragment's root holds the row container as its first child, and each child
    // of that container is one broker row.
    return (ViewGroup) ((ViewGroup) page.brokerListFragment.getView()).getChildAt(0);
  }

  @Test
  public void listWithLogosThenWebPageAndBack() throws Exception {
    // the list fetched from this test's stand-in (a load an earlier test started may land first)
    String host = "http://127.0.0.1:" + Start.standIn.port() + "/";
    waitFor(() -> page.loaded && !BrokerDataSource.getInstance().brokers.isEmpty()
        && BrokerDataSource.getInstance().brokers.get(0).url.startsWith(host));
    assertEquals(8, rows().getChildCount());
    ViewGroup row = (ViewGroup) rows().getChildAt(2);
    // Child 0 of a row is the logo image and child 1 is the name; a non-null drawable shows the
    // logo reached the row.
    assertNotNull(((android.widget.ImageView) row.getChildAt(0)).getDrawable());
    assertEquals("Jade Brokerage", ((TextView) row.getChildAt(1)).getText().toString());
    assertEquals("Last Update: 2026/12/01 09:30", ((TextView) page.views.lastUpdateValueSnap).getText().toString());

    // Clicking the third row loads that broker's page in the page's WebView, on the same port as
    // the list host, and swaps the refresh button for a back button.
    row.performClick();
    idle();
    String url = "http://127.0.0.1:" + Start.standIn.port() + "/brokers/b03.html";
    assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    assertEquals(View.VISIBLE, page.views.backButton.getVisibility());
    assertEquals(View.GONE, page.views.refreshButton.getVisibility());

    // Back clears webInfo and loads about:blank, so the refresh button returns.
    page.views.backButton.performClick();
    idle();
    assertNull(page.webInfo);
    assertEquals("about:blank", shadowOf(page.webView).getLastLoadedUrl());
    assertEquals(View.VISIBLE, page.views.refreshButton.getVisibility());
  }

  @Test
  public void refreshReloadsOnlyWhileNothingIsLoaded() throws Exception {
    // Waiting first keeps the initial load from refilling the list after this test empties it.
    waitFor(() -> page.loaded);
    BrokerDataSource.getInstance().update(new ArrayList<>(), null);
    // With loaded forced to true the refresh click is expected to start nothing: after the
    // half-second sleep the list is still empty and the last-update value reads "-".
    page.loaded = true;
    page.views.refreshButton.performClick();
    Thread.sleep(500);
    idle();
    assertTrue(BrokerDataSource.getInstance().brokers.isEmpty());
    assertEquals("-", ((TextView) page.views.lastUpdateValue).getText().toString());

    // Clearing the flag lets the same click start a load, and the list refills to eight brokers.
    page.loaded = false;
    page.views.refreshButton.performClick();
    waitFor(() -> BrokerDataSource.getInstance().brokers.size() == 8);
  }

  @Test
  public void footerSnapWhenShownNormalWhenHidden() {
    // These params are read once and checked again after the change, so the later margin assertion
    // passes only if the page updates this same params object.
    LinearLayout.LayoutParams list = (LinearLayout.LayoutParams) page.views.brokerList.getLayoutParams();
    assertEquals(View.VISIBLE, page.views.bottomSnapContainer.getVisibility());
    assertEquals(View.GONE, page.views.bottomContainer.getVisibility());
    assertEquals(AppContext.get().dp(32), list.bottomMargin);
    assertEquals(0, page.views.footerSnap.getLayoutParams().height);

    // Setting visibility to GONE and calling updateLayoutHeight switches to the normal bottom
    // container, with a 50 dp list margin instead of 32 dp.
    page.visibility = View.GONE;
    page.updateLayoutHeight();
    idle();
    assertEquals(View.GONE, page.views.bottomSnapContainer.getVisibility());
    assertEquals(View.VISIBLE, page.views.bottomContainer.getVisibility());
    assertEquals(AppContext.get().dp(50), list.bottomMargin);
    assertEquals("Last Update: ", ((TextView) page.views.lastUpdateCaption).getText().toString());
  }

  @Test
  public void progressWhileConnecting() {
    AppContext2 state = AppContext2.get();
    ViewGroup root = (ViewGroup) page.getView();
    // The asserts run without idling, so notifyChanged on QuoteField.ConnState must reach the page
    // and set the progress bar, the root view's last child, before it returns.
    state.connectionState = ConnectionState.Connecting;
    state.notifyChanged(QuoteField.ConnState);
    ProgressBar progress = (ProgressBar) root.getChildAt(root.getChildCount() - 1);
    assertEquals(View.VISIBLE, progress.getVisibility());
    state.connectionState = ConnectionState.None;
    state.notifyChanged(QuoteField.ConnState);
    assertEquals(View.GONE, progress.getVisibility());
  }
}
