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
import app.trade.orderlist.OrderListPanel;
import base.BaseFragment;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.Category;
import fieldCore.OrderStatus;
import fieldCore.PageType;
import fieldCore.PriceInfo;
import fieldCore.ViewKey;
import nav.NavArgs;
import ticket.TicketController;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order book, an order's details and the order history against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {
  private RootMXViewCtrl root;

  /** The pages leave, so they no longer follow the account (a static) in later tests. */
  @After
  public void close() {
    for (androidx.fragment.app.Fragment page : root.getSupportFragmentManager().getFragments()) {
      root.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
    }
  }

  /** Signs in and places a buy limit far below the market, which waits in the market. */
  private OrderData queuedOrder() throws Exception {
    root = Start.launch();
    Start.signIn(root, "demo", "demo123");
    List<JSONObject> answers = new ArrayList<>();
    AccountSession.instance.send(new JSONObject().put("op", "order").put("symbol", "700").put("side", "B")
        .put("orderType", "LO").put("price", 100.0).put("qty", 100), answers::add);
    Start.waitFor(() -> answers.size() == 1);
    OrderData order = AccountSession.instance.getOrder(answers.get(0).optString("orderId"), false, false, false);
    Start.waitFor(() -> order.status == OrderStatus.Queued);
    return order;
  }

  /** The page on top, once its ticket has the order's quantity in its market's terms. */
  private TicketController ticketOnTop(long qty) throws Exception {
    shadowOf(android.os.Looper.getMainLooper()).idle();
    List<androidx.fragment.app.Fragment> pages = root.getSupportFragmentManager().getFragments();
    TicketController page = (TicketController) pages.get(pages.size() - 1);
    Start.waitFor(() -> page.ticket.qtyStep == 100 && page.ticket.qty == qty);
    return page;
  }

  /** The order book's first row, once shown. */
  private OrderPanel firstRow() throws Exception {
    OrderFragment book = (OrderFragment) show(PageType.OrderBook);
    ListView list = (ListView) ((android.view.ViewGroup) book.getView()).getChildAt(1);
    Start.waitFor(() -> list.getChildCount() > 0);
    return (OrderPanel) list.getChildAt(0);
  }

  private BaseFragment show(PageType type) {
    BaseFragment page = root.createPage(type, Category.Equity, null);
    root.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    shadowOf(android.os.Looper.getMainLooper()).idle();
    return page;
  }

  private static boolean shows(View view, String text) {
    return Start.texts(view).contains(text);
  }

  @Test
  public void orderBookSelectsAllAndCancelsTheSelection() throws Exception {
    OrderData order = queuedOrder();
    OrderFragment book = (OrderFragment) show(PageType.OrderBook);
    Start.waitFor(() -> shows(book.getView(), "700"));
    new PanelActionClickListener(book, 0).onClick(null);
    new PanelActionClickListener(book, 1).onClick(null);
    assertEquals(book.getVisibleOrders().size(), book.selectedOrderIds.size());
    new PanelActionClickListener(book, 2).onClick(null);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Start.waitFor(() -> order.status == OrderStatus.Cancelled);
  }

  @Test
  public void detailShowsTheInstructions() throws Exception {
    OrderData order = queuedOrder();
    NavArgs args = new NavArgs();
    args.data = order;
    root.navigateTo(ViewKey.EquityOrderDetails, args);
    shadowOf(android.os.Looper.getMainLooper()).idle();
    TradeFragment detail = (TradeFragment) root.getSupportFragmentManager().getFragments()
        .get(root.getSupportFragmentManager().getFragments().size() - 1);
    Start.waitFor(() -> detail.getView() != null && shows(detail.getView(), "New"));
  }

  @Test
  public void cancelButtonCancelsAfterTheConfirm() throws Exception {
    OrderData order = queuedOrder();
    OrderPanel row = firstRow();
    assertEquals(order.orderId, row.rowKey);
    row.viewHolder.cancelButton.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Start.waitFor(() -> order.status == OrderStatus.Cancelled && shows(row, "Cancelled"));
    assertTrue(!row.viewHolder.cancelButton.isEnabled());
  }

  @Test
  public void historyFiltersByTheDropDownsStatus() throws Exception {
    OrderData order = queuedOrder();
    OrderListPanel history = (OrderListPanel) show(PageType.OrderHistory);
    Start.waitFor(() -> history.getShownOrders().contains(order));
    history.settingView.views.statusContainer.performClick();
    history.statusPicker.selectItem(PriceInfo.Cancelled.ordinal());
    history.statusPicker.applySelection(null);
    assertTrue(history.getShownOrders().isEmpty() || history.getShownOrders().get(0).status == OrderStatus.Cancelled);
    assertTrue(!history.getShownOrders().contains(order));
    shadowOf(android.os.Looper.getMainLooper()).idle();
    assertEquals("Cancelled", history.views.statusButton.getText().toString());
  }

  @Test
  public void amendRetypeAndAFilledOrdersRefusal() throws Exception {
    OrderData order = queuedOrder();
    OrderPanel row = firstRow();
    row.viewHolder.amendButton.performClick();
    TicketController amend = ticketOnTop(100);
    assertFalse(amend.getView().findViewById(ViewIds.btn_Sell).isEnabled());
    assertFalse(amend.getView().findViewById(ViewIds.txtSymbol).isEnabled());
    amend.ticket.findViewById(ViewIds.btn_PriceUp_1).performClick();
    amend.ticket.findViewById(ViewIds.btn_QtyUp).performClick();
    amend.ticket.findViewById(ViewIds.btn_Buy).performClick();
    Start.waitFor(() -> order.qty == 200 && shows(row, "200") && shows(row, "100.100"));
    assertEquals(OrderStatus.Queued, order.status);

    row.viewHolder.retypeButton.performClick();
    TicketController retype = ticketOnTop(200);
    assertEquals(0, new java.math.BigDecimal("100.1").compareTo(retype.ticket.price1));
    assertTrue(retype.getView().findViewById(ViewIds.btn_Sell).isEnabled());

    List<JSONObject> answers = new ArrayList<>();
    AccountSession.instance.send(new JSONObject().put("op", "order").put("symbol", "700").put("side", "B")
        .put("orderType", "LO").put("price", 1000.0).put("qty", 100), answers::add);
    Start.waitFor(() -> answers.size() == 1);
    NavArgs args = new NavArgs();
    args.data = AccountSession.instance.getOrder(answers.get(0).optString("orderId"), false, false, false);
    Start.waitFor(() -> ((OrderData) args.data).status == OrderStatus.Completed);
    root.navigateTo(ViewKey.EquityAmendOrder, args);
    TicketController filled = ticketOnTop(100);
    filled.ticket.findViewById(ViewIds.btn_Buy).performClick();
    Start.waitFor(() -> shows(filled.getView(), "The order cannot be changed"));
  }
}
