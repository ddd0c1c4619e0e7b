package app.tradehistory;

/**
 * Runnable that pushes one selected index into a selector: mode 1 targets the status selector, and 0
 * or any other mode targets the date-range selector.
 */
public final class SelectionUpdater implements Runnable {

    public final int                mode;
    public final TradeHistoryFragment owner;
    public final int value;

    public SelectionUpdater(final TradeHistoryFragment owner, final int value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A missing selector is skipped, so this is harmless before the view exists.
                if (owner.views.dateSelect != null) {
                    owner.views.dateSelect.setSelected(value);
                }
                break;
            case 1:
                if (owner.views.statusSelect != null) {
                    owner.views.statusSelect.setSelected(value);
                }
                break;

            default:
                if (owner.views.dateSelect != null) {
                    owner.views.dateSelect.setSelected(value);
                }

                break;
        }
    }
}
