/*
 * Runnable that updates trade-history views. Mode 0 refreshes the table footer. Any other mode
 * resets the filter and date labels to the value text colour, a down-arrow drawable and their
 * default texts. Each view is checked for null first, so running this before the views exist does
 * nothing.
 */
package app.tradehistory;

import android.widget.TextView;

import app.login.LabelId;
import app.login.ThemeColor;

import formatUtils.UiUtil;

import viewholders.TradeHistoryViews;

import styles.ViewStyles;

public final class TableRefresher implements Runnable {

    public final int mode;
    public final TradeHistoryFragment owner;

    public TableRefresher(TradeHistoryFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                if (owner.views.tableView != null) {
                    owner.views.tableView.refreshFooter();
                }
                break;
            }
            default: {
                final TradeHistoryViews views = owner.views;
                // Both drawable size arguments come from scaledSize(35), so they match on every
                // screen.
                final int normalHeight = UiUtil.appContext.scaledSize(35);
                final int topH = UiUtil.appContext.scaledSize(35);
                final int imgId = UiUtil.getDrawable(ThemeColor.IMG_ARROW_DOWN_N);

                // One colour and one arrow drawable are resolved once and shared by both labels.
                final int textColor = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL);

                if (views.filterLabel != null) {
                    final TextView filterLabel = views.filterLabel;

                    filterLabel.setTextColor(textColor);
                    ViewStyles.setCompoundDrawable(filterLabel, normalHeight, topH, 0,
                            imgId);

                }

                if (views.dateLabel != null) {
                    final TextView dateLabel = views.dateLabel;
                    dateLabel.setTextColor(textColor);

                    ViewStyles.setCompoundDrawable(dateLabel, normalHeight, topH, 0,
                            imgId);

                }
                // Texts are reset to the all-orders and date-picker labels, replacing any filter
                // or date text shown before.
                if (views.filterLabel != null)
                    views.filterLabel.setText(UiUtil.getString(LabelId.LBL_ALL_ORDERS));
                if (views.dateLabel != null)
                    views.dateLabel.setText(UiUtil.getString(LabelId.LBL_DATE_PICKER));

                break;
            }
        }
    }
}
