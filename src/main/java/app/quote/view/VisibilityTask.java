/*
 * Runnable that applies a visibility state to a QuoteScreen. Mode 0 first applies the screen's
 * current key to its table view, when one is present, and then calls applyVisibility. Any other
 * mode sets two views of the screen's visibilityHolder to opposite states, so one shows and the
 * other hides.
 */
package app.quote.view;

import android.view.View;

public final class VisibilityTask implements Runnable {

    public final int mode;
    public final QuoteScreen owner;
    public final boolean visible;

    public VisibilityTask(QuoteScreen owner, boolean visible, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                if (this.owner.tableView != null) {
                    this.owner.tableView.applyKey(this.owner.currentKey());
                }
                this.owner.applyVisibility(this.visible);
                return;
            } 
        }
        // Example: visible true shows primaryView and sets secondaryView INVISIBLE, and false does
        // the reverse.
        if (this.owner.visibilityHolder.primaryView != null) {
            int visibility = this.visible ? View.VISIBLE : View.INVISIBLE;
            this.owner.visibilityHolder.primaryView.setVisibility(visibility);
        }
        if (this.owner.visibilityHolder.secondaryView != null) {
            int visibility = this.visible ? View.INVISIBLE : View.VISIBLE;
            this.owner.visibilityHolder.secondaryView.setVisibility(visibility);
        }
    }
}
