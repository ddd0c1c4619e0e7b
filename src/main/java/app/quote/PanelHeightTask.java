/*
 * Swaps the panel shown at one layout slot of a QuotePage. Any active panel is removed from the
 * slot first. Unless animate is set, the target, or the chart views' fallback when useTarget is
 * false, is attached at a fixed height of 350 dp and the layout refreshed. Fragments and Loadables
 * are attached as fragments, view groups as views with their height set.
 */
package app.quote;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dataCore.Loadable;
import formatUtils.UiUtil;
import base.BaseFragment;

public final class PanelHeightTask implements Runnable {

    public final QuotePage owner;

    public final int index;

    public final boolean animate;

    public final Object target;

    public final boolean useTarget;

    public PanelHeightTask(QuotePage owner, int index, boolean animate, Object target, boolean useTarget) {
        this.owner = owner;
        this.index = index;
        this.animate = animate;
        this.target = target;
        this.useTarget = useTarget;
    }

    @Override
    public final void run() {
        QuotePage page = this.owner;

        // Captured before clearing, so the layout is still refreshed when a panel was removed but
        // nothing new gets attached.
        boolean hadFragment = (page.activePanel != null);
        int panelIndex = this.index;

        final ChartViews cv = page.chartViews;

        if (page.activePanel != null) {
            cv.layoutCtrl.removeFragment(panelIndex);
            page.activePanel = null;
        }
        
        if (!animate) {
            int height = UiUtil.appContext.dp(350);
            Object panelView;

            /* Remember to update the reference now */
            page.activePanel = target;
            // activePanel is set to target above even when useTarget is false and the fallback is
            // the one attached.
            panelView = (useTarget) ? target : cv.fallback;

            if ((panelView instanceof BaseFragment) || (panelView instanceof Loadable)) {
                cv.layoutCtrl.attachFragment((Fragment)panelView, height, panelIndex);
                /* Refresh all to update the view now */
                cv.layoutCtrl.refresh();
                return;
            }

            /* Connect a regular view container */
            if (panelView instanceof ViewGroup) {
                final ViewGroup view = (ViewGroup)panelView;
                ViewGroup.LayoutParams params = view.getLayoutParams();

                params.height = height;
                view.setLayoutParams(params);

                cv.layoutCtrl.attach(view, panelIndex);
                /* Refresh all to update the view now */
                cv.layoutCtrl.refresh();
                return;
            }
        }

        // Nothing was removed and nothing attached, so no refresh is needed.
        if (!hadFragment) {
            return;
        }
        /* Refresh all to update the view now */
        cv.layoutCtrl.refresh();
    }
}
