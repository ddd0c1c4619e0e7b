package accounts;

import app.Start;
import app.holding.OrderData;
import fieldCore.OrderStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account's orders, executions, holdings and cash follow the trading feed. */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest {
  @Test
  public void ordersExecuteAndMoveHoldingsAndCash() throws Exception {
    Start.signIn(Start.launch(), "demo", "demo123");
    AccountSession account = AccountSession.instance;
    Start.waitFor(() -> account.holdings.containsKey("700"));
    // Baseline position and cash are read before any order, so the later checks compare changes.
    long held = account.holdings.get("700").optLong("qty");
    double cash = account.cash.optDouble("cash");

    // Each send's reply lands here in order, so the reply count tells which answer has arrived.
    List<JSONObject> answers = new ArrayList<>();
    account.send(new JSONObject().put("op", "order").put("symbol", "700").put("side", "B").put("orderType", "MO")
        .put("qty", 100), answers::add);
    Start.waitFor(() -> answers.size() == 1);
    assertTrue(answers.get(0).optBoolean("ok"));
    String id = answers.get(0).optString("orderId");
    // The reply carries only the id; the order itself appears once the feed reports it.
    Start.waitFor(() -> account.getOrder(id, false, false, false) != null);
    OrderData order = account.getOrder(id, false, false, false);
    Start.waitFor(() -> order.status == OrderStatus.Completed);
    Start.waitFor(() -> account.holdings.get("700").optLong("qty") == held + 100);
    // Cash falls by the fill price times 100 shares, within a cent; for example, 100,000 at an
    // average price of 350 leaves 65,000.
    assertEquals(cash - order.avgPrice * 100, account.cash.optDouble("cash"), 0.01);
    assertFalse(account.executions.isEmpty());

    // not a whole lot: refused and booked as rejected
    account.send(new JSONObject().put("op", "order").put("symbol", "700").put("side", "B").put("orderType", "LO")
        .put("price", 100.0).put("qty", 50), answers::add);
    Start.waitFor(() -> answers.size() == 2);
    assertFalse(answers.get(1).optBoolean("ok"));

    // a far limit waits in the market until cancelled
    account.send(new JSONObject().put("op", "order").put("symbol", "700").put("side", "B").put("orderType", "LO")
        .put("price", 100.0).put("qty", 100), answers::add);
    Start.waitFor(() -> answers.size() == 3);
    String queuedId = answers.get(2).optString("orderId");
    Start.waitFor(() -> account.getOrder(queuedId, false, false, false) != null);
    OrderData queued = account.getOrder(queuedId, false, false, false);
    Start.waitFor(() -> queued.status == OrderStatus.Queued);
    account.send(new JSONObject().put("op", "cancel").put("orderId", queued.orderId), answers::add);
    Start.waitFor(() -> answers.size() == 4);
    assertTrue(answers.get(3).optBoolean("ok"));
    // This is checked without waiting, so the status must already read Cancelled when the cancel's
    // reply arrives.
    assertEquals(OrderStatus.Cancelled, queued.status);
  }
}
