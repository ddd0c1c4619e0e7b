/*
 * Shows a rights-subscription entitlement in a five-column label/value grid: its date range,
 * entitlement id, description, market, stock, subscription rate and price, and exercisable and
 * exercised quantities. setDataContext rebuilds the layout from getPairs, derives the field list,
 * swaps the observed source and calls refresh. It then posts a ViewAction for the description's
 * value view. refresh and onFieldChanged both go through bindRow, and the ready flag set around
 * refresh decides the enabled flag passed to setValue.
 */
package com.taltelin.mobilecore.workspace.trade.rightsubscription;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import holding.RightSubscriptionData;

import app.login.LabelId;

import dataCore.DataSource;

import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import i18n.Language;

import runnables.ViewAction;

import java.util.ArrayList;
import java.util.Locale;

import viewCore.BaseQuoteView;
import quoteview.FieldSpec;

public class RightSubscriptionDetailsDataView extends BaseQuoteView {

    /**
     * Distinct, non-None fields from fieldPairs in layout order; refresh walks this list and the
     * same list is registered with the source.
     */
    public final ArrayList<QuoteField> fields;
    public RightSubscriptionData dataContext;
    /**
     * False while refresh binds rows and true afterwards, so rows bound during refresh are passed
     * to setValue as not enabled.
     */
    public boolean ready;

    public RightSubscriptionDetailsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fields = new ArrayList<>();
        dataContext = null;
        ready = false;

