/*
 * Runs one of several layout updates on a QuotePage, chosen by the index fixed at construction, so
 * one Runnable type can be posted for each kind of change. Indexes 0 and 1 hand off to the page.
 * Indexes 2 and 4 add or remove chart panels on the layout controller according to the page's
 * expanded and compact flags, then refresh it. Index 3 swaps the sort button's icons to match the
 * sort direction, and any other index shows the detail panel. Page state is read when the task
 * runs, not when it is created.
 */
package app.quote;

import android.widget.RelativeLayout;

import app.login.ThemeColor;
import styles.ViewStyles;
import formatUtils.UiUtil;

public final class ChartLayoutTask implements Runnable {

    /**
     * Selects the branch in run; any value outside 0 to 4 falls to the default branch and shows
     * the detail panel.
     */
    public final int index;

    public final QuotePage owner;

    public ChartLayoutTask(QuotePage owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        QuotePage page = this.owner;

        switch (index) {
            case 0: {
                page.applyPending(page.pendingPanel);
                break;
            }
            case 1: {
                page.rebuildLayout();
                break;
            }
            case 2: {
                final ChartViews cv = page.chartViews;

                // Without a layout controller this branch changes nothing and skips the refresh.
                if (cv.layoutCtrl != null) {
                    if (page.expanded) {
                        int rowCount = cv.layoutCtrl.countRows(cv.leftPanel);

                        RelativeLayout panel = cv.mainPanel;
                        if (panel != null) {
                            // More than one row in the left panel attaches the main panel with
                            // that row count, so 3 rows gives attach(panel, 3); one row or none
                            // adds it as a plain view instead.
                            if (rowCount > 1)
                                cv.layoutCtrl.attach(panel, rowCount);
                            else
                                cv.layoutCtrl.addView(panel);
                        }
                    }
                    else {
                        RelativeLayout panel = cv.mainPanel;

                        if (panel != null) {
                            cv.layoutCtrl.removeView(panel);
                        }
                    }
                    /* Refresh all to update the view now */
                    cv.layoutCtrl.refresh();
                }
                break;
            }
            case 3: {
                final boolean ascending = page.ascending;

                // The normal and pressed images both follow the same ascending flag, so the two
                // button states always show the same arrow direction.
                int imageId = UiUtil.getDrawable((ascending) ? ThemeColor.IMG_ARROW_UP_N : ThemeColor.IMG_ARROW_DOWN_N);
                int hotId = UiUtil.getDrawable((ascending) ? ThemeColor.IMG_ARROW_UP_H : ThemeColor.IMG_ARROW_DOWN_H);

                /* Update the sort icon now */
                ViewStyles.setStateImages(page.chartViews.sortButton, imageId, hotId, 0);
                break;
            }
            case 4: {
                final ChartViews cv = page.chartViews;

                if (cv.layoutCtrl != null) {

                    // The chart view is attached with 2 and the side panels added only when
                    // compact; otherwise each present view is removed, and absent ones are skipped
                    // in both cases.
                    if (page.compact) {
                        if (cv.chartView != null)
                            cv.layoutCtrl.attach(cv.chartView, 2);
                        if (cv.leftPanel != null)
                            cv.layoutCtrl.addView(cv.leftPanel);
                        if (cv.rightPanel != null)
                            cv.layoutCtrl.addView(cv.rightPanel);
                    }
                    else {
                        if (cv.chartView != null)
                            cv.layoutCtrl.removeView(cv.chartView);
                        if (cv.leftPanel != null)
                            cv.layoutCtrl.removeView(cv.leftPanel);
                        if (cv.rightPanel != null)
                            cv.layoutCtrl.removeView(cv.rightPanel);
                    }
                    /* Refresh all to update the view now */
                    cv.layoutCtrl.refresh();
                }
                break;
            }
            default: {
                page.showPanel(page.chartViews.detailPanel);
                break;
            }
        }
    }
}
