package app.tradehistory;

import java.util.ArrayList;

/**
 * Runnable that replaces a selector's option list: mode 0 targets the status selector, and any other
 * mode targets the date-range selector.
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
                if (owner.views.statusSelect != null) {
                    // The list is passed on as is; null selectors are skipped.
                    owner.views.statusSelect.setSelections(items);
                }
                break;

            default:
                if (owner.views.dateSelect != null) {
                    owner.views.dateSelect.setSelections(items);
                }
                break;

        }
    }
}
