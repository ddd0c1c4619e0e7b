package accounts;

import android.os.Handler;
import android.os.Looper;

import app.holding.ExecData;
import app.holding.OrderData;
import com.taltelin.mobilecore.AppCoreDelegate;
import dataCore.DataSource;
import feed.FeedClient;
import fieldCore.QuoteField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * The signed-in trading account as the FF feed (or the SOF feed, signed in alone) tells it: its
 * orders, executions, holdings and cash. Requests go out on the feed with a reference; the answer with that reference reaches the
 * caller's callback on the UI thread. Order changes are told to the observers of
 * QuoteField.Orders, holdings and cash to those of QuoteField.Position.
 */
public class AccountSession extends DataSource {
  public static final AccountSession instance = new AccountSession();
  private static final Handler ui = new Handler(Looper.getMainLooper());
  private final AtomicLong refs = new AtomicLong();
  private final Map<Long, Consumer<JSONObject>> pending = new HashMap<>();
  public final Map<String, OrderData> orders = new LinkedHashMap<>();
  /** Orders of earlier days that history queries brought, by id. */
  public final Map<String, OrderData> history = new LinkedHashMap<>();
  public final List<ExecData> executions = new ArrayList<>();
  public final Map<String, JSONObject> holdings = new LinkedHashMap<>();
  public JSONObject cash = new JSONObject();
  /** The auto-portfolio's positions and the rights entitlements the positions answer gives. */
  public JSONArray autoPortfolio = new JSONArray();
  public JSONArray rights = new JSONArray();

  /** Sends a request on the FF feed, else the SOF feed; the answer goes to onAnswer (may be null). Returns its reference. */
  public long send(JSONObject request, Consumer<JSONObject> onAnswer) {
    long ref = refs.incrementAndGet();
    try {
      request.put("ref", ref);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    if (onAnswer != null) {
      synchronized (pending) {
        pending.put(ref, onAnswer);
      }
    }
    AppCoreDelegate core = AppCoreDelegate.instance;
    core.handler.post(() -> {
      FeedClient feed = core.sessionInfo.ffState == fieldCore.ConnectionState.Connected ? core.networkMgr.ffClient : core.networkMgr.sofClient;
      if (feed == null || !feed.send(request)) {
        answer(ref, request.optString("op"), "The trading server is not connected");
      }
    });
    return ref;
  }

  private void answer(long ref, String op, String refusal) {
    try {
      onMessage(new JSONObject().put("op", op).put("ref", ref).put("ok", false).put("msg", refusal));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Forgets the last session's account and loads the day's orders and the positions after a sign-in. */
  public void load() {
    synchronized (orders) {
      orders.clear();
      history.clear();
    }
    executions.clear();
    holdings.clear();
    try {
      send(new JSONObject().put("op", "orders"), null);
      send(new JSONObject().put("op", "positions"), null);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  public OrderData getOrder(String orderId, boolean create, boolean history, boolean notify) {
    synchronized (orders) {
      OrderData order = orders.containsKey(orderId) ? orders.get(orderId) : this.history.get(orderId);
      if (order == null && create) {
        order = new OrderData(orderId);
        orders.put(orderId, order);
      }
      return order;
    }
  }

  /** The orders, newest first when newestFirst is set; openOnly keeps those still in the market. */
  public ArrayList getOrders(boolean newestFirst, boolean openOnly) {
    ArrayList<OrderData> list = new ArrayList<>();
    synchronized (orders) {
      for (OrderData order : orders.values()) {
        if (!openOnly || order.status == fieldCore.OrderStatus.Queued || order.status == fieldCore.OrderStatus.PFilled) {
          list.add(newestFirst ? 0 : list.size(), order);
        }
      }
    }
    return list;
  }

  /** The ids of the orders getOrders gives, then of the earlier days' orders history queries brought. */
  public ArrayList getOrderIds(boolean newestFirst, boolean openOnly) {
    ArrayList<String> ids = new ArrayList<>();
    for (Object order : getOrders(newestFirst, openOnly)) {
      ids.add(((OrderData) order).orderId);
    }
    synchronized (orders) {
      for (OrderData order : history.values()) {
        if (!orders.containsKey(order.orderId) && (!openOnly || order.status == fieldCore.OrderStatus.Queued
            || order.status == fieldCore.OrderStatus.PFilled)) {
          ids.add(order.orderId);
        }
      }
    }
    return ids;
  }

  /** A feed message, on any thread: applied on the UI thread. */
  public void onMessage(JSONObject message) {
    ui.post(() -> handle(message));
  }

  private void handle(JSONObject message) {
    String op = message.optString("op");
    switch (op) {
      case "orderUpdate":
        order(message.optJSONObject("order"));
        notifyChanged(QuoteField.Orders);
        break;
      case "history":
        JSONArray past = message.optJSONArray("orders");
        for (int i = 0; past != null && i < past.length(); i++) {
          JSONObject values = past.optJSONObject(i);
          String id = values.optString("orderId");
          synchronized (orders) {
            (orders.containsKey(id) ? orders.get(id) : history.computeIfAbsent(id, OrderData::new)).apply(values);
          }
        }
        notifyChanged(QuoteField.Orders);
        break;
      case "orders":
        JSONArray list = message.optJSONArray("orders");
        for (int i = 0; list != null && i < list.length(); i++) {
          order(list.optJSONObject(i));
        }
        // the day's executions, as the server has them now
        JSONArray execs = message.optJSONArray("execs");
        executions.clear();
        for (int i = 0; execs != null && i < execs.length(); i++) {
          exec(execs.optJSONObject(i));
        }
        notifyChanged(QuoteField.Orders);
        break;
      case "exec":
        exec(message.optJSONObject("exec"));
        notifyChanged(QuoteField.Orders);
        break;
      case "position":
        holding(message.optJSONObject("holding"));
        notifyChanged(QuoteField.Position);
        break;
      case "positions":
        JSONArray rows = message.optJSONArray("holdings");
        for (int i = 0; rows != null && i < rows.length(); i++) {
          holding(rows.optJSONObject(i));
        }
        cash = message.optJSONObject("cash") != null ? message.optJSONObject("cash") : cash;
        autoPortfolio = message.optJSONArray("autoPortfolio") != null ? message.optJSONArray("autoPortfolio") : autoPortfolio;
        rights = message.optJSONArray("rights") != null ? message.optJSONArray("rights") : rights;
        notifyChanged(QuoteField.Position);
        break;
      case "cash":
        cash = message.optJSONObject("cash");
        notifyChanged(QuoteField.Position);
        break;
      default:
        break;
    }
    Consumer<JSONObject> callback;
    synchronized (pending) {
      callback = pending.remove(message.optLong("ref", -1));
    }
    if (callback != null) {
      callback.accept(message);
    }
  }

  private void order(JSONObject values) {
    if (values != null) {
      getOrder(values.optString("orderId"), true, false, false).apply(values);
    }
  }

  private void exec(JSONObject values) {
    ExecData exec = new ExecData();
    exec.apply(values);
    executions.add(exec);
  }

  private void holding(JSONObject values) {
    if (values != null) {
      holdings.put(values.optString("symbol"), values);
    }
  }
}
