/*
 * Shows the account's orders in a list under a bar of four buttons and keeps both in step with
 * AccountSession. The list is refilled on resume and on every session change while resumed. The
 * selection lives in selectedOrderIds and is copied into the adapter's selectedIds after each
 * change, so rows can draw their check marks. Row buttons arrive through onCellClick: the check
 * toggles selection, detail, amend and retype navigate with the order as argument, and cancel asks
 * for confirmation first. submitOrder sends one cancel and shows a failed answer as a toast.
 */
package app.order.panel;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import nav.NavArgs;

import accounts.AccountSession;
import app.holding.OrderData;
import app.login.LabelId;
import app.login.ThemeColor;
import core.AppContext;
import dataCore.DataSource;
import fieldCore.QuoteField;
import fieldCore.ViewKey;
import formatUtils.UiUtil;
import layout.Alignment;
import rowview.ClickListener;
import rowview.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The order book: today's orders and those of earlier days still working, live, with detail, amend,
 * cancel and retype per row, and a selection mode (select all/none) whose selected orders are
 * cancelled together after a confirm.
 */
public class OrderFragment extends base.BaseFragment implements ClickListener {
  public static final Logger logger = new Logger("OrderFragment");
  public final AppContext appContext = AppContext.get();
  /**
   * The selection's source of truth; setSelectionMode does not clear it, so a selection carries
   * from one mode to the next.
   */
  public final ArrayList<String> selectedOrderIds = new ArrayList<>();
  public final BatchOrderDialog batchDialog = new BatchOrderDialog(this);
  public OrderListAdapter orderListAdapter;
  /** 1 normal, 2 selecting. */
  public int selectionMode = 1;
  private Button selectButton;
  private Button allButton;
  private Button batchButton;
  private Button doneButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The page is a vertical stack with the button bar as child 0 and the list as child 1;
    // applyLanguage looks the list up by that index.
    LinearLayout page = new LinearLayout(getActivity());
    page.setOrientation(LinearLayout.VERTICAL);
    page.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    LinearLayout bar = new LinearLayout(getActivity());
    selectButton = button(bar, 0);
    allButton = button(bar, 1);
    batchButton = button(bar, 2);
    doneButton = button(bar, 3);
    page.addView(bar);
    ListView list = new ListView(getActivity());
    orderListAdapter = new OrderListAdapter(getActivity(), this);
    list.setAdapter(orderListAdapter);
    // Height 0 with weight 1 lets the list take all the height the bar leaves.
    page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    return page;
  }

  private Button button(LinearLayout bar, int kind) {
    Button button = new Button(getActivity());
    button.setOnClickListener(new PanelActionClickListener(this, kind));
    bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    return button;
  }

  @Override
  public void onLayoutReady() {
    // This must run after onCreateView, because setSelectionMode touches the adapter and all four
    // buttons; it starts the page in normal mode with only the select button shown.
    setSelectionMode(1);
  }

  @Override
  public void applyLanguage() {
    selectButton.setText(UiUtil.getString(LabelId.LBL_SELECT));
    batchButton.setText(UiUtil.getString(LabelId.LBL_CANCEL_ORDERS));
    doneButton.setText(UiUtil.getString(LabelId.LBL_DONE));
    updateActionButtons();
    // Child 1 of the page is the ListView, and each row in it is an OrderPanel because the adapter
    // makes only those.
    ViewGroup list = (ViewGroup) ((ViewGroup) getView()).getChildAt(1);
    for (int i = 0; i < list.getChildCount(); i++) {
      ((OrderPanel) list.getChildAt(i)).applyLanguage(appContext.language);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The page observes only while resumed, and reloading here means changes made while it was
    // paused still show when it returns.
    AccountSession.instance.addObserver(this, QuoteField.Orders);
    reloadOrders();
  }

  @Override
  public void onPause() {
    super.onPause();
    AccountSession.instance.removeObserver(this, QuoteField.Orders);
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    // Any change the session reports refills the whole list, whatever the field.
    if (source == AccountSession.instance) {
      reloadOrders();
    } else {
      super.onFieldChanged(source, field);
    }
  }

  private void reloadOrders() {
    if (orderListAdapter != null) {
      orderListAdapter.setOrders(getVisibleOrders());
      updateActionButtons();
    }
  }

  /** The book's orders, newest first. */
  @SuppressWarnings("unchecked")
  public ArrayList<OrderData> getVisibleOrders() {
    return AccountSession.instance.getOrders(true, false);
  }

  /** 2 shows the check column and the selection buttons, 1 the normal rows. */
  public void setSelectionMode(int mode) {
    selectionMode = mode;
    orderListAdapter.selectedIds.clear();
    orderListAdapter.selectedIds.addAll(selectedOrderIds);
    orderListAdapter.setSelecting(mode == 2);
    selectButton.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
    allButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    batchButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    doneButton.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    updateActionButtons();
  }

  /** Select all or none, as the selection stands; the batch button needs a selection. */
  public void updateActionButtons() {
    // Compares counts only: with 3 orders shown and 3 ids selected the button reads select none;
    // with 2 selected, or none, it reads select all.
    boolean all = !selectedOrderIds.isEmpty() && selectedOrderIds.size() == getVisibleOrders().size();
    allButton.setText(UiUtil.getString(all ? LabelId.LBL_SELECT_NONE : LabelId.LBL_SELECT_ALL));
    batchButton.setEnabled(!selectedOrderIds.isEmpty());
  }

  public void showDialog(int width, int height, View anchor, BatchOrderDialog dialog, Alignment alignment, boolean animate) {
    dialog.show(getActivity(), width, height);
  }

  public void showProgress(boolean shown) {
    setLoading(shown);
  }

  /** Sends the order's cancel to the trading server; false when it cannot be sent. */
  public boolean submitOrder(OrderData order) {
    // Only amendable orders are sent; false tells the caller that nothing went out.
    if (!order.amendable) {
      return false;
    }
    try {
      // The request carries just op and orderId; the answer arrives later on the callback, so true
      // here means sent, not cancelled.
      AccountSession.instance.send(new JSONObject().put("op", "cancel").put("orderId", order.orderId), answer -> {
        // Every answer hides the progress; a failure shows the server's msg text, but only while
        // the fragment still has an activity to toast on.
        showProgress(false);
        if (!answer.optBoolean("ok") && getActivity() != null) {
          Toast.makeText(getActivity(), answer.optString("msg"), Toast.LENGTH_LONG).show();
        }
      });
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return true;
  }

  @Override
  public void onCellClick(View view, Object rowKey, Object rowData, QuoteField field, int position) {
    OrderData order = (OrderData) rowData;
    NavArgs args = new NavArgs();
    args.data = order;
    switch (field) {
      case BtnCheck:
        synchronized (selectedOrderIds) {
          // List.remove returns false when the id was absent, so one tap adds an unselected order
          // and the next tap removes it.
          if (!selectedOrderIds.remove(order.orderId)) {
            selectedOrderIds.add(order.orderId);
          }
        }
        // After each toggle the adapter's copy is replaced and the rows repainted, so the check
        // marks and the batch button's enabled state match the selection.
        orderListAdapter.selectedIds.clear();
        orderListAdapter.selectedIds.addAll(selectedOrderIds);
        orderListAdapter.refreshRows();
        updateActionButtons();
        break;
      case BtnDetail:
        host.navigateTo(ViewKey.EquityOrderDetails, args);
        break;
      case BtnAmend:
        host.navigateTo(ViewKey.EquityAmendOrder, args);
        break;
      case BtnCancel:
        // Cancel asks first: the dialog names the order by id and symbol, only its confirm button
        // hands the order to ConfirmDialogClickListener, and close does nothing.
        new AlertDialog.Builder(getActivity()).setTitle(UiUtil.getString(LabelId.LBL_CANCEL_ORDER))
            .setMessage(order.orderId + "  " + order.symbol)
            .setPositiveButton(UiUtil.getString(LabelId.LBL_CONFIRM), new ConfirmDialogClickListener(this, order))
            .setNegativeButton(UiUtil.getString(LabelId.LBL_CLOSE), null).show();
        break;
      case BtnRetype:
        host.navigateTo(ViewKey.EquityTicket, args);
        break;
      default:
        break;
    }
  }
}
