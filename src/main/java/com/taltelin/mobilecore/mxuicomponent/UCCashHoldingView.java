/*
 * Displays cash holding amounts from a HoldingModel. setDataContext detaches from the previous
 * model, rebuilds fieldsToShow, registers this view as an observer for those fields and calls
 * refreshData. refreshData writes every listed field to its label through applyField, then posts a
 * column width update. onFieldChanged re-applies only the field the model reports. showExtended is
 * read only while the list is rebuilt, so it must be set before setDataContext to take effect.
 */
package com.taltelin.mobilecore.mxuicomponent;

import holders.CashHoldingViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.holding.HoldingModel;

import tasks.DelayedAction;

import widgets.AnimTarget;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.AccountType;
import fieldCore.Broker;
import fieldCore.QuoteField;

import formatUtils.Formatter;
import formatUtils.FormatType;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import java.util.ArrayList;

import uibase.UCBaseView;

public class UCCashHoldingView extends UCBaseView implements DataObserver
{
    public static final int defaultMode = 0;
    /**
     * Receives the rotation posted for the AcctType field; while null, that field changes nothing.
     */
    public AnimTarget animationTarget = null;

    public final CashHoldingViews views = new CashHoldingViews();
    /**
     * Chooses the field set in setDataContext: true adds six balance fields, false adds realized
     * and unrealized P/L and initial margin.
     */
    public boolean showExtended = false;
    public HoldingModel dataContext = null;
    /**
     * Number format used by applyField for every amount label.
     */
    public FormatType amountFormat = FormatType.FormatCashAmtKMBT;

    /**
     * Fields applied by refreshData and passed to the model's addObserver; only setDataContext
     * rewrites it, under its own lock.
     */
    public final ArrayList<QuoteField> fieldsToShow = new ArrayList<QuoteField>();

