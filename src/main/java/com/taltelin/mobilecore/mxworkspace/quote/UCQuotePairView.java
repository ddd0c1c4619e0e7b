/*
 * Shows quote fields as label and value rows inside a collection view, acting as that view's
 * adapter. buildRows fills the shared rows list with field pairs chosen by the mapped mode and the
 * inherited compact flag. bindCell draws each pair, reading from dataContext or, for rows marked
 * dirty, from udrlyDataContext. setMode rebuilds rows and setDataContext stores the quote and
 * posts a reload, so rows must be built before a reload can show anything. A tap on the
 * underlying-symbol row sends a QuoteL1 request through quotePage.
 */
package com.taltelin.mobilecore.mxworkspace.quote;

import collection.CollectionHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ViewIds;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import dataCore.DataObserver;
import dataCore.DataSource;

import app.quote.FieldState;
import app.quote.QuotePage;
import app.quote.QuoteRowHolder;

import collectionAdapter.CellHolder;
import collectionAdapter.CollectionAdapter;

import fieldCore.QuoteField;
import fieldCore.QuoteLevel;

import formatUtils.StyleApplier;
import formatUtils.UiUtil;

import java.util.ArrayList;

import textutil.StringUtils;

import quoteModel.DataContext;

import mapping.IndexMapper;

import request.QuoteRequest;

import viewCore.BaseQuoteView;

/**
 * Serves as its own collection adapter: the constructor sets the inner view's delegate to this
 * instance, so count, binding and taps are all served from rows.
 */
public class UCQuotePairView extends BaseQuoteView implements DataObserver, CollectionAdapter {
    /**
     * Holds the inner collection view found in the inflated layout; its view stays null when the
     * layout has no viewBox, so every use checks it first.
     */
    public final CollectionHolder viewHolder;

    /**
     * Row definitions in display order; position n in the collection view reads rows.get(n).
     * buildRows refills the list in place under a lock on the list itself.
     */
    public final ArrayList<FieldState> rows;

    /**
     * Page that taps on the underlying row send requests through; while it is null, onItemClick
     * does nothing.
     */
    public QuotePage quotePage;

    /**
     * Raw mode value; buildRows converts it with IndexMapper.toIndex before choosing a row set.
     */
    public int mode = VIEW_MODE_DEFAULT;

    /**
     * Quote that rows with dirty set to false are bound to.
     */
    public DataContext dataContext = null;
    /**
     * Quote that rows with dirty set to true are bound to, such as the underlying price and change
     * rows of index 3 and 5.
     */
    public DataContext udrlyDataContext = null;

    public UCQuotePairView (final Context context, final AttributeSet attrs) {
        super(context, attrs);

        viewHolder = new CollectionHolder();

        rows = new ArrayList<>();

        // Inflating with attachToRoot true makes the layout's content children of this view, and
        // the returned uiView is this view itself.
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        final View uiView = inflater.inflate (LayoutIds.uc_pair_data_view,this, true);
        viewHolder.view = uiView.findViewById (ViewIds.viewBox);

        if (viewHolder.view != null) {
            // Registering this instance as delegate is what routes getItemCount, bindCell,
            // clearCell and onItemClick calls to this class.
            viewHolder.view.selectionEnabled = false;
            viewHolder.view.delegate = this;
        }
    }

    /**
     * Ignores VIEW_MODE_DEFAULT and the current mode, so rows are only rebuilt on a real change;
     * setMode(1) on a new view leaves rows empty. No refresh is posted here, so the caller must
     * reload the view for the new rows to appear.
     */
    public final void setMode (final int value) {
        if (value != VIEW_MODE_DEFAULT && value != mode) {
            mode = value;
            buildRows();
        }
    }

