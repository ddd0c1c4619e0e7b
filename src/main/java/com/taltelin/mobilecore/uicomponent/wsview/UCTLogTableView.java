/*
 * Displays a trade-log table through a TLogListAdapter, choosing one of three column layouts from
 * the current market region. The three RowParam layouts are static, so all instances share them,
 * and every constructor resets and refills them. setDataContext moves the adapter's trade-log
 * observer to a new source and restarts the adapter's timer. refreshTable reloads the adapter only
 * when the region has changed but always restarts the timer, and detaching from the window cancels
 * that timer. Adapters of any other type get no configuration from these methods.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import a5.ClickListener;
import grid.RowParam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import app.dispatch.DispatchRunnable;

import app.login.LabelId;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import tasks.AdapterTask;

import dataCore.DataSource;

import fieldCore.QuoteField;

import formatUtils.UiUtil;

import app.quote.ui2.TLogListAdapter;
import app.quote.ui2.MarketRegion;

import quoteModel.DataContext;

import java.util.Timer;

public class UCTLogTableView extends TableBaseView {
    /**
     * Shared by every instance; created in the static block, then reset and filled on each
     * construction.
     */
    public static final RowParam defaultRowParam;
    public static final RowParam compactRowParam;
    public static final RowParam wideRowParam;
    /**
     * Region that getRowParam uses to pick a layout; it starts as HK.
     */
    public MarketRegion mode;
    /**
     * Copied into the adapter's loaded flag on each refreshTable.
     */
    public boolean pendingRefresh;

    public UCTLogTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mode = MarketRegion.HK;
        this.pendingRefresh = false;
        defaultRowParam.reset();
        RowParam param = defaultRowParam;
        // The column, display and field counts match the five entries passed to each setter below;
        // the compact layout uses six.
        param.columnCount = 5;
        param.displayCount = 5;
        param.fieldCount = 5;
        param.setWidths(75, 4, 30, 85, 108);
        param.setOptions(false, false, false, false, false);
        // QuoteField.None, paired with an empty header, marks a column that shows no field.
        param.setFields(new QuoteField[]{QuoteField.TradeTime, QuoteField.None, QuoteField.Flag, QuoteField.Volume, QuoteField.Price});
        param.setStyles(4, 4, 4, 4, 4);
        param.setHeaders(LabelId.LBL_TL_TIME, "", LabelId.LBL_FLAG, LabelId.LBL_VOLUME_S, LabelId.LBL_PRICE);
        param.setGravities(Gravity.RIGHT, Gravity.CENTER, Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT);
        compactRowParam.reset();
        param = compactRowParam;
        param.columnCount = 6;
        param.displayCount = 6;
        param.fieldCount = 6;
        param.setWidths(60, 60, 60, 2, 18, 57);
        param.setOptions(false, false, false, false, false, false);
        param.setFields(new QuoteField[]{QuoteField.TradeTime, QuoteField.Volume, QuoteField.Price, QuoteField.None, QuoteField.Flag, QuoteField.NetChg});
        param.setStyles(4, 4, 4, 4, 4, 4);
        param.setHeaders(LabelId.LBL_TL_TIME, LabelId.LBL_VOLUME, LabelId.LBL_PRICE, "", "", LabelId.LBL_NETCHG);
        param.setGravities(Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER, Gravity.LEFT, Gravity.RIGHT);
        wideRowParam.reset();
        param = wideRowParam;
        param.columnCount = 5;
        param.displayCount = 5;
        param.fieldCount = 5;
        param.setWidths(53, 70, 66, 2, 18);
        param.setOptions(false, false, false, false, false);
        param.setFields(new QuoteField[]{QuoteField.TradeTime, QuoteField.Volume, QuoteField.Price, QuoteField.None, QuoteField.Flag});
        param.setStyles(4, 4, 4, 4, 4);
        param.setHeaders(LabelId.LBL_TL_TIME, LabelId.LBL_VOLUME, LabelId.LBL_PRICE, "", "");
        param.setGravities(Gravity.LEFT, Gravity.RIGHT, Gravity.RIGHT, Gravity.CENTER, Gravity.LEFT);
    }

    @Override
    public final void updateLayout(int w, boolean parentHasFocus, boolean selectionChanged) {
        // parentHasFocus is always passed on as false, and the table is then refreshed for the new
        // width.
        super.updateLayout(w, false, selectionChanged);
        this.refreshTable();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling and clearing the adapter's timer on detach stops its scheduled work;
        // refreshTable and setDataContext call startTimer again.
        TLogListAdapter adapter = (TLogListAdapter)this.getAdapter();
        if (adapter != null) {
            Timer timer = adapter.timer;
            if (timer != null) {
                timer.cancel();
                adapter.timer = null;
            }
        }

    }

    public final void refreshTable() {
        ClickListener adapter = this.getAdapter();
        if (adapter != null) {
            if (adapter instanceof TLogListAdapter) {
                TLogListAdapter tLogListAdapter = (TLogListAdapter)adapter;
                tLogListAdapter.loaded = this.pendingRefresh;
                MarketRegion mkt = this.mode;
                // The adapter is reloaded, with the region's column parameters, only when the
                // region differs, but the timer restarts on every call.
                if (tLogListAdapter.market != mkt) {
                    tLogListAdapter.market = mkt;
                    tLogListAdapter.setRowParam(getRowParam());
                    if (tLogListAdapter.data == null) {
                        new DataContext("");
                    }

                    UiUtil.post(new AdapterTask(27, tLogListAdapter), tLogListAdapter.activity);
                }

                tLogListAdapter.startTimer();
            }
        }

        // refreshView runs even when there is no adapter.
        this.refreshView();
    }
    public void setDataContext(DataContext dataSource) {
        ClickListener adapter = this.getAdapter();
        if (adapter != null) {
            // Only a TLogListAdapter is configured here; any other adapter is left as it is.
            if (adapter instanceof TLogListAdapter) {
                TLogListAdapter tLogListAdapter = (TLogListAdapter)adapter;
                // Column parameters for the current mode are applied here and on a region change.
                tLogListAdapter.setRowParam(getRowParam());
                DataSource previous = tLogListAdapter.data;
                if (previous != null) {
                    // The adapter stops observing the old source before it is attached to the new
                    // one, so it never observes both.
                    previous.removeObserver(tLogListAdapter, QuoteField.TLogs);
                    tLogListAdapter.data = null;
                }

                if (dataSource != null) {
                    tLogListAdapter.data = dataSource;
                    dataSource.addObserver(tLogListAdapter, QuoteField.TLogs);
                }

                if (tLogListAdapter.data == null) {
                    new DataContext("");
                }

                UiUtil.post(new AdapterTask(27, tLogListAdapter), tLogListAdapter.activity);
                tLogListAdapter.startTimer();
                // Measured sizes are 0 until the view has been measured, so a call before layout
                // passes zeros to the adapter.
                int w = this.getMeasuredWidth();
                int h = this.getMeasuredHeight();
                tLogListAdapter = (TLogListAdapter)this.getAdapter();
                if (tLogListAdapter != null) {
                    tLogListAdapter.setViewSize(w, h);
                }
            }
        }

    }

    private RowParam getRowParam() {
        // Switches on the region's ordinal: 2 gives the six-column compact layout, 3 gives the
        // wide layout, and any other value gives the default. Reordering the MarketRegion
        // constants changes this choice.
        switch(this.mode.ordinal()) {
            case 2:
                return compactRowParam;
            case 3:
                return wideRowParam;
            default:
                return defaultRowParam;
        }
    }

    public void setMode(MarketRegion mktMode) {
        // Setting the current region again does nothing; otherwise refreshTable applies the new
        // layout.
        if (this.mode != mktMode) {
            this.mode = mktMode;
            this.refreshTable();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the dispatch to the view's message queue, so it runs after attachment has
        // finished.
        this.post(new DispatchRunnable(26, this));
    }

    static {
        // The three objects exist before any constructor fills them.
        defaultRowParam = new RowParam();
        compactRowParam = new RowParam();
        wideRowParam = new RowParam();
    }
}
