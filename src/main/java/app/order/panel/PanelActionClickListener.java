package app.order.panel;

import android.view.View;

import java.util.ArrayList;

import app.holding.OrderData;
import layout.Alignment;
import rowview.Logger;

/**
 * kind 0 clears the selection and enters mode 2. kind 1 toggles select-all. kind 2 enters mode 1
 * and opens the batch dialog. Any other kind only enters mode 1.
 */
public final class PanelActionClickListener implements View.OnClickListener {

    public final int kind;
    public final OrderFragment owner;

    public PanelActionClickListener(OrderFragment orderFragment, int i) {
        this.owner = orderFragment;
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                OrderFragment orderFragment = owner;
                ArrayList arrayList = orderFragment.selectedOrderIds;
                if (arrayList.size() > 0) {
                    arrayList.clear();
                }
                orderFragment.setSelectionMode(2);
                break;
            case 1:
                OrderFragment orderFragment2 = owner;
                // Toggles between selecting every visible order and selecting none.
                synchronized (orderFragment2.selectedOrderIds) {
                    ArrayList visibleOrders = orderFragment2.getVisibleOrders();
                    // Only the counts are compared. With 3 of 5 visible orders selected, all 5
                    // become selected. With 5 of 5, the selection is cleared. Stale ids that match
                    // the visible count also cause a clear.
                    boolean selectAll = orderFragment2.selectedOrderIds.size() != visibleOrders.size();
                    orderFragment2.selectedOrderIds.clear();
                    if (selectAll) {
                        for (OrderData orderData : (ArrayList<OrderData>) visibleOrders) {
                            orderFragment2.selectedOrderIds.add(orderData.orderId);
                        }
                    }
                }
                // The adapter receives a copy of the ids, taken outside the lock.
                OrderListAdapter orderListAdapter = orderFragment2.orderListAdapter;
                if (orderListAdapter != null) {
                    ArrayList arrayList2 = orderFragment2.selectedOrderIds;
                    ArrayList arrayList3 = orderListAdapter.selectedIds;
                    arrayList3.clear();
                    if (arrayList2 != null && arrayList2.size() > 0) {
                        arrayList3.addAll(arrayList2);
                    }
                    orderFragment2.orderListAdapter.refreshRows();
                }
                orderFragment2.updateActionButtons();
                break;
            case 2:
                OrderFragment orderFragment3 = owner;
                Logger logger = OrderFragment.logger;
                orderFragment3.setSelectionMode(1);
                ArrayList arrayList4 = orderFragment3.selectedOrderIds;
                // The dialog opens only when something is selected. It is 500 wide in layout mode
                // 3 and 1050 otherwise, with a height of 650.
                if (arrayList4.size() > 0) {
                    orderFragment3.batchDialog.setOrderIds(arrayList4);
                    orderFragment3.showDialog(orderFragment3.appContext.layoutMode == 3 ? 500 : 1050, 650, null, orderFragment3.batchDialog, Alignment.None, false);
                    break;
                }
                break;
            default:
                Logger logger2 = OrderFragment.logger;
                owner.setSelectionMode(1);
                break;
        }
    }
}