    /**
     * An index outside 1 to 8 leaves rows empty. When compact is false, indexes 1 to 6 start with
     * three extra rows; for example index 1 gives 12 rows, or 9 when compact.
     */
    public final void buildRows() {
        // The lock keeps two rebuilds from interleaving their clear and add calls on the shared
        // list.
        synchronized (rows) {
            if (rows.size() > 0) {
                rows.clear();
            }

            // the view mode is mapped to the index of its row set
            switch (IndexMapper.toIndex(mode)) {
                case 1:
                    if (!compact) {
                        rows.add(new FieldState(LabelId.LBL_OPEN, QuoteField.Open));
                        rows.add(new FieldState(LabelId.LBL_HIGH, QuoteField.High));
                        rows.add(new FieldState(LabelId.LBL_VOLUME, QuoteField.Volume));
                    }
                    rows.add(new FieldState(LabelId.LBL_YEAR_HIGH, QuoteField.YearHigh));
                    rows.add(new FieldState(LabelId.LBL_YEAR_LOW, QuoteField.YearLow));
                    rows.add(new FieldState(LabelId.LBL_MONTH_HIGH, QuoteField.High1M));
                    rows.add(new FieldState(LabelId.LBL_MONTH_LOW, QuoteField.Low1M));
                    rows.add(new FieldState(LabelId.LBL_MA10, QuoteField.EMA10));
                    rows.add(new FieldState(LabelId.LBL_MA50, QuoteField.EMA50));
                    rows.add(new FieldState(LabelId.LBL_RSI14, QuoteField.Rsi14));
                    // A row can carry two fields; IEV and IEP are both passed to this one row.
                    rows.add(new FieldState(LabelId.LBL_IEP_IEV, QuoteField.IEV, QuoteField.IEP));
                    // This row passes no label id, only the two fields.
                    rows.add(new FieldState(QuoteField.VCMState, QuoteField.RefPriceHK));
                    break;
                case 2:
                    {
                        // Built first but added after the lot-size row; addState attaches
                        // ImBalState to the same row.
                        final FieldState state = new FieldState(LabelId.LBL_IMBAL_QTY, QuoteField.ImBalQty);
                        state.addState(QuoteField.ImBalState);

                        if (!compact) {
                            rows.add(new FieldState(LabelId.LBL_PREV_CLOSE, QuoteField.PrevClose));
                            rows.add(new FieldState(LabelId.LBL_LOW, QuoteField.Low));
                            rows.add(new FieldState(LabelId.LBL_TOVER, QuoteField.Value));
                        }

                        rows.add(new FieldState(LabelId.LBL_PBOOK, QuoteField.PBook));
                        rows.add(new FieldState(LabelId.LBL_PE, QuoteField.PE));
                        rows.add(new FieldState(LabelId.LBL_EPS, QuoteField.EPS));
                        rows.add(new FieldState(LabelId.LBL_YIELD, QuoteField.Yield));
                        rows.add(new FieldState(LabelId.LBL_MARKET_CAP, QuoteField.MktCap));
                        rows.add(new FieldState(LabelId.LBL_SPREAD, QuoteField.AskSpread, QuoteField.BidSpread));
                        rows.add(new FieldState(LabelId.LBL_LOT_SIZE, QuoteField.LotSize));
                        rows.add(state);

                        rows.add(new FieldState(LabelId.LBL_UPPER_LOWER_PRICE, QuoteField.LowerPrice, QuoteField.UpperPrice));
                    }
                    break;
                case 3:
                    {
                        final FieldState price = new FieldState(LabelId.LBL_UDRLY_PRICE, QuoteField.Nominal);
                        // dirty makes bindCell bind this row to udrlyDataContext instead of
                        // dataContext.
                        price.dirty = true;

                        final FieldState pctChg = new FieldState(LabelId.LBL_UDRLY_CHG_PCT, QuoteField.PctChg);
                        pctChg.dirty = true;
                        pctChg.addState(QuoteField.NetChg);
                        if (!compact) {
                            rows.add(new FieldState(LabelId.LBL_OPEN, QuoteField.Open));
                            rows.add(new FieldState(LabelId.LBL_HIGH, QuoteField.High));
                            rows.add(new FieldState(LabelId.LBL_VOLUME, QuoteField.Volume));
                        }
                        rows.add(price);
                        rows.add(pctChg);
                        rows.add(new FieldState(LabelId.LBL_THEORE_CHG, QuoteField.TheorePctChg));
                        // The cast selects the constructor overload whose label is an Integer,
                        // passing a null label.
                        rows.add(new FieldState((Integer) null, QuoteField.Premium));
                        rows.add(new FieldState(LabelId.LBL_OMV, QuoteField.Omv));
                        rows.add(new FieldState(LabelId.LBL_CV_RATIO, QuoteField.CvRatio));
                        rows.add(new FieldState(LabelId.LBL_MONTH_HIGH, QuoteField.High1M));
                        rows.add(new FieldState(LabelId.LBL_MONTH_LOW, QuoteField.Low1M));
                    }
                    break;
                // Same rows as index 3 except that the Omv row is left out.
                case 5:
                    {
                        final FieldState price = new FieldState(LabelId.LBL_UDRLY_PRICE, QuoteField.Nominal);
                        price.dirty = true;
                        final FieldState pctChg = new FieldState(LabelId.LBL_UDRLY_CHG_PCT, QuoteField.PctChg);
                        pctChg.dirty = true;
                        pctChg.addState(QuoteField.NetChg);
                        if (!compact) {
                            rows.add(new FieldState(LabelId.LBL_OPEN, QuoteField.Open));
                            rows.add(new FieldState(LabelId.LBL_HIGH, QuoteField.High));
                            rows.add(new FieldState(LabelId.LBL_VOLUME, QuoteField.Volume));
                        }
                        rows.add(price);
                        rows.add(pctChg);
                        rows.add(new FieldState(LabelId.LBL_THEORE_CHG, QuoteField.TheorePctChg));
                        rows.add(new FieldState((Integer) null, QuoteField.Premium));
                        rows.add(new FieldState(LabelId.LBL_CV_RATIO, QuoteField.CvRatio));
                        rows.add(new FieldState(LabelId.LBL_MONTH_HIGH, QuoteField.High1M));
                        rows.add(new FieldState(LabelId.LBL_MONTH_LOW, QuoteField.Low1M));
                    }
                    break;
                case 4:
                    {
                        if (!compact) {
                            rows.add(new FieldState(LabelId.LBL_PREV_CLOSE, QuoteField.PrevClose));
                            rows.add(new FieldState(LabelId.LBL_LOW, QuoteField.Low));
                            rows.add(new FieldState(LabelId.LBL_TOVER, QuoteField.Value));
                        }

                        rows.add(new FieldState(LabelId.LBL_EX_PRICE, QuoteField.ExPrice));
                        rows.add(new FieldState(LabelId.LBL_IV, QuoteField.IV));
                        rows.add(new FieldState(LabelId.LBL_EFF_GEAR, QuoteField.EffGear));
                        rows.add(new FieldState(LabelId.LBL_DELTA, QuoteField.Delta));
                        rows.add(new FieldState(LabelId.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate));
                        rows.add(new FieldState(LabelId.LBL_SPREAD, QuoteField.AskSpread, QuoteField.BidSpread));
                        rows.add(new FieldState(LabelId.LBL_LOT_SIZE, QuoteField.LotSize));
                        rows.add(new FieldState(LabelId.LBL_UDRLYING, QuoteField.UdrlySymbolRaw));
                    }
                    break;
                case 6:
                    {
                        if (!compact) {
                            rows.add(new FieldState(LabelId.LBL_PREV_CLOSE, QuoteField.PrevClose));
                            rows.add(new FieldState(LabelId.LBL_LOW, QuoteField.Low));
                            rows.add(new FieldState(LabelId.LBL_TOVER, QuoteField.Value));
                        }

                        rows.add(new FieldState(LabelId.LBL_EX_PRICE, QuoteField.ExPrice));
                        rows.add(new FieldState(LabelId.LBL_CALL_PRICE, QuoteField.CallPrice));
                        rows.add(new FieldState(LabelId.LBL_EFF_GEAR, QuoteField.EffGear));
                        rows.add(new FieldState(LabelId.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate));
                        rows.add(new FieldState(LabelId.LBL_SPREAD, QuoteField.AskSpread, QuoteField.BidSpread));
                        rows.add(new FieldState(LabelId.LBL_LOT_SIZE, QuoteField.LotSize));
                        rows.add(new FieldState(LabelId.LBL_UDRLYING, QuoteField.UdrlySymbolRaw));
                    }
                    break;
                // Indexes 7 and 8 ignore compact and give four rows each.
                case 7:
                    rows.add(new FieldState(LabelId.LBL_OPEN, QuoteField.Open));
                    rows.add(new FieldState(LabelId.LBL_HIGH, QuoteField.High));
                    rows.add(new FieldState(LabelId.LBL_VOLUME, QuoteField.Volume));
                    rows.add(new FieldState(LabelId.LBL_PCTFLUCT, QuoteField.PctFluct));
                    break;
                case 8:
                    rows.add(new FieldState(LabelId.LBL_PREV_CLOSE, QuoteField.PrevClose));
                    rows.add(new FieldState(LabelId.LBL_LOW, QuoteField.Low));
                    rows.add(new FieldState(LabelId.LBL_TOVER, QuoteField.Value));
                    rows.add(new FieldState(LabelId.LBL_LOT_SIZE, QuoteField.LotSize));
                    break;
            }
        }
    }

