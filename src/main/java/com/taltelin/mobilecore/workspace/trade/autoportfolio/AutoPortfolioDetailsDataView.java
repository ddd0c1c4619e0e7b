/*
 * Shows an auto-portfolio holding's quantities, prices, market value, fees, dividends and
 * profit/loss as labelled values in a five-column grid. setDataContext loads the fixed layout from
 * getPairs into fieldPairs and derives the distinct field list from it. It then detaches the old
 * data source, subscribes the new one to those fields and calls refresh. refresh binds every field
 * through bindRow, and onFieldChanged rebinds one field each time the observed source reports a
 * change. The ready flag is shared by these paths: rows bound while it is false are passed to
 * setValue as not enabled.
 */
package com.taltelin.mobilecore.workspace.trade.autoportfolio;

import android.content.Context;
import android.util.AttributeSet;

import holding.AutoPortfolioData;

import app.login.LabelId;

import dataCore.DataSource;

import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;

import java.util.ArrayList;

import viewCore.BaseQuoteView;
import quoteview.FieldSpec;

public class AutoPortfolioDetailsDataView extends BaseQuoteView {

    /**
     * Distinct, non-None fields taken from fieldPairs in layout order; refresh walks this list and
     * the same list is handed to addObserver, and it is rebuilt on every setDataContext call.
     */
    public final ArrayList<QuoteField> fields;
    /**
     * The observed source, or null; it is assigned only after the old one is detached and only
     * when a non-null source is given.
     */
    public AutoPortfolioData dataContext;
    /**
     * False while refresh is binding and true afterwards; bindRow ANDs it with the spec's visible
     * flag, so it starts false and rows bound inside refresh always pass false for enabled.
     */
    public boolean ready;

    public AutoPortfolioDetailsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fields = new ArrayList<>();
        dataContext = null;
        ready = false;

