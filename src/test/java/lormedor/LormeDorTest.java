/*
 * Drives the HK stock quote page, LormeDorFragment, in a launched app under Robolectric on a
 * 400x780dp screen. Quotes arrive asynchronously. Most tests therefore open the page for a symbol
 * through open and then poll with Start.waitFor until the page's DataContext and widgets show the
 * expected values. After each click, navigation or configuration change the main looper is idled,
 * so that posted UI work runs before the assertions. Global settings that a test changes are put
 * back in finally blocks, because AppSettings.current and AppContext outlive a single test.
 */
package lormedor;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.Start;
import chart.ChartFragment;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import core.AppContext;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import fieldCore.ViewKey;
import i18n.Language;
import nav.NavArgs;
import quoteModel.DataContext;
import quoteview.BrokerIdMode;
import settings.AppSettings;
import subpage.SubFragment;
import ticket.TicketController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HK quote page from the start against the stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp")
public class LormeDorTest {
  /**
   * Returns the last fragment of the requested type in the root's fragment manager list, or null
   * when there is none. The loop keeps overwriting found, so the latest matching entry wins. That
   * matters when a second ticket is opened over an earlier one.
   */
  static <T extends Fragment> T find(RootMXViewCtrl root, Class<T> type) {
    T found = null;
    for (Fragment f : root.getSupportFragmentManager().getFragments()) {
      if (type.isInstance(f)) {
        found = type.cast(f);
      }
    }
    return found;
  }

  /** Opens the quote page of an HK stock and waits for its quote. */
  static LormeDorFragment open(RootMXViewCtrl root, String symbol) throws Exception {
    NavArgs args = new NavArgs();
    args.data = symbol;
    root.navigateTo(ViewKey.Quote, args);
    // Idles the looper so that the navigation's fragment transaction commits before the fragment
    // list is searched.
    shadowOf(Looper.getMainLooper()).idle();
    LormeDorFragment page = find(root, LormeDorFragment.class);
    assertNotNull(page);
    // Both conditions must hold. Data alone could still belong to an earlier symbol, so
    // currentSymbol must also equal the requested code.
    Start.waitFor(() -> page.primaryData != null && symbol.equals(page.currentSymbol));
    return page;
  }

  static String text(TextView view) {
    return view.getText().toString();
  }

  /** A typed code not in the stock list shows the notice and keeps the quote; the stock pad changes it. */
  @Test
  public void symbolEntry() throws Exception {
    // With the stock pad off, the text field takes typed input directly. The second half of the
    // test turns the pad on and restores it in finally.
    AppSettings.current.useStockPad = false;
    LormeDorFragment page = open(Start.launch(), "700");
    page.widgets.txt_Symbol.requestFocus();
    page.widgets.txt_Symbol.setText("99999");
    // Done with a code outside the stock list shows the toast and keeps 700. The field reverts to
    // the formatted code, so 700 is shown as 00700.
    page.widgets.txt_Symbol.onEditorAction(EditorInfo.IME_ACTION_DONE);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Invalid symbol: 99999", ShadowToast.getTextOfLatestToast());
    assertEquals("700", page.currentSymbol);
    assertEquals("00700", text(page.widgets.txt_Symbol));
    page.widgets.txt_Symbol.clearFocus();
    // Refocusing and typing 9 without Done leaves an edit in progress.
    page.widgets.txt_Symbol.requestFocus();
    page.widgets.txt_Symbol.setText("9");
    String volume = text(page.widgets.lblVal_Volume);
    // A changed volume proves that a quote tick arrived meanwhile. The field must still read 9, so
    // ticks do not overwrite text being edited.
    Start.waitFor(() -> !text(page.widgets.lblVal_Volume).equals(volume));
    assertEquals("9", text(page.widgets.txt_Symbol));
    // Done on an empty field brings back the current code instead of submitting nothing.
    page.widgets.txt_Symbol.setText("");
    page.widgets.txt_Symbol.onEditorAction(EditorInfo.IME_ACTION_DONE);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("00700", text(page.widgets.txt_Symbol));

    // With the pad on, focusing the field opens a popup pad. Pressing 5 and the return key U+23CE
    // submits symbol 5, and its previous close of 98.400 shows that its quote has loaded.
    AppSettings.current.useStockPad = true;
    try {
      page.widgets.txt_Symbol.clearFocus();
      page.widgets.txt_Symbol.requestFocus();
      shadowOf(Looper.getMainLooper()).idle();
      assertNotNull(page.currentPopup());
      page.stockPad.press("5");
      page.stockPad.press("\u23CE");
      Start.waitFor(() -> "5".equals(page.currentSymbol) && text(page.widgets.lblVal_PrvClose).equals("98.400"));
      assertNull(page.currentPopup());
    } finally {
      AppSettings.current.useStockPad = false;
    }
  }

