/*
 * Robolectric tests of the root shell activity: its menu and status bar at start, navigation and
 * the page stack, theme, font and language changes, loss of connection, the Back key, the AI-chat
 * button, web pages and outside links. @Before resets shared singleton state before each launch,
 * and @After restores theme, font size and language, because these live in static objects that
 * outlive a test. Tests act through the menu, navigateTo, key events and notifyChanged, then idle
 * the main looper before reading fragments, the view stack or views.
 */
package com.taltelin.mobilecore.mxuicore;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import account.AccountInfo;
import app.Start;
import app.WebPage;
import app.market.MarketInfoFragment;
import core.AppContext;
import appstate.AppContext2;
import base.BaseFragment;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import fieldCore.ConnStatus;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import fieldCore.ViewKey;
import i18n.Language;
import nav.NavArgs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shell: start, navigation, settings, connection loss, AI-chat button, links and popups. */
@RunWith(RobolectricTestRunner.class)
public class RootMXViewCtrlTest {
  private RootMXViewCtrl root;

  @Before
  public void start() throws Exception {
    // The connection status, trade flag and agent id are reset before launch, so every test starts
    // disconnected, with trading off and no agent.
    AppContext2 state = AppContext2.get();
    state.ffConnStatus = ConnStatus.None;
    state.tradeEnabled = false;
    AccountInfo.instance.agId = "";
    AppContext.get().theme = ThemeType.Dark;
    AppContext.get().fontSize = 1.0F;
    root = Start.launch();
  }

  /**
   * Theme, font size and language persist across tests in AppContext, so they are put back after
   * each one.
   */
  @After
  public void reset() {
    AppContext.get().theme = ThemeType.Dark;
    AppContext.get().fontSize = 1.0F;
    AppContext.get().language = Language.English;
  }

  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private List<String> menuTexts() {
    return Start.texts(root.views.menu);
  }

  @Test
  public void startShowsTheShell() {
    assertEquals(Arrays.asList("Home", "Market Info", "News", "Trade", "e-Service", "Me"), menuTexts());
    UCStatusView status = (UCStatusView) root.views.statusBar;
    // The status bar shows "Upd" as its update label.
    assertEquals("Upd", ((TextView) status.labels.updateLabel).getText().toString());
    assertTrue(status.labels.copyrightText.getText().length() > 0);
    assertTrue(status.labels.delayRemarkText.getText().length() > 0);
    assertTrue(root.views.navCtrl.isShown());
    // The chat button starts hidden, since the state set in start() has no agent id and trading is
    // off.
    assertEquals(View.GONE, root.views.aiChatButton.getVisibility());
  }

  @Test
  public void statusBarTimesTheQuotesAndRefreshReconnects() throws Exception {
    UCStatusView status = (UCStatusView) root.views.statusBar;
    TextView time = (TextView) status.labels.updateTimeText;
    // the update time follows the quotes as they come, not only the connection
    Start.waitFor(() -> time.getText().length() > 0);
    String first = time.getText().toString();
    Start.waitFor(() -> !time.getText().toString().equals(first));
    com.taltelin.mobilecore.AppCoreDelegate core = com.taltelin.mobilecore.AppCoreDelegate.instance;
    // The current free-info request id is saved; the refresh must issue a new request and reach
    // Connected again.
    long login = core.networkMgr.freeInfoRequestId;
    status.labels.refreshButton.performClick();
    Start.waitFor(() -> core.networkMgr.freeInfoRequestId != login
        && core.sessionInfo.freeInfoState == fieldCore.ConnectionState.Connected);
  }

  @Test
  public void menuNavigatesAndGatesTradingPages() {
    // Menu entries carry their ViewKey as a tag, so findViewWithTag picks an entry by page.
    root.views.menu.findViewWithTag(ViewKey.EquityInfo).performClick();
    idle();
    assertEquals(ViewKey.EquityInfo, root.currentPage());
    assertTrue(root.getSupportFragmentManager().getFragments().get(0) instanceof MarketInfoFragment);
    assertTrue(root.views.menu.findViewWithTag(ViewKey.EquityInfo).isSelected());
    assertTrue(Start.texts(root.views.navCtrl).contains("HK Stocks"));

    // FF is down: the trade entry goes to the equity login, pushed over the page and painted
    root.views.menu.findViewWithTag(ViewKey.EquityTrade).performClick();
    idle();
    assertEquals(ViewKey.LoginEquity, root.currentPage());
    // The login page is pushed over the info page, leaving two fragments.
    assertEquals(2, root.getSupportFragmentManager().getFragments().size());
    View login = root.getSupportFragmentManager().getFragments().get(1).getView();
    // The login view's background must be exactly the theme's application background colour.
    assertEquals(formatUtils.UiUtil.getColor(app.login.ThemeColor.BGCOLOR_APPLICATION),
        ((ColorDrawable) login.getBackground()).getColor());

    // its dismissal returns to the page below
    root.dismissFragment((BaseFragment) root.getSupportFragmentManager().getFragments().get(1));
    idle();
    assertEquals(ViewKey.EquityInfo, root.currentPage());
    assertEquals(1, root.getSupportFragmentManager().getFragments().size());
  }

