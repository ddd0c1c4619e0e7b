/*
 * Exercises the app core from launch. Before each test it resets the feed statuses and the login
 * flag, launches with Start.launch and waits for the free info stream to connect. Tests sign in by
 * filling the login page's fields and pressing its button. They then wait on the shared
 * AppContext2 statuses and SessionInfo states that the connection callbacks set, or send numbered
 * steps to AppCoreDelegate.dispatch. checkConnections is posted to core.handler rather than called
 * directly. waitFor simply delegates to Start.waitFor.
 */
package app.login;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import account.AccountInfo;
import app.Start;
import appstate.AppContext2;
import base.BaseFragment;
import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import config.ServerConfig;
import dataCore.DataObserver;
import fieldCore.ConnStatus;
import fieldCore.ConnectionState;
import fieldCore.QuoteField;
import fieldCore.ViewKey;
import network.NetworkMgr;
import popup.PopupFragment;
import nav.NavArgs;
import quoteModel.DataContext;
import session.SessionInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app core from the start: stream logins, feed sign-in, network control and page steps. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
  private RootMXViewCtrl root;
  private AppCoreDelegate core;

  @Before
  public void start() throws Exception {
    AppContext2 state = AppContext2.get();
    // Clearing these keeps an earlier test's sign-in from satisfying this test's waits.
    state.ffConnStatus = state.sofConnStatus = state.tradeReqStatus = ConnStatus.None;
    AccountInfo.instance.loggedIn = false;
    root = Start.launch();
    core = AppCoreDelegate.instance;
    waitFor(() -> core.sessionInfo.freeInfoState == ConnectionState.Connected);
  }

  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    Start.waitFor(condition);
  }

  @Test
  public void freeStreamConnectsAndQuotesFlow() throws Exception {
    assertEquals(ConnStatus.Connected, AppContext2.get().freeInfoConnStatus);
    assertEquals(10, core.sessionInfo.freeInfoRetryDelay);
    DataContext quote = new DataContext("700");
    // The observer itself does nothing; registering it for Nominal is what the test relies on to
    // get quotes for 700 flowing.
    quote.addObserver((DataObserver) (source, field) -> {}, QuoteField.Nominal);
    waitFor(() -> quote.nominal > 0);
    assertEquals(512.00, quote.prevClose.doubleValue(), 0.001);
  }

  @Test
  public void infoLoginWithWrongPasswordFailsAndRetriesLater() throws Exception {
    SessionInfo session = core.sessionInfo;
    // Starting the delay at 1 and finding 2 after the failure shows that a failed login grows the
    // retry delay.
    session.infoRetryDelay = 1;
    signIn("demo", "nope");
    waitFor(() -> AppContext2.get().ffConnStatus == ConnStatus.End);
    // The stream's next login attempt comes from this posted checkConnections call after the feed
    // sign-in has ended.
    core.handler.post(core::checkConnections);
    waitFor(() -> session.infoState == ConnectionState.Failed);
    assertEquals(2, session.infoRetryDelay);
    // the next sign-in's session token logs the stream in when it tries again
    signIn("demo", "demo123");
    waitFor(() -> session.infoState == ConnectionState.Connected);
  }

  @Test
  public void derivativeInfoLoginGoesThroughTheHttpLogon() throws Exception {
    SessionInfo session = core.sessionInfo;
    // loginMode is set to 3 here and restored to 0 in finally so later tests see the value they
    // expect; the session fields below are filled directly rather than through the login page.
    AccountInfo.instance.loginMode = 3;
    try {
      session.password = "demo123";
      session.groupId = "HKD";
      session.ssParams = "demo:demo123";
      core.handler.post(core::checkConnections);
      waitFor(() -> session.infoState == ConnectionState.Connected);
      // A non-null lastToken shows the info client received a token from the logon.
      assertTrue(core.networkMgr.infoClient.lastToken != null);
    } finally {
      AccountInfo.instance.loginMode = 0;
    }
  }

  private TextView signIn(String user, String password) throws Exception {
    return signIn(ViewKey.EquityTrade, ViewKey.LoginEquity, user, password);
  }

  private TextView signIn(ViewKey trade, ViewKey login, String user, String password) throws Exception {
    // Opening a trade page while signed out is expected to show the matching login page, which is
    // asserted before the fields are filled.
    root.navigateTo(trade, null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(login, root.currentPage());
    // The last fragment in the manager is the page on top, here the login page.
    android.view.View page = root.getSupportFragmentManager().getFragments().get(root.getSupportFragmentManager().getFragments().size() - 1).getView();
    ((EditText) page.findViewById(ViewIds.txtUserId)).setText(user);
    ((EditText) page.findViewById(ViewIds.txtPassword)).setText(password);
    page.findViewById(ViewIds.btnLogin).performClick();
    // The message label is returned so callers can read the failure text.
    return page.findViewById(ViewIds.lblMessage);
  }

  @Test
  public void signInConnectsTheTradingFeed() throws Exception {
    signIn("demo", "demo123");
    waitFor(() -> AppContext2.get().ffConnStatus == ConnStatus.Connected);
    assertTrue(AccountInfo.instance.loggedIn);
    assertEquals("C0001", AccountInfo.instance.accountId);
    // the info and CCOG streams log in with the feed's session token
    waitFor(() -> core.sessionInfo.infoState == ConnectionState.Connected && core.sessionInfo.ccogState == ConnectionState.Connected);
    // the login page goes and the trade page it was asked for replaces it
    waitFor(() -> root.getSupportFragmentManager().getFragments().size() == 1
        && root.getSupportFragmentManager().getFragments().get(root.getSupportFragmentManager().getFragments().size() - 1) instanceof app.portfolio.PortfolioView);
  }

  @Test
  public void stockOptionsSignInOpensTheDerivativesFeedAndTradeRequests() throws Exception {
    signIn(ViewKey.StockOptsTrade, ViewKey.LoginStockOpts, "trader", "trade456");
    waitFor(() -> AppContext2.get().tradeReqStatus == ConnStatus.Connected);
    assertEquals(ConnStatus.Connected, AppContext2.get().sofConnStatus);
    // The same sign-in also brings g2State to Connected.
    assertEquals(ConnectionState.Connected, core.sessionInfo.g2State);
  }

  @Test
  public void derivativesSignInShowsTheAccountFromTheDerivativesFeed() throws Exception {
    signIn(ViewKey.DerivativesTrade, ViewKey.LoginDerivatives, "trader", "trade456");
    waitFor(() -> root.currentPage() == ViewKey.DerivativesTrade);
    // The derivatives trade page is taken as the fragment at index 1, and the wait holds until its
    // position map has both symbols.
    app.portfolio.PortfolioView page = (app.portfolio.PortfolioView) root.getSupportFragmentManager().getFragments().get(1);
    waitFor(() -> page.positions.containsKey("941") && page.positions.containsKey("HSIZ6"));
  }

  @Test
  public void wrongPasswordShowsTheFailure() throws Exception {
    TextView message = signIn("demo", "wrong");
    waitFor(() -> message.getText().toString().equals("Wrong user ID or password"));
    // A rejected login ends the feed with End, leaves the login page current and keeps loggedIn
    // false.
    assertEquals(ConnStatus.End, AppContext2.get().ffConnStatus);
    assertEquals(ViewKey.LoginEquity, root.currentPage());
    assertFalse(AccountInfo.instance.loggedIn);
  }

  @Test
  public void restartAndReconnectLogInAgain() throws Exception {
    signIn("demo", "demo123");
    waitFor(() -> AppContext2.get().ffConnStatus == ConnStatus.Connected);
    NetworkMgr network = core.networkMgr;
    SessionInfo session = core.sessionInfo;
    // The client, request id and token are captured before the restart so the waits below can tell
    // a fresh login from the old connected state.
    Object freeClient = network.freeInfoClient;
    long freeLogin = network.freeInfoRequestId;
    String ffSession = session.ffToken;
    // restart: the free stream logs in again, the feed again with its session token
    core.dispatch(0);
    // The wait needs a new request id and a new feed token together with the connected states.
    waitFor(() -> network.freeInfoRequestId != freeLogin && session.freeInfoState == ConnectionState.Connected
        && !ffSession.equals(session.ffToken) && session.ffState == ConnectionState.Connected);
    assertTrue(network.freeInfoClient.isOpen());
    assertTrue(network.ffClient.isOpen());
    // reconnecting the feeds leaves the streams alone
    long freeLogin2 = network.freeInfoRequestId;
    String ffSession2 = session.ffToken;
    core.dispatch(2);
    waitFor(() -> !ffSession2.equals(session.ffToken) && session.ffState == ConnectionState.Connected);
    // After dispatch(2) the free stream's client object and request id are unchanged, so only the
    // feed logged in again.
    assertEquals(freeClient, network.freeInfoClient);
    assertEquals(freeLogin2, network.freeInfoRequestId);
  }

  @Test
  public void pageStepsShowLoginPagesAndCloseOverlays() throws Exception {
    root.navigateTo(ViewKey.EquityInfo, null);
    root.navigateTo(ViewKey.QuoteMeter, null);
    NavArgs popup = new NavArgs();
    // The popup fragment travels as NavArgs.data.
    popup.data = new PopupFragment();
    root.onNavigate(ViewKey.Popup, popup);
    shadowOf(Looper.getMainLooper()).idle();
    core.dispatch(4);
    // After dispatch(4) the fragment count falls to 2 with QuoteMeter current, so the popup was
    // closed.
    waitFor(() -> root.getSupportFragmentManager().getFragments().size() == 2);
    assertEquals(ViewKey.QuoteMeter, root.currentPage());
    // the closed popup is gone from the root too: the next dismissal closes the page
    root.dismissFragment((BaseFragment) root.getSupportFragmentManager().getFragments().get(1));
    shadowOf(Looper.getMainLooper()).idle();
    // Dismissing the fragment at index 1 returns to EquityInfo, so the root no longer tracks the
    // closed popup.
    assertEquals(ViewKey.EquityInfo, root.currentPage());
    core.dispatch(13);
    // Steps 13 and 6 lead to the derivatives and equity login pages respectively, as these waits
    // check.
    waitFor(() -> root.currentPage() == ViewKey.LoginDerivatives);
    core.dispatch(6);
    waitFor(() -> root.currentPage() == ViewKey.LoginEquity);
  }
}
