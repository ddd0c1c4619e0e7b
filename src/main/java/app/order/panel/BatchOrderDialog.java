/*
 * Builds a cancel-confirmation dialog from the order ids last given to setOrderIds. show looks
 * each id up in the account session and lists the found ones as id, symbol and quantity. On
 * confirm, it passes each order that can still be found to ConfirmDialogClickListener.
 */
package app.order.panel;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import accounts.AccountSession;
import app.holding.OrderData;
import app.login.LabelId;
import formatUtils.UiUtil;

import java.util.ArrayList;

/** Asks whether to cancel the selected orders, listing them, and cancels them on confirm. */
public final class BatchOrderDialog {
  private final OrderFragment owner;
  private final ArrayList<String> orderIds = new ArrayList<>();
  public AlertDialog dialog;

  public BatchOrderDialog(OrderFragment owner) {
    this.owner = owner;
  }

  public void setOrderIds(ArrayList<String> ids) {
    orderIds.clear();
    orderIds.addAll(ids);
  }

  /** Shows the dialog, at most width pixels wide (the height follows the list). */
  public void show(Context context, int width, int height) {
    StringBuilder list = new StringBuilder();
    for (String id : orderIds) {
      OrderData order = AccountSession.instance.getOrder(id, false, false, false);
      if (order != null) {
        list.append(id).append("  ").append(order.symbol).append("  ").append(order.qty).append('\n');
      }
    }
    // The ids are copied here so that a later setOrderIds call cannot change which orders the
    // confirm button cancels.
    ArrayList<String> ids = new ArrayList<>(orderIds);
    dialog = new AlertDialog.Builder(context).setTitle(UiUtil.getString(LabelId.LBL_CANCEL_ORDERS))
        .setMessage(list.toString().trim())
        .setPositiveButton(UiUtil.getString(LabelId.LBL_CONFIRM), (d, which) -> {
          for (String id : ids) {
            OrderData order = AccountSession.instance.getOrder(id, false, false, false);
            if (order != null) {
              new ConfirmDialogClickListener(owner, order).onClick(d, which);
            }
          }
        })
        .setNegativeButton(UiUtil.getString(LabelId.LBL_CLOSE), null).show();
    Window window = dialog.getWindow();
    if (window != null) {
      // The width is capped at the screen width, so 2000 on a 1080-pixel screen gives 1080; the
      // height wraps the listed orders.
      window.setLayout(Math.min(width, context.getResources().getDisplayMetrics().widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }
}