  @Test
  public void settingsChangesRestyleTheShell() {
    AppContext context = AppContext.get();
    // The dark background colour is read before the theme switch, so the two can be compared.
    int darkBackground = ((ColorDrawable) root.decorView.getBackground()).getColor();
    context.theme = ThemeType.White;
    // Changing the field alone restyles nothing; notifyChanged is what prompts the shell to
    // redraw.
    context.notifyChanged(QuoteField.CurrTheme);
    assertNotEquals(darkBackground, ((ColorDrawable) root.decorView.getBackground()).getColor());

    TextView entry = (TextView) ((UCMenuView) root.views.menu).getChildAt(0);
    float size = entry.getTextSize();
    context.fontSize = 2.0F;
    context.notifyChanged(QuoteField.CurrRatio);
    // A font ratio of 2.0 should double the menu text size; the 0.5 tolerance allows for pixel
    // rounding.
    assertEquals(size * 2, entry.getTextSize(), 0.5F);

    // a language change re-texts the menu, the status bar and the open page in its script, and back
    root.views.menu.findViewWithTag(ViewKey.EquityInfo).performClick();
    idle();
    UCStatusView status = (UCStatusView) root.views.statusBar;
    // Each row gives the Language constant's name, then the expected first menu entry, the delay
    // remark and a label on the open page. English comes last, so the loop ends where it began.
    String[][] scripts = {{"TraditionalChinese", "首頁", "報價最少延遲15分鐘", "市場資訊"},
        {"SimplifiedChinese", "首页", "行情至少延时15分钟", "市场资讯"},
        {"English", "Home", "Quotes delayed at least 15 minutes", "Market Info"}};
    for (String[] script : scripts) {
      context.language = Language.valueOf(script[0]);
      context.notifyChanged(QuoteField.CurrLang);
      idle();
      assertEquals(script[1], menuTexts().get(0));
      assertEquals(script[2], status.labels.delayRemarkText.getText().toString());
      assertTrue(Start.texts(root.views.navCtrl).contains(script[3]));
    }
  }

  @Test
  public void connectionEndClearsThePages() {
    root.navigateTo(ViewKey.EquityInfo, null);
    root.navigateTo(ViewKey.Search, null);
    idle();
    // the stand-in's drop ends all three channels at once
    AppContext2 state = AppContext2.get();
    // The chained assignment sets all three channels to End before any of them is announced.
    state.ffConnStatus = state.sofConnStatus = state.tradeReqStatus = ConnStatus.End;
    // Each channel is notified separately.
    state.notifyChanged(QuoteField.G2FFConnStatus);
    state.notifyChanged(QuoteField.G2SOFConnStatus);
    state.notifyChanged(QuoteField.TradeReqStatus);
    idle();
    // the pages are gone; the main page (the watch list) opens again
    assertEquals(ViewKey.Main, root.currentPage());
    // After the drop only one fragment remains, on the Main page.
    assertEquals(1, root.getSupportFragmentManager().getFragments().size());
  }