        columnCount = 5;
    }

    /**
     * Passing null still rebuilds the layout, binds every row from an empty RightSubscriptionData
     * and posts the description action.
     */
    public void setDataContext(RightSubscriptionData dataContext) {
        // unregister current data context if there is one
        if (this.dataContext != null) {
            this.dataContext.removeObserver(this);
            this.dataContext = null;
        }

        // set field pairs
        var pairs = getPairs();
        // The layout is replaced under the list's lock, so code synchronizing on fieldPairs sees
        // either the old specs or the new ones.
        synchronized (fieldPairs) {
            fieldPairs.clear();
            if (pairs != null && pairs.size() > 0) {
                fieldPairs.addAll(pairs);
            }
        }

        super.buildMapping();

        // build field collection
        synchronized (fields) {
            fields.clear();
            if (fieldPairs.size() > 0) {
                for (var p : fieldPairs) {
                    // None and repeated fields are skipped; the 10 specs here are all distinct,
                    // giving 10 fields.
                    if (p.field != QuoteField.None && !fields.contains(p.field)) {
                        fields.add(p.field);
                    }
                }
            }
        }

        clearValues();

        // register new data context if any
        if (dataContext != null) {
            // Registration happens only after clearValues, so no change callback fills a row that
            // is then wiped.
            this.dataContext = dataContext;
            this.dataContext.addObserver(this, fields);
        }

        // update the UI
        this.refresh();

        // post an action for the description's value view
        var entry = this.getFieldSpec(QuoteField.Description);
        if (entry != null) {
            // The value view is looked up at the spec's index plus one; if no view sits at that
            // key, nothing is posted.
            var entValKey = entry.index + 1;
            TextView entValTextBox = null;
            if (valueViews.containsKey(entValKey)) {
                entValTextBox = valueViews.get(entValKey);
            }
            if (entValTextBox != null) {
                // The action is posted only after refresh has bound the description text into this
                // view.
                UiUtil.post(new ViewAction(19, entValTextBox), handler);
            }
        }
    }

    @Override
    public final void refresh() {
        // use an empty data context when none is set
        var data = dataContext != null ? dataContext : new RightSubscriptionData(null, null);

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
        // Only RightSubscriptionData callbacks rebind a row; others are ignored.
        if (caller instanceof RightSubscriptionData) {
            bindRow(field, (RightSubscriptionData) caller);
        }
    }

    public final void bindRow(QuoteField field, RightSubscriptionData data) {
        if (data == null || field == QuoteField.None)
            return;

        var formatStyle = StyleKind.StyleDef;
        // No case assigns this, so every row here is set with text and style only and a null
        // number.
        Short binaryValue = null;
        var text = "";

        switch (field) {
            case Description:
                // The text comes from getText, given currentLanguage and Language.English.
                text = data.description.getText(currentLanguage, Language.English);
                formatStyle = StyleKind.StyleVal;
                break;
            case Symbol:
                // Symbol and exchange are shown as stored, without going through Formatter.
                text = data.symbol;
                formatStyle = StyleKind.StyleVal;
                break;
            case Exchange:
                text = data.exchange;
                formatStyle = StyleKind.StyleVal;
                break;
            case DateFrom:
                text = Formatter.format(FormatType.Date, data.dateFrom);
                formatStyle = StyleKind.StyleVal;
                break;
            case DateTo:
                text = Formatter.format(FormatType.Date, data.dateTo);
                formatStyle = StyleKind.StyleVal;
                break;
            case EntID:
                // The entitlement id uses formatInteger instead of a FormatType.
                text = Formatter.formatInteger(data.entitlementId);
                formatStyle = StyleKind.StyleVal;
                break;
            case ExercisedQty:
                text = Formatter.format(FormatType.FormatQty, data.exercisedQty, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case ExercisableQty:
                text = Formatter.format(FormatType.FormatQty, data.exercisableQty, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case Price:
                text = Formatter.format(FormatType.Nominal, data.price, Integer.MIN_VALUE);
                formatStyle = StyleKind.StyleVal;
                break;
            case Rate:
                // Both parts are formatted even when the rate is unavailable, and the text is
                // numerator and denominator joined by a colon only if rateAvailable is true,
                // otherwise it stays empty.
                var rateNumerator = Formatter.format(FormatType.FormatSubRatio, data.rateNumerator, Integer.MIN_VALUE);
                var rateDenominator = Formatter.format(FormatType.FormatSubRatio, data.rateDenominator, Integer.MIN_VALUE);
                if (data.rateAvailable) {
                    text = String.format(Locale.US, "%s:%s", rateNumerator, rateDenominator);
                }
                formatStyle = StyleKind.StyleVal;
                break;
        }

        var entry = getFieldSpec(field);
        if (entry != null) {
            // A visible spec is enabled only when bound after refresh has set ready to true.
            var enabled = entry.visible && ready;
            if (entry.highlight) {
                setValue(field, true, text, formatStyle, binaryValue, enabled);
            } else {
                setValue(field, false, text, formatStyle, binaryValue, enabled);
            }
        }
    }

    /**
     * Ten specs with third arguments 0 to 9; only Description's spec takes an extra fourth
     * argument, 4.
     */
    private ArrayList<FieldSpec> getPairs() {
        var list = new ArrayList<FieldSpec>();
        list.add(new FieldSpec(LabelId.LBL_FROM, QuoteField.DateFrom, 0, false));
        list.add(new FieldSpec(LabelId.LBL_TO, QuoteField.DateTo, 1, false));
        list.add(new FieldSpec(LabelId.LBL_ENTITLEMENT_ID_S, QuoteField.EntID, 2, false));
        list.add(new FieldSpec(LabelId.LBL_DESCRIPTION, QuoteField.Description, 3, 4, false));
        list.add(new FieldSpec(LabelId.LBL_MARKET, QuoteField.Exchange, 4, false));
        list.add(new FieldSpec(LabelId.LBL_STOCK, QuoteField.Symbol, 5, false));
        list.add(new FieldSpec(LabelId.LBL_SUB_RATE, QuoteField.Rate, 6, false));
        list.add(new FieldSpec(LabelId.LBL_SUB_PRICE, QuoteField.Price, 7, false));
        list.add(new FieldSpec(LabelId.LBL_EXERCISABLE_QTY, QuoteField.ExercisableQty, 8, false));
        list.add(new FieldSpec(LabelId.LBL_EXERCISED_QTY, QuoteField.ExercisedQty, 9, false));

        return list;
    }
}
