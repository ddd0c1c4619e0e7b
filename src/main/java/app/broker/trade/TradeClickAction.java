/*
 * Click listener for the trade screen that acts on a fixed action code. Code 0 flips the owner's
 * showDetails flag and redraws the details. Codes 1 and 2 pass the clicked view to onRowClick, and
 * any other code refreshes the view.
 */
package app.broker.trade;

import android.view.View;

public final class TradeClickAction implements View.OnClickListener {

    public final int action;
    public final TradeFragment owner;

    public TradeClickAction(TradeFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                owner.showDetails ^= true;
                owner.updateDetails();
                break;

            case 1:
            case 2:
                TradeFragment.onRowClick(owner, v);
                break;

            case 3:
            default:
                owner.refreshView();
                break;
        }
    }
}
