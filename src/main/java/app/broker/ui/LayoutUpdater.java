package app.broker.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Posted to the fragment's handler, so these view changes run later on that handler's thread, not
 * in updateLayoutHeight.
 */
public final class LayoutUpdater implements Runnable {

    public final BrokerListFragment owner;
    public final boolean showWeb;
    public final int bottomMargin;

    public LayoutUpdater(BrokerListFragment owner, boolean showWeb, int bottomMargin) {
        this.owner = owner;
        this.showWeb = showWeb;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public final void run() {
        BrokerListFragment fragment = owner;

        if (fragment.views.footerSnap != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    fragment.views.footerSnap.getLayoutParams();
            fragment.invalidateLayout();

            // The footer is collapsed to zero height on every run, whatever showWeb is.
            params.height = 0;
            fragment.views.footerSnap.setLayoutParams(params);
        }

        if (fragment.views.bottomContainer != null) {
            // Exactly one of the two bottom bars stays visible. The snap bar shows when showWeb is
            // true.
            boolean snapped = showWeb;
            fragment.views.bottomContainer.setVisibility(snapped ? View.GONE : View.VISIBLE);
            fragment.views.bottomSnapContainer.setVisibility(snapped ? View.VISIBLE : View.GONE);
        }

        if ((FrameLayout) fragment.views.brokerList != null) {
            android.widget.LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) ((FrameLayout) fragment.views.brokerList).getLayoutParams();
            // Only the bottom margin is kept. The left, top and right margins are reset to 0.
            params.setMargins(0, 0, 0, bottomMargin);
            ((FrameLayout) fragment.views.brokerList).setLayoutParams(params);
        }
    }
}
