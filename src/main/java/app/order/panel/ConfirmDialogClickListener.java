/*
 * Handles the answer to an order confirmation dialog. A positive click shows progress and submits
 * data through the owning OrderFragment, and other buttons submit nothing.
 */
package app.order.panel;

import android.content.DialogInterface;

import app.holding.OrderData;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final OrderFragment owner;
    public final OrderData data;

    public ConfirmDialogClickListener(OrderFragment owner, OrderData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.showProgress(true);
            // When submitOrder returns false the progress indicator is hidden again; on true it
            // stays shown.
            if (!owner.submitOrder(data)) {
                owner.showProgress(false);
                return;
            }
            return;
        }
        owner.getClass();
    }
}