  /** The quote panel, auction block, news and fund flow come live; a warrant shows its underlying's data. */
  @Test
  public void quotePanelIsLive() throws Exception {
    RootMXViewCtrl root = Start.launch();
    LormeDorFragment page = open(root, "700");
    QuoteWidgets w = page.widgets;
    // the HK snapshot (auction, news) may come a moment after the quote
    Start.waitFor(() -> text(w.lblCap_RefPrice).equals(formatUtils.UiUtil.getString(app.login.LabelId.LBL_REF_PRICE_EST)));
    // These values come from the quote for 700: previous close 512.000 and lower limit 460.800,
    // each with three decimals.
    assertEquals("512.000", text(w.lblVal_PrvClose));
    assertEquals("TENCENT", text(w.lblVal_SymbolName));
    assertEquals("Interim results announced", text(w.lblVal_NewsLine1));
    assertEquals(formatUtils.UiUtil.getString(app.login.LabelId.LBL_REF_PRICE_EST), text(w.lblCap_RefPrice));
    assertEquals("460.800", text(w.lblVal_Lower));
    // Keeps the first imbalance and fund flow values. The wait then needs both to change and both
    // labels to match the same Formatter calls, so the labels are shown to follow later updates
    // and not just the first value.
    Number imbalance = page.primaryData.imbalanceQty;
    Double fundFlow = page.primaryData.afeFundFlow;
    Start.waitFor(() -> !page.primaryData.imbalanceQty.equals(imbalance) && !page.primaryData.afeFundFlow.equals(fundFlow)
        && text(w.lblVal_ImbalQty).equals(formatUtils.Formatter.formatImbalance(page.primaryData.imbalanceDirection, page.primaryData.imbalanceQty))
        && text(w.lblVal_AFE_FF).equals(formatUtils.Formatter.format(formatUtils.FormatType.FormatAFEFF, page.primaryData.afeFundFlow, Integer.MIN_VALUE)));
    // For a plain stock, the stock section is the visible one.
    assertEquals(View.VISIBLE, root.findViewById(app.login.ViewIds.section_stock).getVisibility());
    Start.waitFor(() -> text(w.wsview_UCPriceChg.holder.priceLabel).length() > 0);
    // The arrow drawable is set exactly when net change is non-zero.
    assertEquals(page.primaryData.netChange != 0, w.wsview_UCPriceChg.holder.arrowIcon.getDrawable() != null);
    String volume = text(w.lblVal_Volume);
    Start.waitFor(() -> !text(w.lblVal_Volume).equals(volume));
    // the Warrants link opens the web host's list of the stock's warrants
    w.wsview_WntLink.getChildAt(0).performClick();
    // Reads the page at the URL of the activity that the click started. It must show code 700 on
    // page 1 and list 18888 but not 55555.
    try (java.io.InputStream in = new java.net.URL(shadowOf(root).getNextStartedActivity().getDataString()).openStream()) {
      String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      assertTrue(html, html.contains("Code: 700, page: 1") && html.contains("18888") && !html.contains("55555"));
    }

    page.setSymbol("18888", false);
    Start.waitFor(() -> page.secondaryData != null && "18888".equals(page.currentSymbol));
    // For warrant 18888, the warrant section replaces the stock section. It shows underlying 700,
    // that stock's price, and a button to it.
    assertEquals(View.VISIBLE, root.findViewById(app.login.ViewIds.section_warrant).getVisibility());
    assertEquals(View.GONE, root.findViewById(app.login.ViewIds.section_stock).getVisibility());
    assertEquals("700", text(w.lblValW_UdrlyStock));
    Start.waitFor(() -> text(w.lblValW_UdrlyPrice).length() > 0);
    assertEquals(View.VISIBLE, w.btn_UdrlyStock.getVisibility());
    // The exercise price has three decimals, and the last trading date is written year/month/day
    // with slashes.
    assertEquals("550.000", text(w.lblValW_ExPrice));
    assertEquals("2027/06/25", text(w.lblValW_LTrDate));
    // the queues keep the spread table's third decimal
    Start.waitFor(() -> w.wsview_OrderAskQ.getChildCount() == 5);
    // The first label of the first ask row must be "0." followed by exactly three digits.
    assertTrue(text((TextView) ((ViewGroup) w.wsview_OrderAskQ.getChildAt(0)).getChildAt(0)).matches("0\\.[0-9]{3}"));
  }