  private void back() {
    // A full press, down and then up, is sent as two key events.
    for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
      root.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }
  }

  @Test
  public void backKeyLeavesThePageOnTop() {
    root.views.menu.findViewWithTag(ViewKey.EquityInfo).performClick();
    NavArgs args = new NavArgs();
    args.data = "AAPL.US";
    root.navigateTo(ViewKey.Quote, args);
    idle();
    back();
    idle();
    // the quote page went; at the top-level page Back leaves the app
    assertEquals(Arrays.asList(ViewKey.EquityInfo), root.viewStack);
    assertEquals(1, root.getSupportFragmentManager().getFragments().size());
    assertFalse(root.isFinishing());
    back();
    // Back on the only remaining page finishes the activity.
    assertTrue(root.isFinishing());
  }

  @Test
  public void reopeningAPageOnTheStackKeepsOneKey() {
    root.navigateTo(ViewKey.Search, null);
    root.navigateTo(ViewKey.QuoteMeter, null);
    idle();
    // Opening Search again while it is on the stack removes the QuoteMeter page above it rather
    // than adding a second Search key.
    root.navigateTo(ViewKey.Search, null);
    idle();
    assertEquals(Arrays.asList(ViewKey.Main, ViewKey.Search), root.viewStack);
    assertEquals(2, root.getSupportFragmentManager().getFragments().size());
    root.dismissFragment(root.searchCtrl);
    idle();
    assertEquals(ViewKey.Main, root.currentPage());
    root.navigateTo(ViewKey.Search, null);
    idle();
    assertEquals(ViewKey.Search, root.currentPage());
  }

  @Test
  public void aiChatButtonFollowsTheAccountAndChannel() {
    root.navigateTo(ViewKey.EquityInfo, null);
    AppContext2 state = AppContext2.get();
    state.ffConnStatus = ConnStatus.Connected;
    state.tradeEnabled = true;
    state.notifyChanged(QuoteField.IsShowAIChat);
    idle();
    // A connected channel with trading enabled is not enough; the button stays hidden while the
    // agent id is empty.
    assertEquals(View.GONE, root.views.aiChatButton.getVisibility());

    AccountInfo.instance.agId = "AG01";
    state.notifyChanged(QuoteField.IsShowAIChat);
    idle();
    // With an agent id set, the same notification makes the button visible.
    assertEquals(View.VISIBLE, root.views.aiChatButton.getVisibility());

    state.tradeEnabled = false;
    // Turning trading off hides the button again, here triggered by a connection-status
    // notification.
    state.notifyChanged(QuoteField.G2FFConnStatus);
    idle();
    assertEquals(View.GONE, root.views.aiChatButton.getVisibility());
  }

  @Test
  public void eServiceOpenAccountAndAIPagesLoadTheirUrls() throws Exception {
    // The pages are served by a local HTTP server that Start runs on the loopback address.
    String host = "http://127.0.0.1:" + Start.standIn.port();
    // the e-Service entry asks for the trading feed: the login opens it once signed in
    root.views.menu.findViewWithTag(ViewKey.EService).performClick();
    idle();
    Start.signIn(root, "demo", "demo123");
    Start.waitFor(() -> root.currentPage() == ViewKey.EService);
    // The e-Service page opens only after sign-in and loads its index page from that server.
    assertEquals(host + "/eservice/index.html", loadedUrl());

    root.navigateTo(ViewKey.OpenAccount, null);
    idle();
    // The open-account URL carries the current theme and language as lower-case query values.
    String url = host + "/openaccount/index.html?theme=dark&language=english";
    assertEquals(url, loadedUrl());
    // The page is also fetched over HTTP to check that the server echoes both values back in the
    // HTML.
    try (InputStream in = new URL(url).openStream()) {
      String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(html.contains("Theme: dark") && html.contains("Language: english"));
    }

    root.navigateTo(ViewKey.AINews, null);
    idle();
    assertEquals(host + "/ai/news.html", loadedUrl());
    root.views.aiChatButton.performClick();
    idle();
    assertEquals(ViewKey.AIChat, root.currentPage());
    assertEquals(host + "/ai/chat.html", loadedUrl());
  }

  private String loadedUrl() {
    List<Fragment> pages = root.getSupportFragmentManager().getFragments();
    // Assumes the top fragment is a WebPage and returns the last URL its WebView was asked to
    // load, as the Robolectric shadow records it.
    return shadowOf((WebView) ((WebPage) pages.get(pages.size() - 1)).webHolder.webView).getLastLoadedUrl();
  }

  @Test
  public void linksOpenOutsideAndPopupsLieOverThePage() {
    NavArgs args = new NavArgs();
    args.url = "HTTPS://www.example.com/HK/Report?id=AbC";
    root.navigateTo(ViewKey.Browser, args);
    // The Browser key starts an outside ACTION_VIEW activity instead of adding an in-app page.
    Intent intent = shadowOf(root).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    assertEquals("https://www.example.com/HK/Report?id=AbC", intent.getDataString());

    root.navigateTo(ViewKey.EquityInfo, null);
    idle();
    NavArgs popup = new NavArgs();
    Fragment sheet = new BaseFragment();
    popup.data = sheet;
    // A popup is shown through onNavigate with the fragment passed in args.data, and it is added
    // over the current page.
    root.onNavigate(ViewKey.Popup, popup);
    idle();
    assertEquals(ViewKey.Popup, root.currentPage());
    assertTrue(root.getSupportFragmentManager().getFragments().contains(sheet));

    root.navigateTo(ViewKey.Search, null);
    idle();
    // Navigating to another page removes the popup fragment.
    assertFalse(root.getSupportFragmentManager().getFragments().contains(sheet));
    assertEquals(ViewKey.Search, root.currentPage());
  }
}
