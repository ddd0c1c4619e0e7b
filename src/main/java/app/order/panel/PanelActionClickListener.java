/*
 * Handles the order list's selection toolbar for an OrderFragment, with kind choosing the action.
 * Kind 0 clears the selection and calls setSelectionMode(2), and kind 1 toggles select-all. Kind 2
 * calls setSelectionMode(1) and opens the batch dialog for the selection. Any other kind calls
 * setSelectionMode(1).
 */
package app.order.panel;

import android.view.View;

import java.util.ArrayList;

import app.holding.OrderData;
import layout.Alignment;

public final class PanelActionClickListener implements View.OnClickListener {

    public final int kind;
    public final OrderFragment owner;

    public PanelActionClickListener(OrderFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The selection is emptied before the mode change, so the new mode starts with
                // nothing selected.
                if (owner.selectedOrderIds.size() > 0) {
                    owner.selectedOrderIds.clear();
                }
                owner.setSelectionMode(2);
                break;
            case 1:
                // Toggles between selecting every visible order and selecting none.
                synchronized (owner.selectedOrderIds) {
                    ArrayList visibleOrders = owner.getVisibleOrders();
                    // Select-all is chosen when the selected count differs from the visible count.
                    // For example, 2 of 3 visible orders selected gives all 3 selected, while 3 of
                    // 3 clears the selection. Counting and rewriting happen under the lock on
                    // selectedOrderIds.
                    boolean selectAll = owner.selectedOrderIds.size() != visibleOrders.size();
                    owner.selectedOrderIds.clear();
                    if (selectAll) {
                        for (OrderData orderData : (ArrayList<OrderData>) visibleOrders) {
                            owner.selectedOrderIds.add(orderData.orderId);
                        }
                    }
                }
                OrderListAdapter orderListAdapter = owner.orderListAdapter;
                if (orderListAdapter != null) {
                    // The adapter keeps its own selectedIds, so it is replaced from the fragment's
                    // selection and refreshRows is called before the action buttons are updated.
                    orderListAdapter.selectedIds.clear();
                    if (owner.selectedOrderIds != null && owner.selectedOrderIds.size() > 0) {
                        orderListAdapter.selectedIds.addAll(owner.selectedOrderIds);
                    }
                    owner.orderListAdapter.refreshRows();
                }
                owner.updateActionButtons();
                break;
            case 2:
                owner.setSelectionMode(1);
                // The mode returns to 1 first, and no dialog is shown with nothing selected.
                // showDialog receives 500 in layout mode 3 or 1050 otherwise, followed by 650, as
                // its first two arguments.
                if (owner.selectedOrderIds.size() > 0) {
                    owner.batchDialog.setOrderIds(owner.selectedOrderIds);
                    owner.showDialog(owner.appContext.layoutMode == 3 ? 500 : 1050, 650, null, owner.batchDialog, Alignment.None, false);
                    break;
                }
                break;
            default:
                owner.setSelectionMode(1);
                break;
        }
    }
}