  /** A queue tap and the quick sell row open the ticket with their side and price; the broker caption toggles names. */
  @Test
  public void queuesOpenTheTicket() throws Exception {
    RootMXViewCtrl root = Start.launch();
    // The ticket taps below run with a signed-in session.
    Start.signIn(root, "demo", "demo123");
    LormeDorFragment page = open(root, "700");
    QuoteWidgets w = page.widgets;
    // Waits for five ask price rows and at least one bid broker row before any row is read or
    // tapped.
    Start.waitFor(() -> w.wsview_OrderAskQ.getChildCount() == 5 && w.wsview_BkBidQ.getChildCount() > 0);
    String id = text((TextView) ((ViewGroup) w.wsview_BkBidQ.getChildAt(0)).getChildAt(0));
    // A tap on the ask broker caption switches the bid queue to ID and name. The first row then
    // starts with the same ID, followed by a space and the name. Each caption therefore acts on
    // both queues.
    w.view_bg_AskBrokerQueueCap.performClick();
    assertEquals(BrokerIdMode.IDAndName, w.wsview_BkBidQ.mode);
    assertTrue(text((TextView) ((ViewGroup) w.wsview_BkBidQ.getChildAt(0)).getChildAt(0)).startsWith(id + " "));
    // A second caption tap toggles back to ID only, which is seen here on the ask queue.
    w.view_bg_BidBrokerQueueCap.performClick();
    assertEquals(BrokerIdMode.IDOnly, w.wsview_BkAskQ.mode);
    // Reads the third ask level's price from the data before the tap, so that the ticket price can
    // be compared with it.
    double askPrice = page.primaryData.askQueue.get(2).price;
    w.wsview_OrderAskQ.getChildAt(2).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    TicketController ticket = find(root, TicketController.class);
    assertNotNull(ticket);
    assertEquals("B", ticket.side);
    // BigDecimal.valueOf uses the double's shortest string form, and compareTo ignores scale, so
    // 512.5 and 512.50 count as equal.
    Start.waitFor(() -> ticket.ticket.price1 != null && BigDecimal.valueOf(askPrice).compareTo(ticket.ticket.price1) == 0);
    // back from the ticket, the page asks for its quote again
    root.dismissFragment(ticket);
    Start.waitFor(() -> page.primaryData != null && "700".equals(page.currentSymbol));

    // The quick sell row opens a new ticket, a different instance from the first. It has side S
    // and is priced at the current bid.
    LormeDorFragment again = open(root, "700");
    double bid = again.primaryData.bidPrice;
    again.widgets.view_bg_directSell.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    TicketController sell = find(root, TicketController.class);
    assertTrue(sell != ticket);
    assertEquals("S", sell.side);
    Start.waitFor(() -> sell.ticket.price1 != null && BigDecimal.valueOf(bid).compareTo(sell.ticket.price1) == 0);

  }

  /** The my-quotes star, pull to refresh, the chart and sub-page popups, theme and language. */
  @Test
  public void starRefreshPopupsThemeLanguage() throws Exception {
    RootMXViewCtrl root = Start.launch();
    LormeDorFragment page = open(root, "3");
    QuoteWidgets w = page.widgets;
    // the star puts the stock on the main page's watch list and takes it off
    java.util.List<?> watchList = config.AppConfig.current.serverInfo.watchlistCodes;
    // The star mark is hidden at first and is shown once symbol 3 is on the list.
    assertEquals(View.INVISIBLE, w.img_myquote.getVisibility());
    w.btn_AddToMyQuote.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(watchList.contains("3"));
    assertEquals(View.VISIBLE, w.img_myquote.getVisibility());
    w.btn_AddToMyQuote.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(watchList.contains("3"));

    // onRefresh must put a new DataContext in place, compared by identity, and stop the refresh
    // spinner.
    DataContext before = page.primaryData;
    page.onRefresh();
    Start.waitFor(() -> page.primaryData != before && page.primaryData != null);
    assertFalse(w.swipeRefresh.isRefreshing());

    // the device turns: landscape opens the chart, portrait closes it
    turn(root, "+land");
    // In landscape the popup holds a ChartFragment for the current symbol 3. Back in portrait, no
    // popup remains.
    assertTrue(page.currentPopup().contentFragment instanceof ChartFragment);
    assertEquals("3", page.chartFragment.currentSymbol);
    turn(root, "+port");
    assertNull(page.currentPopup());

    // The mini trade log tap opens a SubFragment popup with at least 20 rows. It is closed so that
    // later steps start with no popup.
    w.wsview_TLogMini.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    SubFragment sub = (SubFragment) page.currentPopup().contentFragment;
    Start.waitFor(() -> sub.rows.getChildCount() >= 20);
    page.closePopup();

    // Theme and language live on the shared AppContext, so the old values are saved here and
    // restored in finally.
    AppContext context = AppContext.get();
    ThemeType theme = context.theme;
    Language language = context.language;
    try {
      context.theme = ThemeType.White;
      // The page learns of the change through notifyChanged with the matching QuoteField. Idling
      // then lets the posted restyle run.
      context.notifyChanged(QuoteField.CurrTheme);
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(formatUtils.UiUtil.getColor(app.login.ThemeColor.FGCOLOR_TEXT_CAP), w.lblCap_Open.getCurrentTextColor());
      context.language = Language.TraditionalChinese;
      context.notifyChanged(QuoteField.CurrLang);
      shadowOf(Looper.getMainLooper()).idle();
      // After the language change, the caption comes from the label table and the name is the
      // Traditional Chinese one from the quote data.
      assertEquals(formatUtils.UiUtil.getString(app.login.LabelId.LBL_OPEN), text(w.lblCap_Open));
      assertEquals("香港中華煤氣", text(w.lblVal_SymbolName));
    } finally {
      context.theme = theme;
      context.language = language;
    }
  }

