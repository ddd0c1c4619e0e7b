/*
 * Drives the equity and derivatives order tickets (TicketController and its
 * UCTicketEquityInputView) in a launched, signed-in app under Robolectric. start launches the app,
 * clears the static TicketController.kept store, signs in and goes to Main, then opens the ticket
 * for 700. open waits until the lot step of 100 and the buying power have arrived. Because kept is
 * static, clearing it in start stops a ticket saved by one test from being restored in another.
 * Helpers press number pad keys by view tag, choose order types in the Options dialog and submit
 * symbols with Done.
 */
package ticket;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import accounts.AccountSession;
import app.Start;
import app.login.ViewIds;
import fieldCore.ViewKey;
import nav.NavArgs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The equity ticket from the start, signed in, against the trading stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TicketControllerTest {
  /**
   * Set by start, or directly by a test that does not use start. open and the later navigation go
   * through it.
   */
  private RootMXViewCtrl root;

  private TicketController open(String symbol) throws Exception {
    NavArgs args = new NavArgs();
    args.data = symbol;
    root.navigateTo(ViewKey.EquityTicket, args);
    shadowOf(Looper.getMainLooper()).idle();
    // Takes the last fragment in the manager as the ticket just opened.
    TicketController page = (TicketController) root.getSupportFragmentManager().getFragments().get(root.getSupportFragmentManager().getFragments().size() - 1);
    // A lot step of 100 and buying power arrive separately, so the ticket counts as loaded only
    // once both are present.
    Start.waitFor(() -> page.ticket.qtyStep == 100 && page.ticket.buyingPower != null);
    return page;
  }

  private TicketController start() throws Exception {
    root = Start.launch();
    // Cleared after launch and before the first ticket opens, so no earlier test's ticket is
    // restored.
    TicketController.kept.clear();
    Start.signIn(root, "demo", "demo123");
    root.navigateTo(ViewKey.Main, null);
    return open("700");
  }

  /**
   * Clicks the pad key whose tag is each character in turn.
   */
  private static void type(UCTicketEquityInputView ticket, String keys) {
    TCUCNumPadView pad = ticket.numPadView;
    for (char key : keys.toCharArray()) {
      pad.findViewWithTag(String.valueOf(key)).performClick();
    }
    // Then the return key, tagged U+23CE, commits the entry, so every call ends with Enter.
    pad.findViewWithTag("\u23CE").performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps Options and the order type of that name. */
  private static void pick(TicketController page, String type) {
    page.getView().findViewById(ViewIds.btnOptions).performClick();
    java.util.ArrayList<View> rows = new java.util.ArrayList<>();
    // FIND_VIEWS_WITH_TEXT matches case-insensitively and by containment, so the first hit is
    // clicked. If nothing matches, rows.get(0) throws.
    page.optionsDialog.view.findViewsWithText(rows, type, View.FIND_VIEWS_WITH_TEXT);
    rows.get(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Types the symbol and Done, as a user does; returns once its market is known. */
  private static void symbol(TicketController page, String symbol, String exchange) throws Exception {
    SymbolInput input = page.getView().findViewById(ViewIds.txtSymbol);
    input.setText(symbol);
    input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    Start.waitFor(() -> exchange.equals(page.instrument.exchangeCode));
  }

  private static String text(UCTicketEquityInputView ticket, int id) {
    return ((TextView) ticket.findViewById(id)).getText().toString();
  }

  @Test
  public void ticketInputFollowsTheMarketAndTheNumberPad() throws Exception {
    UCTicketEquityInputView ticket = start().ticket;
    // A fresh HK ticket starts on order type 04 with four price choices in HKD, and the maximum
    // quantity is given in Shares.
    assertEquals("04", ticket.orderTypeCode);
    assertEquals(4, ticket.priceSelections.size());
    assertEquals("HKD", text(ticket, ViewIds.lblVal_Currency));
    assertTrue(text(ticket, ViewIds.lblVal_MaxQty).endsWith(" Shares"));

    // Enter moves price 1 to the quantity, then closes the pad; 350 snaps down to 3 lots
    ticket.findViewById(ViewIds.btn_Price1).performClick();
    assertEquals(View.VISIBLE, ticket.numPadView.getVisibility());
    type(ticket, "512");
    assertEquals(0, new BigDecimal("512").compareTo(ticket.price1));
    assertEquals(3, ticket.selectMode);
    type(ticket, "350");
    assertEquals(300, ticket.qty);
    assertEquals(4, ticket.selectMode);
    assertEquals(View.GONE, ticket.numPadView.getVisibility());
    // The amount is 512 × 300 = 153,600, shown with grouping and two decimals.
    assertEquals("153,600.00", text(ticket, ViewIds.lblVal_Amount));

    // Price up takes 512 to 512.5. Quantity up adds one lot of 100, so 300 becomes 400.
    ticket.findViewById(ViewIds.btn_PriceUp_1).performClick();
    assertEquals(0, new BigDecimal("512.5").compareTo(ticket.price1));
    ticket.findViewById(ViewIds.btn_QtyUp).performClick();
    assertEquals(400, ticket.qty);

    // good till: on with today, then a date from the list
    ticket.findViewById(ViewIds.btn_GTD).performClick();
    assertTrue(ticket.goodTillEnabled);
    assertEquals(ticket.expiryDates.get(0), ticket.goodTillDate);
    // Tapping the date row opens a list. Choosing row 2 sets the third expiry date and closes the
    // popup.
    ticket.findViewById(ViewIds.viewGTD).performClick();
    ticket.widgets.selectionList.rowAt(2).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(ticket.expiryDates.get(2), ticket.goodTillDate);
    assertFalse(ticket.widgets.popupDialog.isShowing());

    ticket.findViewById(ViewIds.btn_EnablePrice2).performClick();
    assertFalse(ticket.price2Enabled);
  }

  @Test
  public void buyMarksMissingFieldsThenReachesTheStandIn() throws Exception {
    TicketController page = start();
    UCTicketEquityInputView ticket = page.ticket;
    TextView message = page.getView().findViewById(ViewIds.lblMessage);
    // Buy with empty price and quantity marks both buttons Required and leaves the message line
    // empty.
    ticket.findViewById(ViewIds.btn_Buy).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Required", text(ticket, ViewIds.btn_Price1));
    assertEquals("Required", text(ticket, ViewIds.btn_Qty));
    assertEquals("", message.getText().toString());

    // less than a lot is kept as typed and the stand-in refuses it
    ticket.findViewById(ViewIds.btn_PriceUp_1).performClick();
    ticket.findViewById(ViewIds.btn_Qty).performClick();
    type(ticket, "50");
    ticket.findViewById(ViewIds.btn_Buy).performClick();
    // The refusal for 50 shares, less than the 100 lot, comes back as the message text.
    Start.waitFor(() -> message.getText().toString().startsWith("The quantity must be a whole number of lots"));
    assertEquals("", text(ticket, ViewIds.btn_Price1));

    ticket.findViewById(ViewIds.btn_QtyUp).performClick();
    ticket.findViewById(ViewIds.btn_PriceDw_1).performClick();
    // After quantity up and price down the buy goes through. The message reads Order O, then
    // digits, then Queued or Completed.
    ticket.findViewById(ViewIds.btn_Buy).performClick();
    Start.waitFor(() -> message.getText().toString().matches("Order O\\d+: (Queued|Completed)"));

    // the order type is kept with the ticket
    pick(page, "Enhanced Limit Order");

    // another symbol typed starts from an empty ticket
    BigDecimal price = ticket.price1;
    symbol(page, "941", "HK");
    // 941 has a lot step of 500, and its ticket starts without price or quantity.
    Start.waitFor(() -> ticket.qtyStep == 500);
    assertNull(ticket.price1);
    assertEquals(0, ticket.qty);

    // the ticket is kept when the page goes and restored when it opens again
    root.navigateTo(ViewKey.Main, null);
    shadowOf(Looper.getMainLooper()).idle();
    // Reopening 700 restores the kept ticket: the saved price, a quantity of 100, and order type
    // 05 from the earlier pick.
    UCTicketEquityInputView again = open("700").ticket;
    assertEquals(0, price.compareTo(again.price1));
    assertEquals(100, again.qty);
    assertEquals("05", again.orderTypeCode);
  }

  @Test
  public void optionsPanelButtons() throws Exception {
    TicketController page = start();
    View view = page.getView();
    SymbolInput input = view.findViewById(ViewIds.txtSymbol);

    // With the field empty, the fill button puts in the current symbol 700. With the field already
    // filled, a second tap only shows 700 in a toast.
    input.setText("");
    view.findViewById(ViewIds.btnSymbolFill).performClick();
    assertEquals("700", input.getText().toString());
    view.findViewById(ViewIds.btnSymbolFill).performClick();
    assertEquals("700", ShadowToast.getTextOfLatestToast());

    input.setText("5");
    // Use Quote replaces the typed 5 with the quoted symbol 700.
    view.findViewById(ViewIds.btnUseQuote).performClick();
    assertEquals("700", input.getText().toString());

    view.findViewById(ViewIds.btnOptions).performClick();
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ((android.view.ViewGroup) ((android.view.ViewGroup) page.optionsDialog.view.getChildAt(2)).getChildAt(0)).getChildAt(3).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("01", page.ticket.orderTypeCode);
    assertEquals("Market Price", text(page.ticket, ViewIds.lblVal_SpecialPrice1));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());

    view.findViewById(ViewIds.btnTabCash).performClick();
    assertTrue(((TextView) view.findViewById(ViewIds.lblInfo)).getText().toString().startsWith("Cash "));
    // The next mode button sets viewMode to 4, with the quote present.
    view.findViewById(ViewIds.btnModeNext).performClick();
    assertEquals(4, page.viewMode);
    assertNotNull(page.quote);

    // the dialog lists the order types of the symbol shown now
    symbol(page, "AAPL.US", "US");
    pick(page, "Market Order");
    assertEquals("01", page.ticket.orderTypeCode);
  }

  @Test
  public void usAndAShareTicketsTakeTheirMarketsRules() throws Exception {
    start();
    root.navigateTo(ViewKey.Main, null);
    // a price in cents, as the US market (and the stand-in) steps it
    Start.order(root, "AAPL.US", "248.31", "1", ViewIds.btn_Buy);
    TicketController page = (TicketController) root.getSupportFragmentManager().getFragments()
        .get(root.getSupportFragmentManager().getFragments().size() - 1);
    assertEquals("USD", text(page.ticket, ViewIds.lblVal_Currency));
    // A US ticket offers order types 04 and 01 and has expiry dates. An A-share ticket offers only
    // 04, in CNY.
    assertEquals(Arrays.asList("04", "01"), page.ticket.priceSelections);
    assertFalse(page.ticket.expiryDates.isEmpty());
    // the account's HKD buys as many US dollars as the rate gives
    Start.waitFor(() -> page.ticket.buyingPower.maxQty == (long) (page.ticket.buyingPower.cashValue / (248.31 * 7.8)));
    symbol(page, "601398.SH", "AH");
    assertEquals("CNY", text(page.ticket, ViewIds.lblVal_Currency));
    assertEquals(Arrays.asList("04"), page.ticket.priceSelections);
  }

  @Test
  public void maxBuyQtyFollowsThePriceTyped() throws Exception {
    UCTicketEquityInputView ticket = start().ticket;
    ticket.findViewById(ViewIds.btn_Price1).performClick();
    type(ticket, "100");
    // One lot costs 100 × 100 = 10,000, and the maximum is whole lots times 100. For example, cash
    // of 25,000 gives 2 lots, or 200.
    Start.waitFor(() -> ticket.buyingPower != null && ticket.buyingPower.maxQty == (long) (ticket.buyingPower.cashValue / 10000) * 100);
  }

  @Test
  public void contractTicketShowsItsMultiplier() throws Exception {
    // Does not use start, so kept is not cleared and no 700 ticket is opened first.
    root = Start.launch();
    Start.signIn(root, "trader", "trade456");
    NavArgs args = new NavArgs();
    args.data = "HSIZ6";
    root.navigateTo(ViewKey.DerivativesTicket, args);
    shadowOf(Looper.getMainLooper()).idle();
    // The derivatives ticket first shows its own login form, even after signIn. The form is filled
    // with the same credentials, and the test waits until the current page is the ticket.
    View login = root.getSupportFragmentManager().getFragments().get(root.getSupportFragmentManager().getFragments().size() - 1).getView();
    ((TextView) login.findViewById(ViewIds.txtUserId)).setText("trader");
    ((TextView) login.findViewById(ViewIds.txtPassword)).setText("trade456");
    login.findViewById(ViewIds.btnLogin).performClick();
    Start.waitFor(() -> root.currentPage() == ViewKey.DerivativesTicket);
    TicketController page = (TicketController) root.getSupportFragmentManager().getFragments()
        .get(root.getSupportFragmentManager().getFragments().size() - 1);
    // The contract's multiplier is 50, shown with three decimals.
    Start.waitFor(() -> text(page.ticket, ViewIds.lblVal_Multiplier).equals("50.000"));
    // a contract sold at the market moves the cash and the realized P/L by the multiplier
    page.ticket.findViewById(ViewIds.btn_Price1).performClick();
    type(page.ticket, "25000");
    // The price entry's Enter moves on to quantity, so this second call types a quantity of 1.
    type(page.ticket, "1");
    page.ticket.findViewById(ViewIds.btn_Sell).performClick();
    Start.waitFor(() -> page.lastOrderId != null
        && AccountSession.instance.getOrder(page.lastOrderId, false, false, false).status == fieldCore.OrderStatus.Completed);
    double price = AccountSession.instance.getOrder(page.lastOrderId, false, false, false).avgPrice;
    // Realized P/L is 50 × (fill − 25400), compared with exact double equality. A fill at 25,500
    // gives 5,000.
    Start.waitFor(() -> AccountSession.instance.holdings.get("HSIZ6").optDouble("realizedPL") == 50 * (price - 25400));
    // Cash grows by 50 × the fill price from 3,000,000. For example, 25,500 gives 4,275,000,
    // within 1e-6 for rounding.
    assertEquals(3000000 + 50 * price, AccountSession.instance.cash.optDouble("cash"), 1e-6);
  }
}
