package app.tradehistory;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

/**
 * Runnable that replaces a selector's option list: mode 0 targets the side selector, and any other
 * mode targets the status selector.
 */
public final class SelectionsUpdater implements Runnable {

    public final int                    mode;
    public final TradeHistoryFragment owner;
    public final ArrayList              items;

    public SelectionsUpdater(final TradeHistoryFragment owner, ArrayList items, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (owner.views.sideSelect != null) {
                    // The list is passed on as is; null selectors are skipped.
                    owner.views.sideSelect.setSelections(items);
                }
                break;

            default:
                if (((UCTextSelectView) owner.views.statusSelect) != null) {
                    ((UCTextSelectView) owner.views.statusSelect).setSelections(items);
                }
                break;

        }
    }
}
