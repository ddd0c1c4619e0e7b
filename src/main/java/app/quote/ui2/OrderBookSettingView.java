/*
 * Builds an order-history filter panel with four options: buy/sell side, status, start date and
 * end date. The constructor inflates the layout, stores the children in OrderBookSettingViews, and
 * gives each container that exists a SettingClickListener with codes 0 to 3. Those listeners
 * forward clicks to the panel's OrderListListener. The setters ignore placeholder or unchanged
 * values, update the state, and then hand the formatted text to setTextOnUi, which posts the
 * redraw to the activity.
 */
package app.quote.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import styles.ViewStyles;
import app.login.LayoutIds;
import app.login.ViewIds;
import app.quote.OrderBookSettingViews;
import tasks.ColorAnimTask;
import app.trade.orderlist.OrderListListener;
import app.types.BsType;
import fieldCore.OrderStatus;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;

import java.util.Date;

public final class OrderBookSettingView extends RelativeLayout {
    /**
     * Null until assigned. SettingClickListener reads it at click time and does nothing while it
     * is null.
     */
    public OrderListListener listener;
    public final OrderBookSettingViews views;
    public Activity activity;
    /**
     * Starts at None, and setBSType refuses None, so once a side is set the panel cannot return to
     * None through the setter.
     */
    public BsType bsType;
    public OrderStatus status;
    /**
     * Both dates are final. The setters pass them to ViewStyles.copyDate instead of reassigning
     * them.
     */
    public final Date dateFrom;
    public final Date dateTo;

    public OrderBookSettingView(Activity activity) {
        super(activity);
        this.listener = null;
        this.views = new OrderBookSettingViews();
        // Set only when the argument is an Activity. The inflate below reads this.activity, so a
        // null argument fails there.
        this.activity = null;
        this.bsType = BsType.None;
        this.status = OrderStatus.Unknown;
        this.dateFrom = ViewStyles.newDate();
        this.dateTo = ViewStyles.newDate();
        if (activity instanceof Activity) {
            this.activity = activity;
        }
        ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.uc_historderbook_setting_select_view, this, true);
        OrderBookSettingViews settingViews = this.views;
        settingViews.selectShadow = findViewById(ViewIds.view_SelectViewShadow);
        settingViews.selectBackground = (RelativeLayout) findViewById(ViewIds.view_SelectViewBackground);
        settingViews.bsTypeContainer = (RelativeLayout) findViewById(ViewIds.view_BSTypeOptionsContainer);
        settingViews.bsTypeTitle = (TextView) findViewById(ViewIds.lblCap_BSType);
        settingViews.bsTypeNotation = (ImageView) findViewById(ViewIds.notation_BSType);
        settingViews.bsTypeValue = (TextView) findViewById(ViewIds.lblVal_BSType);
        settingViews.statusContainer = (RelativeLayout) findViewById(ViewIds.view_StatusOptionsContainer);
        settingViews.statusTitle = (TextView) findViewById(ViewIds.lblCap_Status);
        settingViews.statusNotation = (ImageView) findViewById(ViewIds.notation_Status);
        settingViews.statusValue = (TextView) findViewById(ViewIds.lblVal_Status);
        settingViews.dateFromContainer = (RelativeLayout) findViewById(ViewIds.view_DateFromOptionsContainer);
        settingViews.dateFromTitle = (TextView) findViewById(ViewIds.lblCap_DateFrom);
        settingViews.dateFromValue = (TextView) findViewById(ViewIds.lblVal_DateFrom);
        settingViews.dateToContainer = (RelativeLayout) findViewById(ViewIds.view_DateToOptionsContainer);
        settingViews.dateToTitle = (TextView) findViewById(ViewIds.lblCap_DateTo);
        settingViews.dateToValue = (TextView) findViewById(ViewIds.lblVal_DateTo);
        // A container missing from the layout just gets no listener, instead of causing a crash.
        if (settingViews.bsTypeContainer != null) {
            // The codes 0 to 3 match the cases in SettingClickListener.onClick: side, status,
            // start date and end date.
            settingViews.bsTypeContainer.setOnClickListener(new SettingClickListener(this, 0));
        }
        if (settingViews.statusContainer != null) {
            settingViews.statusContainer.setOnClickListener(new SettingClickListener(this, 1));
        }
        if (settingViews.dateFromContainer != null) {
            settingViews.dateFromContainer.setOnClickListener(new SettingClickListener(this, 2));
        }
        if (settingViews.dateToContainer != null) {
            settingViews.dateToContainer.setOnClickListener(new SettingClickListener(this, 3));
        }
    }

    /**
     * A null string becomes empty. The update is posted with UiUtil.post to this panel's
     * activity.
     */
    public final void setTextOnUi(TextView textView, String text) {
        if (text == null) {
            text = "";
        }
        UiUtil.post(new ColorAnimTask(this, textView, text, 11), this.activity);
    }

    public void setBSType(BsType bsType) {
        // BsType.None is ignored, and an unchanged side skips the redraw. A null argument throws.
        if (bsType.equals(BsType.None) || this.bsType == bsType) {
            return;
        }
        this.bsType = bsType;
        setTextOnUi(this.views.bsTypeValue, Formatter.formatSide(bsType, false));
    }

    public void setDateFrom(Date date) {
        // Date.compareTo compares instants, so an equal date does nothing. A null date throws.
        if (this.dateFrom.compareTo(date) != 0) {
            ViewStyles.copyDate(this.dateFrom, date, false);
            // The label is formatted from this.dateFrom after the copy, so it shows the stored
            // value rather than the argument.
            setTextOnUi(this.views.dateFromValue, Formatter.format(FormatType.Date, this.dateFrom));
        }
    }

    public void setDateTo(Date date) {
        if (this.dateTo.compareTo(date) != 0) {
            ViewStyles.copyDate(this.dateTo, date, false);
            // Formatted from the stored dateTo after the copy, in the same way as setDateFrom.
            setTextOnUi(this.views.dateToValue, Formatter.format(FormatType.Date, this.dateTo));
        }
    }

    public void setStatus(OrderStatus status) {
        // OrderStatus.Unknown is ignored, and an unchanged status skips the redraw. A null argument
        // throws.
        if (status.equals(OrderStatus.Unknown) || this.status == status) {
            return;
        }
        this.status = status;
        setTextOnUi(this.views.statusValue, Formatter.formatStatus(status));
    }
}
