/*
 * Displays a quote meter with header, free and charge rows, filling its labels from the QuoteData
 * sources it is notified about. Notifications arrive through onFieldChanged and are routed by
 * updateField. Most branches format one count into a label and then recompute the free and charge
 * rows through updateFreeState and updateChargeState. Those two methods read the stored meterData
 * rather than the notifying source. All view work goes through runOnUiThread, which runs a task
 * inline on the main thread and posts it otherwise, so updates can be driven from any thread;
 * refreshAll replays every field in meterFields to repaint the whole meter.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.LayoutIds;
import app.login.LabelId;
import app.login.ThemeColor;
import app.login.ViewIds;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;

import app.quote.ui2.QuoteMeterLayoutTask;
import app.quote.ui2.QuoteMeterUpdateTask;

import holder.VisibilityHolder;

import model.QuoteData;

import runnables.ColorRunnable;

import theme.ThemeTask;

import java.util.ArrayList;

public class UCQuoteMeterView
        extends RelativeLayout implements DataObserver {
    /**
     * Source of the main looper used by runOnUiThread; when it is null, every view task handed to
     * that method is dropped without running.
     */
    public final Context context;
    /**
     * Data that the free and charge state methods read; while it is null they return at once, so
     * only the label text written by updateField changes.
     */
    public QuoteData meterData;
    /**
     * Raw list of QuoteField values that refreshAll replays in insertion order; the constructor
     * fills it.
     */
    public final ArrayList meterFields;
    /**
     * Chooses between value, caption and steel colors in applyTextColor when no reminder applies;
     * resetTextColor sets it back to false.
     */
    public boolean highlighted;

    /**
     * Filled in the constructor; updateField and the state methods take their views from it.
     */
    public final VisibilityHolder viewHolder = new VisibilityHolder();
    /** The same views, as the language task (DispatchRunnable kind 25) names them. */
    public final VisibilityHolder binding = viewHolder;

    /**
     * While false, updateFreeState never shows the charge note, whatever the counts are.
     */
    public boolean showCharge;

    /**
     * The layout is inflated with attachToRoot true, so the findViewById calls below find its
     * children under this view.
     */
    public UCQuoteMeterView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.meterFields = new ArrayList();
        this.showCharge = true;
        this.highlighted = false;
        this.context = context;

        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(LayoutIds.uc_quote_meter_view, this, true);

        final VisibilityHolder holder = this.viewHolder;
        final RelativeLayout viewHeader = (RelativeLayout)this.findViewById(ViewIds.viewHeader);
        final TextView lblCapHeader = (TextView)this.findViewById(ViewIds.lblCap_Header);
        final TextView lblValHeader = (TextView)this.findViewById(ViewIds.lblVal_Header);
        final RelativeLayout viewFree = (RelativeLayout)this.findViewById(ViewIds.viewFree);
        final TextView lblCapFree = (TextView)this.findViewById(ViewIds.lblCap_Free);
        final TextView lblValFree = (TextView)this.findViewById(ViewIds.lblVal_Free);
        final TextView lblCapFreeOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_FreeOpenBracket);
        final TextView lblCapFreeSub = (TextView)this.findViewById(ViewIds.lblCap_FreeSub);
        final TextView lblValFreeSub = (TextView)this.findViewById(ViewIds.lblVal_FreeSub);
        final TextView lblCapFreeCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_FreeCloseBracket);
        final TextView lblCapFreeNote = (TextView)this.findViewById(ViewIds.lblCap_FreeNote);
        final RelativeLayout viewCharge = (RelativeLayout)this.findViewById(ViewIds.viewCharge);
        final TextView lblCapCharge = (TextView)this.findViewById(ViewIds.lblCap_Charge);
        final TextView lblValCharge = (TextView)this.findViewById(ViewIds.lblVal_Charge);
        final TextView lblCapChargeOpenBracket = (TextView)this.findViewById(ViewIds.lblCap_ChargeOpenBracket);
        final TextView lblCapChargeSub = (TextView)this.findViewById(ViewIds.lblCap_ChargeSub);
        final TextView lblValChargeSub = (TextView)this.findViewById(ViewIds.lblVal_ChargeSub);
        final TextView lblCapChargeCloseBracket = (TextView)this.findViewById(ViewIds.lblCap_ChargeCloseBracket);
        final TextView lblCapChargeNote = (TextView)this.findViewById(ViewIds.lblCap_ChargeNote);
        final View viewSep1 = this.findViewById(ViewIds.view_Sep1);
        final View viewSep2 = this.findViewById(ViewIds.view_Sep2);
        final View viewSep3 = this.findViewById(ViewIds.view_Sep3);
        holder.viewHeader = viewHeader;
        holder.lblCapHeader = lblCapHeader;
        holder.lblValHeader = lblValHeader;
        holder.viewFree = viewFree;
        holder.lblCapFree = lblCapFree;
        holder.lblValFree = lblValFree;
        holder.lblCapFreeOpenBracket = lblCapFreeOpenBracket;
        holder.lblCapFreeSub = lblCapFreeSub;
        holder.lblValFreeSub = lblValFreeSub;
        holder.viewSep1 = viewSep1;
        holder.viewSep2 = viewSep2;
        holder.viewSep3 = viewSep3;
        holder.lblCapFreeCloseBracket = lblCapFreeCloseBracket;
        holder.lblCapFreeNote = lblCapFreeNote;
        holder.viewCharge = viewCharge;
        holder.lblCapCharge = lblCapCharge;
        holder.lblValCharge = lblValCharge;
        holder.lblCapChargeOpenBracket = lblCapChargeOpenBracket;
        holder.lblCapChargeSub = lblCapChargeSub;
        holder.lblValChargeSub = lblValChargeSub;
        holder.lblCapChargeCloseBracket = lblCapChargeCloseBracket;
        holder.lblCapChargeNote = lblCapChargeNote;
        // From here the same views are stored again under role names, and no new views are
        // created; for example, priceView and freeLeftLabel both refer to lblCapFree, so a change
        // made through one name shows through the other.
        holder.priceView = lblCapFree;
        holder.changeRow = lblValFree;
        holder.statusView = lblCapFreeOpenBracket;
        holder.lowLabel = lblCapFreeSub;
        holder.highLabel = lblValFreeSub;
        holder.openLabel = lblCapFreeCloseBracket;
        holder.closeLabel = lblCapFreeNote;
        holder.chargeRow = viewCharge;
        holder.chargeBar = viewSep2;
        holder.freeLabel = lblCapCharge;
        holder.freeHint = lblValCharge;
        holder.chargeLabel = lblCapChargeOpenBracket;
        holder.chargeValue = lblCapChargeSub;
        holder.freeValue = lblValChargeSub;
        holder.chargeHint = lblCapChargeCloseBracket;
        holder.accumulatedUsageLabel = lblCapHeader;
        holder.freeLeftLabel = lblCapFree;
        holder.maxQuoteLabel = lblCapFreeSub;
        holder.chargeUsageLabel = lblCapCharge;
        holder.chargeMaxQuoteLabel = lblCapChargeSub;

        // Clearing first keeps the list free of duplicates; the order of the adds is the order in
        // which refreshAll updates the fields.
        this.meterFields.clear();
        this.meterFields.add(QuoteField.FreeRemind1);
        this.meterFields.add(QuoteField.FreeRemind2);
        this.meterFields.add(QuoteField.Accumulate);
        this.meterFields.add(QuoteField.FreeTotal);
        this.meterFields.add(QuoteField.FreeLeft);
        this.meterFields.add(QuoteField.ChargeTotal);
        this.meterFields.add(QuoteField.ChargeUsed);
    }

    @Override
    public final void onFieldChanged(final DataSource dataSource, final QuoteField quoteField) {
        // Notifications from sources that are not QuoteData are ignored.
        if (dataSource instanceof QuoteData) {
            this.updateField(quoteField, (QuoteData)dataSource);
        }
    }

    /**
     * Wraps the text in a ColorAnimTask and hands it to runOnUiThread, so the text applies either
     * at once or after a post.
     */
    public final void setTextLater(final TextView textView, final String text) {
        this.runOnUiThread(new tasks.ColorAnimTask(this, textView, text, 12));
    }

    public final void updateField(final QuoteField quoteField, final QuoteData quoteData) {
        // Null data or QuoteField.None ends the call before any view is touched.
        if (this.viewHolder == null || quoteData == null || quoteField == QuoteField.None) {
            return;
        }
        // Dispatches on the enum ordinal, so inserting or reordering QuoteField constants changes
        // which branch a field reaches.
        switch (quoteField.ordinal()) {
            case 469: {
                setTextLater((TextView) this.viewHolder.lblValFree, Formatter.format(FormatType.QuoteCount, quoteData.freeCount, Integer.MIN_VALUE));
                this.updateFreeState();
                this.updateChargeState();
                break;
            }
            case 470: {
                setTextLater((TextView) this.viewHolder.lblValChargeSub, Formatter.format(FormatType.QuoteCount, quoteData.chargeSubCount, Integer.MIN_VALUE));
                this.updateFreeState();
                this.updateChargeState();
                break;
            }
            case 471: {
                setTextLater((TextView) this.viewHolder.lblValCharge, Formatter.format(FormatType.QuoteCount, quoteData.chargeCount, Integer.MIN_VALUE));
                // The header color and the background use the stored meterData, not the quoteData
                // argument. hasCharge is true only for a chargeCount above zero: a count of 3
                // gives the header value the reminder color through applyTextColor, while 0 gives
                // it the normal value or steel color.
                if (this.meterData != null) {
                    final boolean hasCharge = this.meterData.chargeCount > 0;
                    final ThemeColor bgColor = this.meterData.needsRemind() ? ThemeColor.BGCOLOR_VIEW_REMIND : ThemeColor.BGCOLOR_CLEAR;
                    this.applyTextColor((TextView) this.viewHolder.lblValHeader, false, hasCharge);
                    this.runOnUiThread(new ColorRunnable(bgColor, 9, this));
                }
                this.updateFreeState();
                this.updateChargeState();
                break;
            }
            // These two ordinals refresh only the free row and leave the charge row as it is.
            case 462:
            case 463: {
                this.updateFreeState();
                break;
            }
            case 473:
            case 474: {
                this.updateFreeState();
                this.updateChargeState();
                break;
            }
            case 461: {
                setTextLater((TextView) this.viewHolder.lblValHeader, Formatter.format(FormatType.QuoteCount, quoteData.headerCount, Integer.MIN_VALUE));
                break;
            }
            case 467: {
                setTextLater((TextView) this.viewHolder.lblValFreeSub, Formatter.format(FormatType.QuoteCount, quoteData.freeSubCount, Integer.MIN_VALUE));
            }
        }

    }

    /**
     * Resolves the label id to text with UiUtil.getString and writes it; the view parameter is not
     * read, and a null textView is skipped only after the lookup.
     */
    public static void setValueText(
            final UCQuoteMeterView view, final TextView textView, final int value) {
        String text;
        // value is a label id; any negative value, Integer.MIN_VALUE included, blanks the text.
        if (value == Integer.MIN_VALUE || value < 0) {
            text = "";
        } else {
            text = UiUtil.getString(value);
        }
        if (textView != null) {
            textView.setText(text);
        }
    }

    /** Shows the label's text (DispatchRunnable kind 25, on a language change). */
    public static void setLabel(final UCQuoteMeterView view, final TextView textView, final int labelId) {
        setValueText(view, textView, labelId);
    }

    /**
     * Sets the color only for a non-null view and a non-negative color id; otherwise the current
     * color stays, whereas setValueText blanks the text in the same case.
     */
    public static void setValueColor(
            final UCQuoteMeterView view, final TextView textView, final int value) {
        if (textView != null && value != Integer.MIN_VALUE && value > -1) {
            textView.setTextColor(UiUtil.getColor(value));
        }
    }

    /**
     * With no meterData, a fresh QuoteData feeds each field, so the labels show that object's
     * counts. The state methods still read the null meterData and do nothing.
     */
    public final void refreshAll() {
        QuoteData meterData = this.meterData;
        if (meterData == null) {
            meterData = new QuoteData();
        }
        for (final QuoteField quoteField : (ArrayList<QuoteField>) this.meterFields) {
            this.updateField(quoteField, meterData);
        }
    }

    public final void updateFreeState() {
        final QuoteData meterData = this.meterData;
        if (meterData != null) {
            boolean showNote;
            // The note is shown only when charging is allowed, some charge is pending
            // (chargeSubCount above zero, or chargeMode) and both chargeCount and freeCount are
            // zero. For example, chargeSubCount 2, chargeCount 0 and freeCount 0 give true, while
            // freeCount 1 gives false.
            if (this.showCharge && (meterData.chargeSubCount > 0 || meterData.chargeMode) && meterData.chargeCount == 0 && meterData.freeCount == 0) {
                showNote = true;
            }
            else {
                showNote = false;
            }
            final boolean freeMode = meterData.freeMode;
            final boolean remind = this.meterData.needsRemind();
            int noteLabel;
            if (showNote) {
                noteLabel = LabelId.MSG_CHARGE_NEXT_QUOTE;
            }
            else {
                // Integer.MIN_VALUE is the id that setValueText turns into empty text.
                noteLabel = Integer.MIN_VALUE;
            }
            if (this.viewHolder != null) {
                this.applyTextColor((TextView) this.viewHolder.lblValFree, false, remind);
                // The note caption always gets the reminder color, because remind is passed as
                // true.
                this.applyTextColor((TextView) this.viewHolder.lblCapFreeNote, true, true);
            }
            this.runOnUiThread(new QuoteMeterUpdateTask(this, showNote, LabelId.LBL_FREE_LEFT, freeMode, LabelId.LBL_MAX_QUOTE, noteLabel));

        }
    }
    public final void updateChargeState() {
        final QuoteData meterData = this.meterData;
        if (meterData != null) {
            final boolean freeMode = meterData.freeMode;
            boolean hasCharge = true;
            // Because && binds tighter than ||, this is true for freeMode, or for pending charge
            // with nothing left (the updateFreeState test without showCharge), or for no charge
            // mode with no sub count. For example, freeMode false, chargeMode true and chargeCount
            // 4 give false.
            final boolean chargeState = freeMode
                    || (meterData.chargeSubCount > 0 || meterData.chargeMode) && meterData.chargeCount == 0 && meterData.freeCount == 0
                    || (!meterData.chargeMode && meterData.chargeSubCount == 0);
            final boolean chargeMode = meterData.chargeMode;
            // hasCharge matches chargeCount > 0 and gives the charge value the reminder color.
            if (meterData.chargeCount <= 0) {
                hasCharge = false;
            }
            if (this.viewHolder != null) {
                this.applyTextColor((TextView) this.viewHolder.lblValCharge, false, hasCharge);
            }
            this.runOnUiThread(new QuoteMeterLayoutTask(this, chargeState, LabelId.LBL_CHARGE_USAGE, chargeMode, LabelId.LBL_MAX_QUOTE));
        }
    }

    /**
     * A reminder overrides everything. Otherwise, while highlighted, captions use the cap color
     * and values use the value color, and both fall back to steel when not highlighted. For
     * example, remind false, isCaption true and highlighted false give FGCOLOR_TEXT_STEEL.
     */
    public final void applyTextColor(final TextView textView, final boolean isCaption, final boolean remind) {
        ThemeColor colorId;
        if (remind) {
            colorId = ThemeColor.FGCOLOR_REMIND;
        }
        else if (isCaption) {
            if (this.highlighted) {
                colorId = ThemeColor.FGCOLOR_TEXT_CAP;
            }
            else {
                colorId = ThemeColor.FGCOLOR_TEXT_STEEL;
            }
        }
        else if (this.highlighted) {
            colorId = ThemeColor.FGCOLOR_TEXT_VAL;
        }
        else {
            colorId = ThemeColor.FGCOLOR_TEXT_STEEL;
        }
        this.runOnUiThread(new color.TextColorTask(this, textView, colorId, 6));
    }

    public final void resetTextColor() {
        // highlighted is cleared before the ThemeTask runs, so later applyTextColor calls also
        // pick the steel colors.
        this.highlighted = false;
        this.runOnUiThread(new ThemeTask(this, UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_DEF_GRAY),
                ThemeColor.FGCOLOR_TEXT_STEEL, ThemeColor.FGCOLOR_TEXT_STEEL, 2));
    }
    public final void runOnUiThread(final Runnable runnable) {
        if (this.context == null) {
            return;
        }
        // On the main looper's thread the task runs synchronously and its effect is visible when
        // this returns; from any other thread a new Handler posts it, and it runs later in post
        // order.
        if (Thread.currentThread() == this.context.getMainLooper().getThread()) {
            runnable.run();
        }
        else {
            new Handler(this.context.getMainLooper()).post(runnable);
        }
    }
}