    /**
     * setMode rejects this value, so while mode is still this initial value, rows are filled only
     * by a direct buildRows call.
     */
    private static final int VIEW_MODE_DEFAULT = 0x1;

    /**
     * The net effect is that context, null included, becomes dataContext. refresh runs even when
     * the context is unchanged.
     */
    public void setDataContext (final DataContext context) {
        if (dataContext != context) {
            if (dataContext != null) {
                dataContext = null;
            }

            if (context != null) {
                dataContext = context;
            }
        }

        refresh();
    }

    /**
     * Stores the quote for dirty rows the same way but posts no reload; those rows are redrawn
     * only by a later refresh, such as the one setDataContext posts.
     */
    public void setDataContextUdrly (final DataContext context) {
        if (udrlyDataContext != context) {
            if (udrlyDataContext != null) {
                udrlyDataContext = null;
            }

            if (context != null) {
                udrlyDataContext = context;
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFieldChanged (final DataSource sender, final QuoteField field) {
    }

    @Override
    public void refresh() {
        // The reload is posted through UiUtil.post, and viewHolder.view is read when the task runs
        // rather than when refresh is called.
        UiUtil.post(() -> {
            if (viewHolder.view != null) {
                viewHolder.view.reloadData();
            }
        });
    }

    @Override
    public CellHolder onCreateViewHolder (final RecyclerView parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the recycler view adds the cell to itself.
        final View view = inflater.inflate(LayoutIds.uc_pair_data_cell, parent,false);
        return new QuoteRowHolder(view);
    }

    @Override
    public int getItemCount (final UICollectionView sender) {
        return rows.size();
    }

    /**
     * Gives the same count as getItemCount, for callers that have no collection view to pass.
     */
    public int getTotal() {
        return rows.size();
    }

    @Override
    public void bindCell (final UICollectionView sender, final CellHolder holder, final int position) {
        final QuoteRowHolder row = (holder instanceof QuoteRowHolder) ? (QuoteRowHolder) holder : null;
        final FieldState state = (position < rows.size()) ? rows.get(position) : null;

        // A position past the end of rows gives no state, and the cell is left as it is.
        if (row != null && state != null) {
            // The label font size is derived from 25 through UiUtil.scaleSize on every bind.
            final int textSize = UiUtil.scaleSize(25);
            StyleApplier.setFontSize(row.labelView,textSize);
            // Flags the cell that shows the underlying symbol, the same row onItemClick reacts to.
            row.isUdrlySymbol = (state.state == QuoteField.UdrlySymbolRaw);
            row.update(state.value, state.state, state.tradeState, state.flags, state.states);
            // Example: in index 3 the Nominal row is dirty, so it reads udrlyDataContext, while
            // the Open row reads dataContext.
            row.setQuote(state.dirty ? udrlyDataContext : dataContext);
        }
    }

    @Override
    public void clearCell (final CellHolder holder) {
        final QuoteRowHolder row = (holder instanceof QuoteRowHolder) ? (QuoteRowHolder) holder : null;

        if (row != null) {
            // Resets the cell to no fields, zero flags and no states, and drops its quote, so a
            // recycled cell carries nothing over from its last row.
            row.update(null, QuoteField.None, QuoteField.None, 0, null);
            row.setQuote(null);
        }
    }

    @Override
    public void onItemClick (final int position) {
        // A position at or past rows.size() yields null, and the tap is then ignored.
        final FieldState state = (position < rows.size()) ? rows.get(position) : null;

        if (state != null && quotePage != null) {
            // Only the underlying-symbol row reacts to a tap. The request asks for the underlying
            // symbol that the page's dataContext names. No request is sent when the symbol is null
            // or empty.
            if (state.state == QuoteField.UdrlySymbolRaw) {
                final DataContext pageData = quotePage.dataContext;

                if (pageData != null) {
                    final String symbol = pageData.rawText;

                    if (!StringUtils.isEmpty(symbol)) {
                        final QuoteRequest request = new QuoteRequest();
                        request.symbol = symbol;

                        quotePage.sendRequest(QuoteLevel.QuoteL1, request);
                    }
                }
            }
        }
    }
}
