/*
 * Shows one execution record as a row of cells and keeps those cells in step with the record it is
 * bound to. The constructor fixes six columns. createCell stores each created TextView in the cell
 * holder by the field's ordinal, and updateCell later writes formatted values into those same
 * holders using the same ordinals, so the two switches must stay in agreement. bind changes which
 * record the row observes and registers for the column fields, so onFieldChanged updates single
 * cells while refresh rewrites every column.
 */
package app.broker.trade;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.holding.ExecData;

import cells.ExecCellViews;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.ThemeType;
import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;

import i18n.Language;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import java.util.ArrayList;

public final class TradeRecordView extends BaseRowView implements DataObserver {

    /**
     * Holds the cell TextViews, filled in by createCell; a holder stays unset until createCell
     * meets its ordinal, and setCellText then receives whatever it holds.
     */
    public final ExecCellViews cellViews;
    /**
     * Raw list of QuoteField values that sets the column order and is also passed to addObserver
     * as the fields to watch.
     */
    public final ArrayList columns;
    /**
     * Record currently observed, or null when the row is unbound; bind is the only method here
     * that changes it after construction.
     */
    public ExecData currentData;

    @Override
    public final View createCell(int index, ColumnSpec spec) {
        View cell = super.createCell(index, spec);
        // ordinals of the displayed columns
        switch (spec.field.ordinal()) {
            case 192:
                cellViews.price = (TextView) cell;
                break;
            case 517:
                cellViews.qty = (TextView) cell;
                break;
            case 519:
                cellViews.amt = (TextView) cell;
                break;
            case 518:
                cellViews.time = (TextView) cell;
                // The time cell may wrap onto a second line, and anything longer is cut with an
                // ellipsis at the end, while the other cells keep the base-class setup.
                TextView lbl = (TextView) cell;
                lbl.setMaxLines(2);
                lbl.setSingleLine(false);
                lbl.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 861:
                cellViews.matchUser = (TextView) cell;
                break;
            case 520:
                cellViews.voidUser = (TextView) cell;
                break;
        }
        return cell;
    }

    @Override
    public final void refresh() {
        ExecData data = currentData;
        // When unbound, a new ExecData built from nulls is passed on, so every column is still
        // rewritten rather than keeping text from the last record.
        if (data == null) {
            data = new ExecData(null, null);
        }
        updating = false;
        // The loop runs in column order, so each field in columns reaches updateCell once per
        // refresh.
        for (QuoteField field : (ArrayList<QuoteField>) columns) {
            updateCell(field, data);
        }
        updating = true;
    }

    /**
     * Detaches from the old record before attaching the new one, so at most one record drives this
     * row; passing null only unbinds, and refreshNow chooses whether redraw runs at once.
     */
    public final void bind(ExecData data, boolean refreshNow) {
        if (currentData != null) {
            currentData.removeObserver(this);
            currentData = null;
        }
        if (data != null) {
            currentData = data;
            data.addObserver(this, columns);
        }
        if (refreshNow) {
            redraw();
        }
    }

    @Override
    public final void applyTheme(ThemeType theme) {
        super.applyTheme(theme);
    }

    @Override
    public final void applyLanguage(Language lang) {
    }

    @Override
    public final void onFieldChanged(DataSource source, QuoteField field) {
        // Changes from any source other than an ExecData are ignored.
        if (source instanceof ExecData) {
            updateCell(field, (ExecData) source);
        }
    }

    public final void updateCell(QuoteField field, ExecData data) {
        // Returns without writing for a null record or the None field; ordinals outside the six
        // cases below also leave every cell unchanged.
        if (data == null || field == QuoteField.None) {
            return;
        }

        switch (field.ordinal()) {
            case 192:
                setCellText(cellViews.price,
                        Formatter.format(FormatType.FormatExecPrice, data.price, Integer.MIN_VALUE));
                break;
            case 517:
                setCellText(cellViews.qty,
                        Formatter.format(FormatType.ExecQty, data.qty, Integer.MIN_VALUE));
                break;
            case 519:
                setCellText(cellViews.amt,
                        Formatter.format(FormatType.FormatExecAmount, data.amount, Integer.MIN_VALUE));
                break;
            case 518:
                setCellText(cellViews.time,
                        Formatter.format(FormatType.FormatExecTime, data.execTime));
                break;
            case 861:
                // A change at ordinal 861 writes both the match-user and void-user cells, so the
                // void-user cell is also refreshed whenever this field changes.
                setCellText(cellViews.matchUser, data.matchUser, StyleKind.StyleVal);
                setCellText(cellViews.voidUser, data.voidUser, StyleKind.StyleVal);
                break;
            case 520:
                setCellText(cellViews.voidUser, data.voidUser, StyleKind.StyleVal);
                break;
        }
    }

    public TradeRecordView(Activity activity, ViewGroup parent) {
        super(activity, parent);
        cellViews = new ExecCellViews();
        columns = new ArrayList();
        currentData = null;
        // In layout mode 3 the row uses a fixed height of 55 and a single span; other modes keep
        // the values set by the base class.
        if (appContext.layoutMode == 3) {
            rowHeight = 55;
            spanCount = 1;
        }
        columns.clear();
        columns.add(QuoteField.Price);
        columns.add(QuoteField.ExecQty);
        columns.add(QuoteField.ExecAmt);
        columns.add(QuoteField.ExecTime);
        columns.add(QuoteField.MatchNum);
        columns.add(QuoteField.VoidTradeUser);
    }

    @Override
    public final void finalize() throws Throwable {
        bind(null, false);
        super.finalize();
    }
}