    public UCCashHoldingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    /**
     * Gives columnView a third of the current width, or zero when the configured broker is DA.
     * Integer division drops the remainder, so a width of 1000 gives 333. Nothing is resized while
     * the width is still 0.
     */
    @Override
    public final void updateViewWidths()
    {
        final boolean DA = (this.config.broker == Broker.DA);

        int total_w = this.getWidth();
        if (total_w > 0)
        {
            int unit_w = total_w / 3;

            if (views.columnView != null)
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.columnView.getLayoutParams();
                params.width = (DA ? 0 : unit_w);
                views.columnView.setLayoutParams(params);
            }
        }
    }

    @Override
    public final void refreshData()
    {
        HoldingModel model = this.dataContext;
        // With no model attached, an empty model stands in so the listed fields are still applied.
        // After setDataContext(null) the list keeps the previous model's fields, and those are
        // shown from the empty model.
        if (model == null)
            model = new HoldingModel(null, null, AccountType.None);

        this.pendingRefresh = false;
        for (QuoteField field : this.fieldsToShow)
        {
            applyField(field, model);
        }

        // Width update is posted through UiUtil.post rather than called inline.
        UiUtil.post(this::updateViewWidths);
    }

    /**
     * Maps one field to its label or labels; each amount is formatted with amountFormat and handed
     * to setStyledText with its raw value and a style kind. QuoteField.None, a null model and
     * fields with no case leave every label unchanged.
     */
    public final void applyField(QuoteField field, HoldingModel model)
    {
        if (field == QuoteField.None || model == null)
            return;

        switch (field)
        {
        case AvailBalance:
            setStyledText(views.lblAvailBalance, Formatter.format(this.amountFormat, model.availBalance, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.availBalance);
            break;
        case AcctType:
            AnimTarget anim = this.animationTarget;
            // Equity accounts rotate the target to 270 degrees and any other account type to 180;
            // the value is posted as a DelayedAction.
            int degree =  (model.accountType == AccountType.Equity ? 270 : 180);

            if (anim != null)
                UiUtil.post(new DelayedAction(degree, 3, anim));
            break;
        case PurchasingPower:
            setStyledText(views.lblPurchasingPower, Formatter.format(this.amountFormat, model.purchasingPower, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.purchasingPower);
            break;
        case AccruedInterest:
            setStyledText(views.lblAccruedInterest, Formatter.format(this.amountFormat, model.accruedInterest, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.accruedInterest);
            break;
        case CashOnHold:
            setStyledText(views.lblCashOnHold, Formatter.format(this.amountFormat, model.cashOnHold, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.cashOnHold);
            break;
        case AvailCashBalance:
            setStyledText(views.lblAvailCashBalance, Formatter.format(this.amountFormat, model.availCashBalance, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.availCashBalance);
            break;
        case BuySellConsideration:
            setStyledText(views.lblBuySellConsideration, Formatter.format(this.amountFormat, model.buySellConsideration, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.buySellConsideration);
            break;
        case AvailStockMarketValue:
            setStyledText(views.lblAvailStockMarketValue, Formatter.format(this.amountFormat, model.availStockMarketValue, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.availStockMarketValue);
            break;

        case RealizedPL:
            setStyledText(views.lblRealizedPL, Formatter.format(this.amountFormat, model.realizedPL, Integer.MIN_VALUE),
                    StyleKind.StyleRealizedPL, model.realizedPL);
            break;
        case UnrealizedPL:
            setStyledText(views.lblUnrealizedPL, Formatter.format(this.amountFormat, model.unrealizedPL, Integer.MIN_VALUE),
                    StyleKind.StyleUnrealizedPL, model.unrealizedPL);
            break;
        // Initial margin is written to two labels with the same text and style.
        case InitialMargin:
            setStyledText(views.lblInitialMargin, Formatter.format(this.amountFormat, model.initialMargin, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.initialMargin);
            setStyledText(views.lblInitialMarginAlt, Formatter.format(this.amountFormat, model.initialMargin, Integer.MIN_VALUE),
                    StyleKind.StyleDownOnly, model.initialMargin);
            break;
        default:
            break;
        }
    }


    public void setDataContext(HoldingModel model)
    {
        // The old model loses this observer before being replaced, so it stops calling
        // onFieldChanged.
        if (this.dataContext != null)
        {
            this.dataContext.removeObserver(this);
            this.dataContext = null;
        }

        if (model != null)
        {
            this.dataContext = model;

            // specify the fields to monitor :
            synchronized (fieldsToShow)
            {
                // The list is rebuilt from scratch: AcctType and PurchasingPower always come
                // first, followed by six extended fields (eight in total) or three P/L and margin
                // fields (five in total).
                if (fieldsToShow.size() > 0)
                    fieldsToShow.clear();

                fieldsToShow.add(QuoteField.AcctType);
                fieldsToShow.add(QuoteField.PurchasingPower);

                if (this.showExtended)
                {
                    fieldsToShow.add(QuoteField.AccruedInterest);
                    fieldsToShow.add(QuoteField.CashOnHold);
                    fieldsToShow.add(QuoteField.AvailCashBalance);
                    fieldsToShow.add(QuoteField.BuySellConsideration);
                    fieldsToShow.add(QuoteField.AvailStockMarketValue);
                    fieldsToShow.add(QuoteField.AvailBalance);
                }
                else
                {
                    fieldsToShow.add(QuoteField.RealizedPL);
                    fieldsToShow.add(QuoteField.UnrealizedPL);
                    fieldsToShow.add(QuoteField.InitialMargin);
                }
            }

            this.dataContext.addObserver(this, fieldsToShow);
        }
        // Runs whether or not a model was given, so detaching also re-applies the current field
        // list.
        this.refreshData();
    }

    @Override  // dataCore.DataObserver
    public final void onFieldChanged(DataSource ds, QuoteField field)
    {
        // Changes from data sources other than a HoldingModel are ignored.
        if (ds instanceof HoldingModel)
            this.applyField(field, (HoldingModel)ds);
    }

}
