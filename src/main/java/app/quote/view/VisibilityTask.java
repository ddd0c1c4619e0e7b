package app.quote.view;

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
        boolean shown = this.visible;
        QuoteScreen quoteScreen = this.owner;
        // Mode 0 applies the owner's current key to the table before showing or hiding. Any other
        // mode toggles the two holder views in opposite ways.
        switch (this.mode) {
            case 0: {
                if (this.owner.tableView != null) {
                    this.owner.tableView.applyKey(this.owner.currentKey());
                }
                this.owner.applyVisibility(shown);
                return;
            } 
        }
        if (quoteScreen.visibilityHolder.primaryView != null) {
            // Shown makes the primary view VISIBLE and the secondary INVISIBLE; hidden swaps them,
            // keeping layout space for both.
            int visibility = shown ? 0 : 4;
            this.owner.visibilityHolder.primaryView.setVisibility(visibility);
        }
        if (this.owner.visibilityHolder.secondaryView != null) {
            int visibility = shown ?  4 : 0;
            this.owner.visibilityHolder.secondaryView.setVisibility(visibility);
        }
    }
}
