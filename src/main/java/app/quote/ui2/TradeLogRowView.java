/*
 * Draws one row of a trade log table, showing the time, volume, price, flag and net change from a
 * QuoteSnapshot. setSnapshot swaps the observed snapshot and registers for the six fields in
 * quoteFields. onFieldChanged sends changes from the current snapshot to updateField, and refresh
 * runs updateField for every field. createCell stores the cells that the base class builds in
 * TradeLogCells, so updateField can write to them. For HK and HKOMD the time and price cells are
 * colored by the flag color; for other regions the price is colored by net change.
 */
package app.quote.ui2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.LayoutIds;
import app.model.QuoteSnapshot;
import dataCore.DataObserver;
import dataCore.DataSource;
import app.quote.TradeLogCells;
import app.runner.DispatchTask;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import rowview.BaseRowView;
import rowview.ColumnSpec;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class TradeLogRowView extends BaseRowView implements DataObserver {
    /**
     * Slots are filled as createCell builds each column and stay null for fields that have no
     * cell.
     */
    public final TradeLogCells cells = new TradeLogCells();
    /**
     * Set once in the constructor. The same list drives observer registration and the order in
     * which refresh updates fields.
     */
    public final ArrayList<QuoteField> quoteFields;
    /**
     * Read on every updateField call, so a change takes effect at the next update or refresh.
     */
    public MarketRegion region;
    public QuoteSnapshot snapshot;
    /**
     * Static, so shared by every row. When false, each HK flag-color update posts a DispatchTask.
     */
    public static boolean flagTaskScheduled;

    public TradeLogRowView(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        this.quoteFields = new ArrayList<>();
        this.region = MarketRegion.HK;
        this.snapshot = null;
        this.rowHeight = 25;
        this.columnSpan = 1;
        this.selectable = false;
        this.fillWidth = true;
        this.quoteFields.clear();
        this.quoteFields.add(QuoteField.TradeTime);
        this.quoteFields.add(QuoteField.Volume);
        this.quoteFields.add(QuoteField.Price);
        this.quoteFields.add(QuoteField.Flag);
        this.quoteFields.add(QuoteField.FlagColor);
        this.quoteFields.add(QuoteField.NetChg);
        initLayout(true);
    }

    public final void setSnapshot(QuoteSnapshot quoteSnapshot, boolean refreshNow) {
        // Detaches from the old snapshot before attaching the new one. Passing null only detaches.
        DataSource dataSource = this.snapshot;
        if (dataSource != null) {
            dataSource.removeObserver(this);
            this.snapshot = null;
        }
        if (quoteSnapshot != null) {
            this.snapshot = quoteSnapshot;
            quoteSnapshot.addObserver(this, this.quoteFields);
        }
        // false lets callers such as finalize detach without touching the cells.
        if (refreshNow) {
            refresh();
        }
    }

    @Override
    public View createCell(int index, ColumnSpec columnSpec) {
        // The base class builds the cell; the switch only records a reference to it. Its cases
        // match those in updateField, so each stored cell is the one updateField later writes. A
        // cell for any other field is returned without being stored.
        View cell = super.createCell(index, columnSpec);
        TradeLogCells tradeLogCells = this.cells;
        // cell slots by QuoteField ordinal
        switch (columnSpec.field.ordinal()) {
            case 186:
                tradeLogCells.flagLabel = (TextView) cell;
                break;
            case 192:
                tradeLogCells.priceLabel = (TextView) cell;
                break;
            case 202:
                tradeLogCells.timeLabel = (TextView) cell;
                break;
            case 232:
                tradeLogCells.netChgLabel = (TextView) cell;
                break;
            case 251:
                tradeLogCells.volumeLabel = (TextView) cell;
                break;
        }
        return cell;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.uc_tlog_table_cell;
    }

    @Override
    public void finalize() throws Throwable {
        // Unregisters from the snapshot when the row is collected, without a refresh.
        setSnapshot(null, false);
        super.finalize();
    }

    public final void updateField(QuoteField quoteField, QuoteSnapshot quoteSnapshot) {
        if (quoteSnapshot != null && quoteField != QuoteField.None) {
            MarketRegion marketRegion = this.region;
            // HKOMD counts as HK for every styling choice below.
            boolean isHk = marketRegion == MarketRegion.HK || marketRegion == MarketRegion.HKOMD;
            TradeLogCells tradeLogCells = this.cells;
            // field handling by QuoteField ordinal
            switch (quoteField.ordinal()) {
                case 186:
                    // A null flag is shown as empty text.
                    setCellText(tradeLogCells.flagLabel, quoteSnapshot.flag != null ? quoteSnapshot.flag : "");
                    break;
                case 187:
                    StyleKind buySell = StyleKind.StyleTLogBuySell;
                    // The flag color always styles the flag and volume cells. In HK it also styles
                    // the time and price cells.
                    setCellStyle(tradeLogCells.flagLabel, buySell, quoteSnapshot.flagColor);
                    setCellStyle(tradeLogCells.volumeLabel, buySell, quoteSnapshot.flagColor);
                    if (isHk) {
                        setCellStyle(tradeLogCells.timeLabel, buySell, quoteSnapshot.flagColor);
                        setCellStyle(tradeLogCells.priceLabel, buySell, quoteSnapshot.flagColor);
                        // Skipped while the static flagTaskScheduled is set.
                        if (!flagTaskScheduled) {
                            DispatchTask dispatchTask = new DispatchTask(this, 11, quoteSnapshot);
                            UiUtil.post(dispatchTask, activity);
                        }
                    }
                    break;
                case 192:
                    String price = Formatter.format(FormatType.Nominal, quoteSnapshot.price, Integer.MIN_VALUE);
                    setCellText(tradeLogCells.priceLabel, price);
                    break;
                case 202:
                    String text = "";
                    // When tradeTimeValue equals Integer.MIN_VALUE, the time cell is left empty.
                    if (quoteSnapshot.tradeTimeValue != Integer.MIN_VALUE) {
                        text = Formatter.format(FormatType.HrMin, quoteSnapshot.tradeTime);
                    }
                    // Outside HK the time is styled with StyleVal through setValueText. In HK it
                    // is plain text, and its color comes from the flag-color case.
                    if (!isHk) {
                        setValueText(tradeLogCells.timeLabel, text, StyleKind.StyleVal, null, false);
                        break;
                    } else {
                        setCellText(tradeLogCells.timeLabel, text);
                        break;
                    }
                case 232:
                    String netChg = Formatter.format(FormatType.NetChg, quoteSnapshot.netChg, Integer.MIN_VALUE);
                    TextView netChgLabel = tradeLogCells.netChgLabel;
                    StyleKind upDownNoChg = StyleKind.UpDownNoChg;
                    setValueText(netChgLabel, netChg, upDownNoChg, quoteSnapshot.netChg, false);
                    // Outside HK the price is colored by net change. In HK its color comes from
                    // the flag color instead.
                    if (!isHk) {
                        setCellStyle(tradeLogCells.priceLabel, upDownNoChg, quoteSnapshot.netChg);
                    }
                    break;
                case 251:
                    String volume = Formatter.format(FormatType.FormatTLVol, quoteSnapshot.volume, Integer.MIN_VALUE);
                    setCellText(tradeLogCells.volumeLabel, volume);
                    break;
            }
        }
    }

    @Override
    public void refresh() {
        // With no snapshot, a new QuoteSnapshot built with Integer.MIN_VALUE is used, so every
        // cell is still rewritten rather than keeping old text.
        QuoteSnapshot quoteSnapshot = this.snapshot;
        if (quoteSnapshot == null) {
            quoteSnapshot = new QuoteSnapshot(Integer.MIN_VALUE);
        }
        Iterator<QuoteField> it = this.quoteFields.iterator();
        while (it.hasNext()) {
            updateField(it.next(), quoteSnapshot);
        }
    }

    @Override
    public void applyTheme(ThemeType theme) {
        // After the base class applies the theme, refresh re-runs every text and style call for
        // this row.
        super.applyTheme(theme);
        refresh();
    }

    @Override
    public void onFieldChanged(DataSource dataSource, QuoteField quoteField) {
        if (dataSource instanceof QuoteSnapshot) {
            QuoteSnapshot quoteSnapshot = (QuoteSnapshot) dataSource;
            // Ignores callbacks from any snapshot other than the current one, such as one that was
            // just replaced.
            if (quoteSnapshot.equals(this.snapshot)) {
                updateField(quoteField, quoteSnapshot);
            }
        }
    }
}
