/*
 * Handles broker-page button clicks by a fixed code: 0 calls resetView, which shows the broker
 * list again, and any other code calls refresh(true), skipped while loaded is true.
 */
package app.broker.ui;

import android.view.View;

public final class ClickAction implements View.OnClickListener {

    public final int action;
    public final BrokerListFragment owner;

    public ClickAction(BrokerListFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // 0: back button, anything else: refresh button
        switch (action) {
            case 0:
                owner.resetView();
                break;

            default:
                if (!owner.loaded) {
                    owner.refresh(true);
                }
                break;
        }
    }
}