        columnCount = 5;
    }

    /**
     * Passing null detaches the current source and leaves every row bound from an empty
     * AutoPortfolioData by refresh.
     */
    public void setDataContext(AutoPortfolioData dataContext) {
        // unregister current data context if there is one
        if (this.dataContext != null) {
            // Detaching first stops the previous source's callbacks from reaching onFieldChanged
            // once the layout and values are replaced.
            this.dataContext.removeObserver(this);
            this.dataContext = null;
        }

        // set field pairs
        var pairs = getPairs();
        // The clear and addAll happen under the list's lock, so other code synchronizing on
        // fieldPairs never sees a half-built layout.
        synchronized (fieldPairs) {
            fieldPairs.clear();
            if (pairs != null && pairs.size() > 0) {
                fieldPairs.addAll(pairs);
            }
        }

        // buildMapping is called only after fieldPairs holds the new specs, and before fields is
        // derived from them.
        super.buildMapping();

        // build field collection
        synchronized (fields) {
            fields.clear();
            if (fieldPairs.size() > 0) {
                for (var p : fieldPairs) {
                    // None and repeated fields are dropped; MarketPrice and PriceChgFlag share
                    // slot 3 but are different fields, so all 19 specs here yield 19 fields.
                    if (p.field != QuoteField.None && !fields.contains(p.field)) {
                        fields.add(p.field);
                    }
                }
            }
        }

        // Old values are cleared before the new source is registered and before refresh fills the
        // rows again.
        clearValues();

        // register new data context if any
        if (dataContext != null) {
            this.dataContext = dataContext;
            this.dataContext.addObserver(this, fields);
        }

        // update the UI
        this.refresh();
    }

    @Override
    public final void refresh() {
        // use an empty data context when none is set
        var data = dataContext != null ? dataContext : new AutoPortfolioData(null, null);

        // mark binding in progress
        ready = false;

        // populate textboxes
        for (var field : fields) {
            bindRow(field, data);
        }

        // binding done
        ready = true;
    }

    @Override
    public final void onFieldChanged(DataSource caller, QuoteField field) {
        // Callbacks from other DataSource types are ignored, and only the reported field is
        // rebound instead of the whole grid.
        if (caller instanceof AutoPortfolioData) {
            bindRow(field, (AutoPortfolioData) caller);
        }
    }

    public final void bindRow(QuoteField field, AutoPortfolioData data) {
        // A null source or the None field leaves the row unchanged.
        if (data == null || field == QuoteField.None)
            return;

        // A field with no case in the switch keeps these defaults: empty text, StyleDef and no
        // number, and it is still passed to setValue if it has a spec.
        var formatStyle = StyleKind.StyleDef;
        Number binaryValue = null;
        var text = "";

        // StyleVal rows pass null as the number, while StyleUpDown and StyleDownOnly rows pass a
        // raw value next to the formatted text.
        switch (field) {
            case AvailQty:
                text = Formatter.format(FormatType.FormatSellableQty, data.sellableQty, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case ReceivingQty:
                text = Formatter.format(FormatType.ReceivingQty, data.receivingQty, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case OnHoldQty:
                text = Formatter.format(FormatType.OnHoldQty, data.onHoldQty, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case MarketPrice:
            // PriceChgFlag falls through to MarketPrice, so either field is set with the formatted
            // market price as text and priceChgFlag as the number for StyleUpDown.
            case PriceChgFlag:
                text = Formatter.format(FormatType.MarketPrice, data.marketPrice, Integer.MIN_VALUE);
                binaryValue = data.priceChgFlag;
                formatStyle = StyleKind.StyleUpDown;
                break;
            case MarketValue:
                text = Formatter.format(FormatType.Turnover, data.marketValue, Integer.MIN_VALUE);
                // The raw amount is boxed as a Double so StyleDownOnly has a number to
                // judge. Rows with StyleVal pass null instead.
                binaryValue = data.marketValue;
                formatStyle = StyleKind.StyleDownOnly;
                break;
            case UnrealizedPL:
                text = Formatter.format(FormatType.UnrealizedPL, data.unrealizedPL, Integer.MIN_VALUE);
                binaryValue = data.unrealizedPL;
                formatStyle = StyleKind.StyleDownOnly;
                break;
            case UnrealizedPLPct:
                text = Formatter.format(FormatType.UnrealizedPLPct, data.unrealizedPLPct, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case Weight:
                text = Formatter.format(FormatType.Weight, data.weight, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case AvgBoughtPrice:
                text = Formatter.format(FormatType.AvgBoughtPrice, data.avgBoughtPrice, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case TotalBoughtQty:
                text = Formatter.format(FormatType.TotalBoughtQty, data.totalBoughtQty, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case TotalBoughtConsideration:
                text = Formatter.format(FormatType.TotalBoughtConsideration, data.totalBoughtConsideration, Integer.MIN_VALUE);
                binaryValue = data.totalBoughtConsideration;
                formatStyle = StyleKind.StyleDownOnly;
                break;
            case BoughtFee:
                text = Formatter.format(FormatType.BoughtFee, data.boughtFee, Integer.MIN_VALUE);
                binaryValue = data.boughtFee;
                formatStyle = StyleKind.StyleDownOnly;
                break;
            case AvgSoldPrice:
                text = Formatter.format(FormatType.AvgSoldPrice, data.avgSoldPrice, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case TotalSoldQty:
                text = Formatter.format(FormatType.TotalSoldQty, data.totalSoldQty, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case TotalSoldConsideration:
                text = Formatter.format(FormatType.TotalSoldConsideration, data.totalSoldConsideration, Integer.MIN_VALUE);
                binaryValue = data.totalSoldConsideration;
                formatStyle = StyleKind.StyleDownOnly;
                break;
            case SoldFee:
                text = Formatter.format(FormatType.SoldFee, data.soldFee, Integer.MIN_VALUE);
                binaryValue = data.soldFee;
                formatStyle = StyleKind.StyleDownOnly;
                break;
            case CashDividend:
                text = Formatter.format(FormatType.CashDividend, data.cashDividend, Integer.MIN_VALUE);
                binaryValue = data.cashDividend;
                formatStyle = StyleKind.StyleDownOnly;
                break;
            case RealizedPL:
                text = Formatter.format(FormatType.RealizedPL, data.realizedPL, Integer.MIN_VALUE);
                binaryValue = data.realizedPL;
                formatStyle = StyleKind.StyleDownOnly;
                break;
        }

        var entry = getFieldSpec(field);
        if (entry != null) {
            // Example: a visible spec gets false when it is bound during refresh and true when the
            // same field is rebound through onFieldChanged after refresh has finished.
            var enabled = entry.visible && ready;
            // highlight only decides the boolean second argument of setValue; everything else is
            // passed the same way.
            if (entry.highlight) {
                setValue(field, true, text, formatStyle, binaryValue, enabled);
            } else {
                setValue(field, false, text, formatStyle, binaryValue, enabled);
            }
        }
    }

    /**
     * Builds a new list on each call: 19 specs with third arguments running from 0 to 17, where
     * PriceChgFlag has no label and shares 3 with MarketPrice.
     */
    private ArrayList<FieldSpec> getPairs() {
        var list = new ArrayList<FieldSpec>();
        list.add(new FieldSpec(LabelId.LBL_SELLABLE_QTY, QuoteField.AvailQty, 0, false));
        list.add(new FieldSpec(LabelId.LBL_RECEIVING_QTY, QuoteField.ReceivingQty, 1, false));
        list.add(new FieldSpec(LabelId.LBL_ONHOLD_QTY, QuoteField.OnHoldQty, 2, false));
        list.add(new FieldSpec(LabelId.LBL_MARKET_PRICE, QuoteField.MarketPrice, 3, false));
        list.add(new FieldSpec(QuoteField.PriceChgFlag, 3, false));
        list.add(new FieldSpec(LabelId.LBL_MARKET_VALUE, QuoteField.MarketValue, 4, false));
        list.add(new FieldSpec(LabelId.LBL_UNREALIZED_PL, QuoteField.UnrealizedPL, 5, false));
        list.add(new FieldSpec(LabelId.LBL_UNREALIZED_PL_PCT, QuoteField.UnrealizedPLPct, 6, false));
        list.add(new FieldSpec(LabelId.LBL_WEIGHT, QuoteField.Weight, 7, false));
        list.add(new FieldSpec(LabelId.LBL_AVG_BOUGHT_PRICE, QuoteField.AvgBoughtPrice, 8, false));
        list.add(new FieldSpec(LabelId.LBL_TOTAL_BOUGHT_QTY, QuoteField.TotalBoughtQty, 9, false));
        list.add(new FieldSpec(LabelId.LBL_TOTAL_BOUGHT_CONSIDERATION, QuoteField.TotalBoughtConsideration, 10, false));
        list.add(new FieldSpec(LabelId.LBL_BOUGHT_FEE, QuoteField.BoughtFee, 11, false));
        list.add(new FieldSpec(LabelId.LBL_TOTAL_SOLD_QTY, QuoteField.TotalSoldQty, 12, false));
        list.add(new FieldSpec(LabelId.LBL_TOTAL_SOLD_CONSIDERATION, QuoteField.TotalSoldConsideration, 13, false));
        list.add(new FieldSpec(LabelId.LBL_AVG_SOLD_PRICE, QuoteField.AvgSoldPrice, 14, false));
        list.add(new FieldSpec(LabelId.LBL_SOLD_FEE, QuoteField.SoldFee, 15, false));
        list.add(new FieldSpec(LabelId.LBL_CASH_DIVIDEND, QuoteField.CashDividend, 16, false));
        list.add(new FieldSpec(LabelId.LBL_REALIZED_PL, QuoteField.RealizedPL, 17, false));

        return list;
    }
}
