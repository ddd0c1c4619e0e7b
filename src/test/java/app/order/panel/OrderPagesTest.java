/*
 * Runs the order pages against the local server. Each test launches the app with Start and signs
 * in. Most place orders with Start.order and wait for a status, then open the trade section's
 * order book or order history by tapping its tab. Helpers find the top page and row views and poll
 * with Start.waitFor. status() rereads an order from the shared AccountSession, because opening
 * the trade section reloads the account's orders. The tests cover cancelling by selection and by
 * row button, details with executions, history filtering, and amend, retype and an amend refused
 * on a filled order.
 */
package app.order.panel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import accounts.AccountSession;
import app.Start;
import app.broker.trade.TradeFragment;
import app.holding.OrderData;
import app.login.ViewIds;
import app.portfolio.PortfolioView;
import app.trade.orderlist.OrderListPanel;
import base.BaseFragment;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.OrderStatus;
import fieldCore.ViewKey;
import nav.NavArgs;
import ticket.TicketController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order book, an order's details and the order history against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {
  private RootMXViewCtrl root;

  /** Signs in and places a buy limit far below the market, which waits in the market. */
  private OrderData queuedOrder() throws Exception {
    root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    // A buy limit of 100 for 100 shares of 700; the amend test below shows the last numeric
    // argument is the quantity.
    OrderData order = Start.order(root, "700", "100", "100", ViewIds.btn_Buy);
    Start.waitFor(() -> order.status == OrderStatus.Queued);
    return order;
  }

  /** The page on top, once its ticket has the order's quantity in its market's terms. */
  private TicketController ticketOnTop(long qty) throws Exception {
    shadowOf(android.os.Looper.getMainLooper()).idle();
    List<androidx.fragment.app.Fragment> pages = root.getSupportFragmentManager().getFragments();
    TicketController page = (TicketController) pages.get(pages.size() - 1);
    // Waiting for both the quantity step and the quantity makes the button presses that follow act
    // on the loaded ticket.
    Start.waitFor(() -> page.ticket.qtyStep == 100 && page.ticket.qty == qty);
    return page;
  }

  /** The order book's first row, once shown. */
  private OrderPanel firstRow() throws Exception {
    OrderFragment book = (OrderFragment) show(1);
    // Child 1 of the book's root is the order list; rows arrive asynchronously, so the wait holds
    // until one is shown.
    ListView list = (ListView) ((android.view.ViewGroup) book.getView()).getChildAt(1);
    Start.waitFor(() -> list.getChildCount() > 0);
    return (OrderPanel) list.getChildAt(0);
  }

  /** The trade section's tab (1 order book, 2 order history), as a user taps it. */
  private BaseFragment show(int tab) {
    root.navigateTo(ViewKey.EquityTrade, null);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    // The trade section's PortfolioView is the fragment at index 0, and each child of its
    // selectView is one tab.
    PortfolioView trade = (PortfolioView) root.getSupportFragmentManager().getFragments().get(0);
    trade.selectView.getChildAt(tab).performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    return trade.currentPage;
  }

  /** The order as the account has it now: opening the trade section reloads the account's orders. */
  private static OrderStatus status(OrderData order) {
    OrderData live = AccountSession.instance.getOrder(order.orderId, false, false, false);
    return live == null ? null : live.status;
  }

  private static boolean shows(View view, String text) {
    return Start.texts(view).contains(text);
  }

  @Test
  public void orderBookSelectsAllAndCancelsTheSelection() throws Exception {
    OrderData order = queuedOrder();
    OrderFragment book = (OrderFragment) show(1);
    Start.waitFor(() -> shows(book.getView(), "700"));
    // Actions 0, 1 and 2 are clicked in order; after action 1 every visible order is selected, and
    // action 2 raises the confirm dialog whose positive button cancels the selection.
    new PanelActionClickListener(book, 0).onClick(null);
    new PanelActionClickListener(book, 1).onClick(null);
    assertEquals(book.getVisibleOrders().size(), book.selectedOrderIds.size());
    new PanelActionClickListener(book, 2).onClick(null);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Start.waitFor(() -> status(order) == OrderStatus.Cancelled);
  }

  @Test
  public void detailShowsTheInstructionsAndTheExecutions() throws Exception {
    root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    // A limit of 1000 is expected to fill, so the order reaches Completed.
    OrderData order = Start.order(root, "700", "1000", "100", ViewIds.btn_Buy);
    Start.waitFor(() -> order.status == OrderStatus.Completed);
    // the execution the order had before the trade section opened (and reloaded the account)
    assertEquals(1, executions(firstRow()));
  }

  /** The rows of the Executions section on the row's details. */
  private int executions(OrderPanel row) throws Exception {
    // The detail button opens a TradeFragment on top; the wait for "New" holds until its content
    // is shown, and child 5 of its page holds one view per execution.
    row.viewHolder.detailButton.performClick();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    TradeFragment detail = (TradeFragment) root.getSupportFragmentManager().getFragments()
        .get(root.getSupportFragmentManager().getFragments().size() - 1);
    Start.waitFor(() -> detail.getView() != null && shows(detail.getView(), "New"));
    android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) detail.getView()).getChildAt(0);
    return ((android.view.ViewGroup) page.getChildAt(5)).getChildCount();
  }

  @Test
  public void anEarlierDaysWorkingOrderIsInTheBook() throws Exception {
    root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    OrderPanel row = firstRow();
    // With no order placed, the first row is H000106, an earlier day's order from the server; its
    // amend button turns enabled once the row has loaded.
    assertEquals("H000106", row.rowKey);
    Start.waitFor(() -> row.viewHolder.amendButton.isEnabled());
    // what it filled on its day
    assertEquals(1, executions(row));
  }

  @Test
  public void cancelButtonCancelsAfterTheConfirm() throws Exception {
    OrderData order = queuedOrder();
    OrderPanel row = firstRow();
    // The row key is the order id, so this row is the order just placed.
    assertEquals(order.orderId, row.rowKey);
    row.viewHolder.cancelButton.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Start.waitFor(() -> status(order) == OrderStatus.Cancelled && shows(row, "Cancelled"));
    // Once cancelled, the row's cancel button is disabled.
    assertTrue(!row.viewHolder.cancelButton.isEnabled());
    // the row follows a language change
    core.AppContext context = core.AppContext.get();
    // Each pair is a Language constant name and the status text expected after switching to it;
    // English comes last so the row ends in English.
    String[][] scripts = {{"TraditionalChinese", "已取消"}, {"English", "Cancelled"}};
    for (String[] script : scripts) {
      context.language = i18n.Language.valueOf(script[0]);
      context.notifyChanged(fieldCore.QuoteField.CurrLang);
      shadowOf(android.os.Looper.getMainLooper()).idle();
      // On failure the message lists the row's texts.
      assertTrue(Start.texts(row).toString(), shows(row, script[1]));
    }
  }

  @Test
  public void historyFiltersByTheDropDownsStatus() throws Exception {
    OrderData order = queuedOrder();
    OrderListPanel history = (OrderListPanel) show(2);
    Start.waitFor(() -> history.getShownOrders().contains(AccountSession.instance.getOrder(order.orderId, false, false, false)));
    // left open, the page asks for its range no more: the account's orders stop changing
    int[] changes = {0};
    AccountSession.instance.addObserver((source, field) -> changes[0]++, fieldCore.QuoteField.Orders);
    // Forty rounds of 25 ms real sleep plus 25 ms of looper time cover about a second; fewer than
    // 10 order notifications means the open page is not asking for its range over and over.
    for (int i = 0; i < 40; i++) {
      Thread.sleep(25);
      shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
    }
    assertTrue("order changes: " + changes[0], changes[0] < 10);
    history.settingView.views.statusContainer.performClick();
    // The picker item is chosen by the status's ordinal and then applied; afterwards the shown
    // list is empty or starts with a cancelled order, and it no longer holds the queued order.
    history.statusPicker.selectItem(OrderStatus.Cancelled.ordinal());
    history.statusPicker.applySelection(null);
    assertTrue(history.getShownOrders().isEmpty() || history.getShownOrders().get(0).status == OrderStatus.Cancelled);
    assertTrue(!history.getShownOrders().contains(AccountSession.instance.getOrder(order.orderId, false, false, false)));
    // The looper is idled before the button label is checked so any posted label update has run.
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("Cancelled", history.views.statusButton.getText().toString());
  }

  @Test
  public void amendRetypeAndAFilledOrdersRefusal() throws Exception {
    OrderData order = queuedOrder();
    OrderPanel row = firstRow();
    row.viewHolder.amendButton.performClick();
    TicketController amend = ticketOnTop(100);
    // The amend ticket keeps the side and the symbol fixed.
    assertFalse(amend.getView().findViewById(ViewIds.btn_Sell).isEnabled());
    assertFalse(amend.getView().findViewById(ViewIds.txtSymbol).isEnabled());
    // One price step and one quantity step turn 100 shares at 100 into 200 at 100.100; the row
    // shows both, and the order stays Queued.
    amend.ticket.findViewById(ViewIds.btn_PriceUp_1).performClick();
    amend.ticket.findViewById(ViewIds.btn_QtyUp).performClick();
    amend.ticket.findViewById(ViewIds.btn_Buy).performClick();
    Start.waitFor(() -> shows(row, "200") && shows(row, "100.100"));
    assertEquals(OrderStatus.Queued, status(order));

    // Retype opens a fresh ticket holding the amended 200 at 100.1, and there the side can change.
    row.viewHolder.retypeButton.performClick();
    TicketController retype = ticketOnTop(200);
    assertEquals(0, new java.math.BigDecimal("100.1").compareTo(retype.ticket.price1));
    assertTrue(retype.getView().findViewById(ViewIds.btn_Sell).isEnabled());

    root.navigateTo(ViewKey.Main, null);
    NavArgs args = new NavArgs();
    // The filled order is passed as navigation data to the amend page, and submitting it shows the
    // refusal text.
    args.data = Start.order(root, "700", "1000", "100", ViewIds.btn_Buy);
    Start.waitFor(() -> ((OrderData) args.data).status == OrderStatus.Completed);
    root.navigateTo(ViewKey.EquityAmendOrder, args);
    TicketController filled = ticketOnTop(100);
    filled.ticket.findViewById(ViewIds.btn_Buy).performClick();
    Start.waitFor(() -> shows(filled.getView(), "The order cannot be changed"));
  }
}
