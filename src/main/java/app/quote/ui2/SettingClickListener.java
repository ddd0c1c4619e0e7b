package app.quote.ui2;

import android.view.View;

import app.trade.orderlist.OrderListListener;

/**
 * One instance is attached to each option container of OrderBookSettingView. action 0 opens the
 * buy/sell options, 1 opens the status options, 2 opens the from-date picker, and any other value
 * opens the to-date picker.
 */
public final class SettingClickListener implements View.OnClickListener {
    public final int action;
    public final OrderBookSettingView settingView;

    public SettingClickListener(OrderBookSettingView orderBookSettingView, int i) {
        this.action = i;
        this.settingView = orderBookSettingView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A null listener on the panel makes every tap a no-op.
        switch (this.action) {
            case 0:
                OrderListListener orderListListener = this.settingView.listener;
                if (orderListListener != null) {
                    orderListListener.showBsTypeOptions(view);
                    break;
                }
                break;
            case 1:
                OrderListListener orderListListener2 = this.settingView.listener;
                if (orderListListener2 != null) {
                    orderListListener2.showStatusOptions(view);
                    break;
                }
                break;
            case 2:
                OrderListListener orderListListener3 = this.settingView.listener;
                if (orderListListener3 != null) {
                    // Each date picker receives the listener's current date together with its
                    // matching bound.
                    orderListListener3.showDatePicker(view, orderListListener3.fromDate, orderListListener3.fromDateBound);
                    break;
                }
                break;
            default:
                OrderListListener orderListListener5 = this.settingView.listener;
                if (orderListListener5 != null) {
                    orderListListener5.showDatePicker(view, orderListListener5.toDate, orderListListener5.toDateBound);
                    break;
                }
                break;
        }
    }
}