  /**
   * A qualifier starting with + is added to the current Robolectric qualifiers, so +land and +port
   * only switch the orientation.
   */
  static void turn(RootMXViewCtrl root, String orientation) {
    RuntimeEnvironment.setQualifiers(orientation);
    // Passes the new configuration to the root by hand, then idles so that the chart popup can
    // open or close.
    root.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The stand-in's trade log reaches the page: buy and sell counts over the newest five trades, the mini log. */
  @Test
  public void tradeLogTotals() throws Exception {
    LormeDorFragment page = open(Start.launch(), "700");
    QuoteWidgets w = page.widgets;
    // The expected counts are recomputed on each poll because trades keep arriving. The wait ends
    // only when the labels agree with the data in the same poll.
    Start.waitFor(() -> {
      DataContext log = page.primaryData;
      int last = log.lastTlogIndex;
      int[] counts = new int[2];
      // Walks back from lastTlogIndex over at most five entries and stops early at a missing
      // index. For example, with last at 24 it reads 24 down to 20.
      for (int i = last; i > last - 5 && log.tlogMap.get(i) != null; i--) {
        String flag = log.tlogMap.get(i).flag;
        // Flag B counts as a buy and any other non-empty flag as a sell. An empty flag counts as
        // neither.
        counts["B".equals(flag) ? 0 : 1] += flag.isEmpty() ? 0 : 1;
      }
      // Also requires the index to have reached 20 and the first mini log row to show a price.
      return last >= 20 && text(w.lblVal_TLBuyQty).equals("" + counts[0]) && text(w.lblVal_TLSellQty).equals("" + counts[1])
          && text(((app.quote.ui2.QuoteViewHolder) w.wsview_TLogMini.rowViews.get(0)).lblPrice).length() > 0;
    });
  }

  /** A page the user leaves (dismissFragment) follows its quote no more: the quotes after it leave it as it was. */
  @Test
  public void leftPageFollowsNoQuote() throws Exception {
    RootMXViewCtrl root = Start.launch();
    LormeDorFragment page = open(root, "700");
    DataContext quote = page.primaryData;
    root.dismissFragment(page);
    shadowOf(Looper.getMainLooper()).idle();
    // Records the label only after the dismissal has been processed.
    String volume = text(page.widgets.lblVal_Volume);
    int[] quotes = {0};
    // Counts Volume notifications on the DataContext the page held. Two of them prove the data
    // kept changing while the page's label stayed the same.
    quote.addObserver((source, field) -> quotes[0]++, QuoteField.Volume);
    Start.waitFor(() -> quotes[0] >= 2);
    assertEquals(volume, text(page.widgets.lblVal_Volume));
  }

  /** The quote page of a symbol: HK stocks of the stock list get the HK page, other symbols not. */
  @Test
  public void hkStocksGetTheHkPage() throws Exception {
    Start.launch();
    app.PageFactory factory = new app.PageFactory();
    // Only 00700 gets the HK page here. AAPL.US and 601398 get some other page.
    assertTrue(factory.getPage(fieldCore.PageType.Quote, fieldCore.Category.None, true, "00700") instanceof LormeDorFragment);
    assertFalse(factory.getPage(fieldCore.PageType.Quote, fieldCore.Category.None, true, "AAPL.US") instanceof LormeDorFragment);
    assertFalse(factory.getPage(fieldCore.PageType.Quote, fieldCore.Category.None, true, "601398") instanceof LormeDorFragment);
  }
}
