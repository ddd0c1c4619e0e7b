/*
 * Runnable, posted by updateLayoutHeight, that applies the footer layout on the handler. It
 * collapses the snap footer's height to zero, shows either the bottom bar or the snap bar, and
 * sets the broker list's bottom margin.
 */
package app.broker.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class LayoutUpdater implements Runnable {

    public final BrokerListFragment owner;
    /**
     * Receives updateLayoutHeight's docked flag: true means attached and not GONE, not that a web
     * page is open.
     */
    public final boolean showWeb;
    public final int bottomMargin;

    public LayoutUpdater(BrokerListFragment owner, boolean showWeb, int bottomMargin) {
        this.owner = owner;
        this.showWeb = showWeb;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public final void run() {
        if (owner.views.footerSnap != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    owner.views.footerSnap.getLayoutParams();
            owner.invalidateLayout();

            params.height = 0;
            owner.views.footerSnap.setLayoutParams(params);
        }

        if (owner.views.bottomContainer != null) {
            owner.views.bottomContainer.setVisibility(showWeb ? View.GONE : View.VISIBLE);
            // The two bars are always set to opposite visibility, so exactly one of them shows.
            owner.views.bottomSnapContainer.setVisibility(showWeb ? View.VISIBLE : View.GONE);
        }

        if (owner.views.brokerList != null) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) owner.views.brokerList.getLayoutParams();
            // Already converted from dp by the caller: 32 dp when docked, 50 dp otherwise.
            params.setMargins(0, 0, 0, bottomMargin);
            owner.views.brokerList.setLayoutParams(params);
        }
    }
}
