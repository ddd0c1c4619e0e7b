/*
 * Handles clicks on the four filter containers of OrderBookSettingView. The action code picks
 * which OrderListListener method gets the clicked view. The panel's listener is read at click
 * time, so a listener assigned after construction still receives clicks, and a null listener makes
 * every click do nothing.
 */
package app.quote.ui2;

import android.view.View;

import app.trade.orderlist.OrderListListener;

public final class SettingClickListener implements View.OnClickListener {
    public final int action;
    public final OrderBookSettingView settingView;

    public SettingClickListener(OrderBookSettingView settingView, int action) {
        this.action = action;
        this.settingView = settingView;
    }

    @Override
    public final void onClick(View view) {
        // 0 opens the side options, 1 opens the status options, and 2 opens a date picker for the
        // start date. Any other code opens the picker for the end date.
        switch (this.action) {
            case 0:
                OrderListListener bsTypeListener = this.settingView.listener;
                if (bsTypeListener != null) {
                    bsTypeListener.showBsTypeOptions(view);
                    break;
                }
                break;
            case 1:
                OrderListListener statusListener = this.settingView.listener;
                if (statusListener != null) {
                    statusListener.showStatusOptions(view);
                    break;
                }
                break;
            case 2:
                OrderListListener fromDateListener = this.settingView.listener;
                if (fromDateListener != null) {
                    // The start date and its bound come from the listener's own fields, not from
                    // the panel's dateFrom.
                    fromDateListener.showDatePicker(view, fromDateListener.fromDate, fromDateListener.fromDateBound);
                    break;
                }
                break;
            default:
                OrderListListener toDateListener = this.settingView.listener;
                if (toDateListener != null) {
                    // Uses the listener's toDate and toDateBound, following the same pattern as
                    // the start-date case.
                    toDateListener.showDatePicker(view, toDateListener.toDate, toDateListener.toDateBound);
                    break;
                }
                break;
        }
    }
}
