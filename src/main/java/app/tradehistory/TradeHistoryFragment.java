/*
 * Shows one client's order history as a filterable table and asks the server for the orders of a
 * chosen date range. Order ids come from the account session into allOrders through reloadOrders.
 * reloadFilteredOrders then narrows them into filteredRows and sorts them in descending order, and
 * the table reads that list through getRowCount and bindRow. Symbol, picked-date and range changes
 * rerun the filter and requestHistory, while the side and status setters store the choice and post
 * a widget update. Observers are added in onActivityCreated, removed in onPause and added again in
 * onResume, and the filter popup is rebuilt on the same schedule.
 */
package app.tradehistory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.holding.OrderData;
import app.login.FontSizes;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;

import dataCore.DataSource;
import dataCore.PopupDialog;

import styles.ViewStyles;
import accounts.AccountSession;
import viewholders.TradeHistoryViews;

import fieldCore.ExchangeType;
import fieldCore.QuoteField;
import fieldCore.ScreenType;
import fieldCore.SideFilter;
import fieldCore.SortOrder;
import fieldCore.StatusFilter;
import fieldCore.ThemeType;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.QueryHelper;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import data.SymbolInfo;

import calendar.RowViews;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import sorting.SortComparator;

import rows.TradeRow;

import tasks.UiTask;

import listeners.DisplayListener;

import queries.QueryEvent;
import queries.QueryResult;

import loading.LoadingRunnable;

import textutil.StringUtils;

import filters.OrderPredicate;

import tags.QueryTag;

import i18n.Language;

import requests.QueryRequest;

import pickers.ProgressHelper;
import pickers.TableCallbacks;

import runnables.ColorRunnable;

import base.BaseFragment;

import tableview.SectionAdapterData;
import tableview.TableFooterView;

/**
 * Serves the table as its data source and callback target (sections, rows, holders, binding). It
 * also serves as the listener for the date picker and the three selectors, and observes the order
 * and client-id topics.
 */
public class TradeHistoryFragment extends BaseFragment implements TableCallbacks, DisplayListener, SectionAdapterData {

    // ===================== Constants =====================
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    // ===================== State Vars =====================
    // >> UI Views
    public final TradeHistoryViews views = new TradeHistoryViews();

    // >> 数据源Filter
    public final SortOrder sortOrder = SortOrder.Descending;
    /**
     * Current side choice. setSideFilter keeps it to a member of sideOptions and falls back to the
     * first option when the requested value is not listed.
     */
    public SideFilter sideFilter = SideFilter.All;
    /**
     * Current status choice, kept to a member of statusOptions by setStatusFilter in the same way.
     */
    public StatusFilter statusFilter = StatusFilter.All;
    /**
     * Choices behind the side and status selectors, in display order. A selector index sel maps to
     * options.get(sel), and updateSideLabels and updateStatusLabels build their labels in the same
     * order, so each index matches its label.
     */
    public final ArrayList<SideFilter> sideOptions = new ArrayList<>();
    public final ArrayList<StatusFilter> statusOptions = new ArrayList<>();

    // >> 日期选择
    public Date fromDate = ViewStyles.newDate();
    /**
     * fromDate holds the later bound (the picked day or today) and toDate the earlier one,
     * rangeDays before it. requestHistory sends fromDate as endDate and toDate as startDate.
     */
    public final Date toDate = ViewStyles.newDate();
    /**
     * Length of the current range in days. It is 0 only until the constructor's refreshDateRanges
     * sets it to the first choice, 7.
     */
    public int rangeDays = 0;
    /**
     * Range choices in days, rebuilt by refreshDateRanges as 7, 30 and 60. The range selector's
     * index sel picks dateRangeDays.get(sel).
     */
    public final ArrayList<Integer> dateRangeDays = new ArrayList<>();

    // >> 数据缓存
    public final ArrayList<Object> allOrders = new ArrayList<>();
    /**
     * allOrders caches the order ids read from the session, and filteredRows holds the ids that
     * pass the current filters, sorted. bindRow casts each entry to String, so both lists hold
     * ids, not order objects. Each list is locked while it is rewritten.
     */
    public final ArrayList<Object> filteredRows = new ArrayList<>();

    // >> Helpers
    public ProgressHelper progressHelper = null;

    // >> Misc
    public String pendingQuery = null;

    // ===================== Constructor =====================

    public TradeHistoryFragment() {
        screenType = ScreenType.HistOrderbook;

        // Clearing first means a second fill can never double the entries.
        synchronized (sideOptions) {
            if (sideOptions.size() > 0) sideOptions.clear();
            sideOptions.add(SideFilter.All);
            sideOptions.add(SideFilter.Buy);
            sideOptions.add(SideFilter.Sell);
        }

        synchronized (statusOptions) {
            if (statusOptions.size() > 0) statusOptions.clear();
            statusOptions.add(StatusFilter.All);
            statusOptions.add(StatusFilter.Completed);
        }

        // rangeDays is still 0 here, which is not a listed choice, so this sets a 7-day range
        // ending today: fromDate is today and toDate is seven days earlier.
        refreshDateRanges();
    }

    // ===================== 生命周期回调 Callbacks =====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // >> Inflate View
        int viewRes = mxMode ? LayoutIds.mx_equity_tradehistory_view_ctrl : LayoutIds.equity_tradehistory_view_ctrl;
        // attachToRoot is false, so the caller attaches the returned layout. mx mode picks its own
        // layout above.
        ViewGroup layout = (ViewGroup) inflater.inflate(viewRes, container, false);

        // >> Create ContentHolder
        contentHolder.container = layout;

        // >> Bind Views
        TradeHistoryViews textViews = views;
        // findViewById returns null for an id the chosen layout lacks, which is why later code
        // checks each view for null before using it.
        textViews.backButton = layout.findViewById(ViewIds.btnBack);
        textViews.searchButton = layout.findViewById(ViewIds.btnSearch);

        textViews.fromCaption = layout.findViewById(ViewIds.lblCap_From);
        textViews.fromValue = layout.findViewById(ViewIds.lblVal_From);
        textViews.toCaption = layout.findViewById(ViewIds.lblCap_To);
        textViews.toValue = layout.findViewById(ViewIds.lblVal_To);

        textViews.symbolLabel = layout.findViewById(ViewIds.lbl_Symbol);
        textViews.exchangeLabel = layout.findViewById(ViewIds.lbl_Exchg);
        textViews.nameLabel = layout.findViewById(ViewIds.lbl_Name);
        textViews.titleLabel = layout.findViewById(ViewIds.lbl_Title);

        textViews.lastQueryTimeLabel = layout.findViewById(ViewIds.lblVal_LastQueryTime);

        textViews.buySellCaption = layout.findViewById(ViewIds.lblCap_BuySell);
        textViews.statusCaption = layout.findViewById(ViewIds.lblCap_Status);
        textViews.separatorView = layout.findViewById(ViewIds.viewSepH4);

        textViews.selectMenuLabel = layout.findViewById(ViewIds.lbl_SelectMenu);

        textViews.resetButton = layout.findViewById(ViewIds.btnReset);
        textViews.confirmButton = layout.findViewById(ViewIds.btnConfirm);

        textViews.statusSelect = layout.findViewById(ViewIds.viewStatusSelect);
        textViews.buySellSelect = layout.findViewById(ViewIds.viewBuySellSelect);
        textViews.dateSelect = layout.findViewById(ViewIds.viewDateSelect);

        textViews.panelView = layout.findViewById(ViewIds.viewPanel);

        textViews.refreshLayout = layout.findViewById(ViewIds.viewDragRefresh);
        textViews.tableView = layout.findViewById(ViewIds.viewTable);
        textViews.selectMenuButton = layout.findViewById(ViewIds.btnSelectMenu);
        textViews.altMenuButton = layout.findViewById(ViewIds.btnAltMenu);
        textViews.filterLabel = layout.findViewById(ViewIds.lbl_Filter);
        textViews.dateLabel = layout.findViewById(ViewIds.lbl_DatePicker);
        textViews.infoLabel = layout.findViewById(ViewIds.lbl_Info);

        return layout;
    }

    /**
     * Takes the current client id and re-marks the range selector. It then applies a symbol that
     * applyResult stored while the view was not ready, or clears the symbol, and finally
     * subscribes and loads the cached orders.
     */
    @Override
    public void onActivityCreated() {
        super.onActivityCreated();

        // >> Reset Vars
        clientId = marketService.currentClientId;
        refreshDateRanges();
        // An empty pendingQuery counts as none and passes null, which setSymbolFilter stores as
        // the empty string meaning all symbols. This runs before reloadOrders below, so its filter
        // pass sees the old cache. reloadOrders filters again once the cache is refilled.
        setSymbolFilter(!StringUtils.isEmpty(pendingQuery) ? pendingQuery : null);

        // >> Register listeners
        QuoteField orderEvent = QuoteField.Orders;
        // Registration happens here (and in onResume after a pause) and removal in onPause, so
        // events are only received between those calls.
        session.addObserver(this, orderEvent);
        marketService.addObserver(this, QuoteField.CurrClientID);

        // >> Load the cached orders
        reloadOrders(orderEvent, session);
    }

    /**
     * The popup field doubles as the paused flag. onViewCreated creates the popup before the first
     * resume, so only a resume that follows onPause enters the block below.
     */
    @Override
    public void onResume() {
        super.onResume();

        // >> After a pause: what onPause removed (the listeners, the popup) and the range's orders again
        if (views.popup == null) {
            session.addObserver(this, QuoteField.Orders);
            marketService.addObserver(this, QuoteField.CurrClientID);
            initPopup();
            requestHistory();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // >> Close popup
        dismissPopup();

        // >> Remove listeners
        session.removeObserver(this);
        marketService.removeObserver(this, QuoteField.CurrClientID);

        // >> Clear Popup
        if (views.popup != null) {
            // A null popup tells onResume to rebuild it, re-register the observers and query
            // again.
            views.popup = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
    }

    @Override
    public void onDetach() { super.onDetach(); }

    /**
     * Recolours the buttons, captions and separator for the new theme, then posts a table refresh
     * so the rows redraw. Each view is checked for null because the layout in use may lack it.
     */
    @Override
    public void onThemeChanged(ThemeType theme) {
        super.onThemeChanged(theme);

        // >> Buttons
        if (views.resetButton != null) {
            ViewStyles.setBorder(views.resetButton, UiUtil.appContext.dp(1), UiUtil.getColor(ThemeColor.BDCOLOR_SEP_DEF));
            ViewStyles.setStateColor(views.resetButton, UiUtil.getColor(ThemeColor.BGCOLOR_PANEL_H), 2);
        }

        if (views.confirmButton != null) {
            ViewStyles.setStateColor(views.confirmButton, UiUtil.getColor(ThemeColor.BGCOLOR_BID_N), 1);
            ViewStyles.setStateColor(views.confirmButton, UiUtil.getColor(ThemeColor.BGCOLOR_BID_D), 2);
            ViewStyles.setStateColor(views.confirmButton, UiUtil.getColor(ThemeColor.BGCOLOR_BID_D), 3);
        }

        // >> Select Menu item
        if (views.selectMenuButton != null) {
            ViewStyles.setStateColor(views.selectMenuButton, Color.TRANSPARENT, 1);
            ViewStyles.setStateColor(views.selectMenuButton, UiUtil.getColor(ThemeColor.BGCOLOR_PANEL_H), 2);
        }

        if (views.altMenuButton != null) {
            ViewStyles.setStateColor(views.altMenuButton, Color.TRANSPARENT, 1);
            ViewStyles.setStateColor(views.altMenuButton, UiUtil.getColor(ThemeColor.BGCOLOR_PANEL_H), 2);
        }

        // >> Captions
        if (views.buySellCaption != null) views.buySellCaption.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL_SUB));
        if (views.statusCaption != null) views.statusCaption.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL_SUB));
        int separatorColor = UiUtil.getColor(ThemeColor.BDCOLOR_SEP_DEF);
        if (views.separatorView != null) views.separatorView.setBackgroundColor(separatorColor);

        // >> Table
        UiUtil.post(new TableRefresher(this, 1));
    }

    @Override
    public void applyLayout() {}

    // ===================== UI hooks =====================

    @Override
    public void onDatePicked(final ProgressHelper prog, final Date date) {
        hideDatePicker();

        // Both dates start from the picked day, then toDate moves the selected range earlier. The
        // picked day becomes the later bound of that range.
        ViewStyles.copyDate(fromDate, date, false);
        ViewStyles.copyDate(toDate, date, false);
        // With rangeDays 7 and the 20th picked, fromDate becomes the 20th and toDate the 13th.
        // rangeDays itself does not change.
        ViewStyles.addDays(-rangeDays, toDate);

        // Update info
        reloadFilteredOrders();
        updateDateLabels();
        // The cache is refiltered for the new bounds before the server request goes out, so the
        // table is refreshed from cached orders while the query runs.
        requestHistory();
    }

    /**
     * One callback serves all three selectors, and the sender is told apart by identity.
     */
    @Override
    public void onItemSelected(UCTextSelectView textSelect, int sel) {
        if (textSelect == views.statusSelect) {
            // An index past the end falls back to All instead of throwing.
            StatusFilter statusFilter = sel < statusOptions.size() ? statusOptions.get(sel) : StatusFilter.All;
            setStatusFilter(statusFilter);
        } else if (textSelect == views.buySellSelect) {
            SideFilter sideFilter = sel < sideOptions.size() ? sideOptions.get(sel) : SideFilter.All;
            setSideFilter(sideFilter);
        } else if (textSelect == views.dateSelect) {
            // For the range selector, an index past the end gives -1, which is replaced below by
            // the first choice, 7. An empty list returns before anything changes.
            int days = sel < dateRangeDays.size() ? dateRangeDays.get(sel) : -1;
            if (dateRangeDays.size() == 0) return;
            if (days <= 0) days = dateRangeDays.get(0);
            rangeDays = days;
            // Unlike a picked date, a new range always restarts from today. Choosing 30 sets
            // fromDate to today and toDate to today minus 30 days.
            fromDate = ViewStyles.dateOf(appContext.currentTime());
            ViewStyles.copyDate(toDate, fromDate, false);
            ViewStyles.addDays(-rangeDays, toDate);

            // indexOf re-marks the selector at the entry that matches rangeDays, so the fallback
            // to 7 days marks index 0.
            int index = dateRangeDays.indexOf(rangeDays);
            UiUtil.post(new SelectionUpdater(this, index, 2));

            updateDateLabels();
            reloadFilteredOrders();
            requestHistory();
        }
    }

    @Override
    public void setTableScrollable(boolean ena) {
        UITableView table = views.tableView;
        if (table != null) table.refreshEnabled = ena;
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        UiUtil.post(new LoadingRunnable(this, loading, 3));
    }

    @Override
    public void onRowSelected(UITableView table, int row) {}

    @Override
    public void onRowUnbound(TableFooterView header) {
        if (header instanceof OrderRowHolder) {
            final OrderRowHolder row = (OrderRowHolder) header;
            // Binding null resets the holder, the same call bindRow makes when an id has no order.
            row.bind(null); // reset
        }
    }

    @Override
    public void onRowClicked(UITableView table, TableFooterView header, int row) {
        if (header instanceof TradeRow) {
            final TradeRow tradeRow = (TradeRow) header;
            tradeRow.refresh();
        }
    }

    @Override
    public void onRowRecycled(TableFooterView row) {}

    // ===================== Data/Request =====================

    @Override
    public void onResult(final Object e) {
        // Results arriving here are never applied at once. A symbol string is kept in pendingQuery
        // and applied by the next onActivityCreated.
        applyResult(e, false); // query result
    }

    @Override
    public void onQueryTimeUpdate(QueryEvent data) {
        // Check time info
        QueryResult result = (QueryResult) data;
        String clientId = result.clientId;
        // Only results for this screen's current client whose type has ordinal 7 are used. Others,
        // including answers for a client that has since changed, are ignored. The cast assumes
        // every event passed here is a QueryResult. Showing the time also ends the loading state
        // that requestHistory started.
        if (UiUtil.isEqual(clientId, this.clientId) && result.type.ordinal() == 7) {
            // Update query time
            Date time = result.queryTime;
            String timeStr = ViewStyles.isEmptyDate(time) ? "--" :
                    Formatter.format(FormatType.DateWithTimeNoSec, time);
            setLabelText(views.lastQueryTimeLabel, timeStr);

            // Update loading state
            setLoading(false);
        }
    }

    @Override
    public void onPositionChanged(int lastPos, int count) {}

    @Override
    public void onRowsScrolled(UITableView table, int delta, int y) {}

    @Override
    public int getViewType() {
        return 1;
    }

    // ===================== Event Dispatcher =====================

    @Override
    public void applyResult(Object e, boolean applyNow) {
        // Anything but a String is ignored. With applyNow the symbol filter changes at once.
        // Otherwise the symbol waits in pendingQuery, and a later call replaces an earlier one.
        if (e instanceof String) {
            String symbol = (String) e;
            if (applyNow) setSymbolFilter(symbol);
            else pendingQuery = symbol;
        }
    }

    @Override
    public void onFieldChanged(DataSource source, QuoteField topic) {
        super.onFieldChanged(source, topic);
        // reloadOrders reads ids from the session field. The source here is only checked for null,
        // and the topic decides whether anything reloads.
        if (source instanceof AccountSession) reloadOrders(topic, (AccountSession) source);
    }

    /** The widgets' words: the title bar, the range, the query time, the filter menu and panel, the table. */
    @Override
    public void applyLanguage() {
        setLabelText(views.backButton, UiUtil.getString(LabelId.LBL_BACK));
        setLabel(views.titleLabel, LabelId.LBL_TRADE_HISTORY);
        setLabelText(views.searchButton, UiUtil.getString(LabelId.LBL_SEARCH));
        setLabel(views.fromCaption, LabelId.LBL_FROM);
        setLabel(views.toCaption, LabelId.LBL_TO);
        setLabel(views.infoLabel, LabelId.LBL_LAST_QUERY);
        setLabel(views.selectMenuLabel, LabelId.LBL_FILTER);
        setLabel(views.resetButton, LabelId.LBL_RESET);
        setLabel(views.confirmButton, LabelId.LBL_CONFIRM);
        // Runs the refresh directly instead of posting it, so the table update happens within this
        // call.
        new TableRefresher(this, 0).run();
    }

    /**
     * Rebuilds every localized text. The widgets go through applyLanguage, then the two captions,
     * then the side, status and header labels, because those were built from strings when they
     * were made. A table refresh is posted last.
     */
    @Override
    public void onLanguageChanged(Language lang) {
        // >> Update widgets
        applyLanguage();

        // >> Update texts
        TradeHistoryViews textViews = this.views;
        if (textViews.buySellCaption != null) textViews.buySellCaption.setText(UiUtil.getString(LabelId.LBL_BUYSELL_DIR));
        if (textViews.statusCaption != null) textViews.statusCaption.setText(UiUtil.getString(LabelId.LBL_STATUS));

        // Refresh
        updateSideLabels();
        updateStatusLabels();
        updateHeaderLabels();

        // Reload table
        UiUtil.post(new TableRefresher(this, 1));
    }

    /**
     * Sizes come from dimension resources, and the scale argument is not read. mx mode uses the
     * small size where the other mode uses the medium one, and a bigger size only for the title.
     */
    @Override
    public void onFontScaleChanged(float scale) {
        // >> Update widgets
        float smallFont = UiUtil.getDimension(FontSizes.fontsize_small);
        float normalFont = UiUtil.getDimension(FontSizes.fontsize_medium);
        float largeFont = UiUtil.getDimension(FontSizes.fontsize_large);

        if (views.titleLabel != null) {
            float font = BaseFragment.mxMode ? UiUtil.getDimension(FontSizes.fontsize_x_large) : largeFont;
            StyleApplier.setFontSize(views.titleLabel, font, true);
        }

        if (views.fromValue != null) {
            float font = BaseFragment.mxMode ? smallFont : normalFont;
            StyleApplier.setFontSize(views.fromValue, font, true);
        }

        if (views.fromCaption != null) {
            float font = BaseFragment.mxMode ? smallFont : normalFont;
            StyleApplier.setFontSize(views.fromCaption, font, true);
        }

        if (views.toValue != null) {
            float font = BaseFragment.mxMode ? smallFont : normalFont;
            StyleApplier.setFontSize(views.toValue, font, true);
        }

        if (views.toCaption != null) {
            float font = BaseFragment.mxMode ? smallFont : normalFont;
            StyleApplier.setFontSize(views.toCaption, font, true);
        }

        if (views.selectMenuLabel != null) {
            float font = BaseFragment.mxMode ? smallFont : normalFont;
            StyleApplier.setFontSize(views.selectMenuLabel, font, true);
        }

        TextView infoLabel = views.infoLabel;
        if (infoLabel != null) {
            float font = BaseFragment.mxMode ? smallFont : normalFont;
            StyleApplier.setFontSize(infoLabel, font, true);
        }

        if (views.buySellCaption != null) {
            // Captions stay small in both modes.
            StyleApplier.setFontSize(views.buySellCaption, smallFont, true);
        }

        if (views.statusCaption != null) {
            StyleApplier.setFontSize(views.statusCaption, smallFont, true);
        }

        if (views.resetButton != null) StyleApplier.setFontSize(views.resetButton, largeFont, true);
        if (views.confirmButton != null) StyleApplier.setFontSize(views.confirmButton, largeFont, true);

        UCTextSelectView buySellSelect = views.buySellSelect;
        if (buySellSelect != null) buySellSelect.applyFontSize();
        if (views.statusSelect != null) views.statusSelect.applyFontSize();

        // Date picker

        ProgressHelper helper = progressHelper;
        // progressHelper exists only once onViewCreated has run, so before that only the screen's
        // own widgets are resized.
        if (helper != null) {
            float xSmallFont = UiUtil.getDimension(FontSizes.fontsize_x_small);

            RowViews pickerViews = helper.views;
            if (pickerViews.titleLabel != null) {
                float font = UiUtil.getDimension(FontSizes.fontsize_xx_large);
                StyleApplier.setFontSize(pickerViews.titleLabel, font, true);
            }

            if (pickerViews.firstCaption != null) StyleApplier.setFontSize((TextView) pickerViews.firstCaption, xSmallFont, true);
            if (pickerViews.secondCaption != null) StyleApplier.setFontSize((TextView) pickerViews.secondCaption, xSmallFont, true);
            if (pickerViews.thirdCaption != null) StyleApplier.setFontSize((TextView) pickerViews.thirdCaption, xSmallFont, true);
            if (pickerViews.fourthCaption != null) StyleApplier.setFontSize((TextView) pickerViews.fourthCaption, xSmallFont, true);
            if (pickerViews.fifthCaption != null) StyleApplier.setFontSize((TextView) pickerViews.fifthCaption, xSmallFont, true);
            if (pickerViews.sixthCaption != null) StyleApplier.setFontSize((TextView) pickerViews.sixthCaption, xSmallFont, true);
            if (pickerViews.seventhCaption != null) StyleApplier.setFontSize((TextView) pickerViews.seventhCaption, xSmallFont, true);

            // Update buttons font size
            RelativeLayout buttons = (RelativeLayout) pickerViews.buttonContainer;
            // A missing container gives a count of zero and skips the loop. Only Button children
            // are resized.
            int count = buttons != null ? buttons.getChildCount() : 0;

            for (int i = 0; i < count; i++) {
                View child = buttons.getChildAt(i);
                if (child instanceof Button) StyleApplier.setFontSize((Button) child, largeFont, true);
            }
        }

    }

    // ===================== View holder =====================

    @Override
    public TableFooterView createHeaderHolder(UITableView table, ViewGroup parent) {
        // Header and row layouts follow the same mx choice as the screen layout.
        int layout = mxMode ? LayoutIds.mx_equity_tradehistory_header_ctrl : LayoutIds.equity_tradehistory_header_ctrl;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public TableFooterView createRowHolder(UITableView table, RecyclerView parent) {
        int layout = mxMode ? LayoutIds.mx_equity_tradehistory_row_ctrl : LayoutIds.equity_tradehistory_row_ctrl;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        TableFooterView holder = new OrderRowHolder(view);
        holder.detectionEnabled = false;
        return holder;
    }

    @Override
    public void bindRow(UITableView table, TableFooterView row, int section, int position) {
        // Check holder instance
        OrderRowHolder view = (row instanceof OrderRowHolder) ? (OrderRowHolder) row : null;

        // Check order data
        String uniqueID = position < filteredRows.size() ? (String) filteredRows.get(position) : null;
        // A position past the end gives a null id. bind receives whatever getOrder returns, null
        // included. These flags differ from the all-false lookup in updateHeaderLabels.
        OrderData data = session.getOrder(uniqueID, true, false, false);

        // Update text
        if (view != null) {
            // Row height
            StyleApplier.setHeight(view.rowLayout, UiUtil.scaleSize(75));

            // Update data
            view.bind(data);
        }
    }

    @Override
    public int getRowCount(int section) {
        // Rows come only from filteredRows, so the table mirrors the last filter pass.
        return filteredRows.size();
    }

    @Override
    public int getSectionCount() {
        // There is one section, and bindRow ignores its section argument.
        return 1;
    }

    // ===================== Other methods =====================

    public void updateHeaderLabels() {
        // >> Name, symbol and exchange
        String name = StringUtils.isEmpty(symbolFilter) ? UiUtil.getString(LabelId.LBL_ALL_STOCK) : "";
        // An empty symbolFilter means all symbols. The name then already holds the all-stocks
        // label, so both name lookups below are skipped.
        ExchangeType exchange = UiUtil.getExchange(symbolFilter);
        String symbolText = Formatter.formatSymbol(symbolFilter, exchange, false);
        String exchangeText = Formatter.formatExchange(exchange, false);

        // >> Name from the first listed order
        if (StringUtils.isEmpty(name)) {
            // filteredRows is sorted, so this takes the name of the first order in display order.
            // getOrder is called with appContext.language and Language.English, and an order that
            // cannot be found leaves the name empty.
            if (filteredRows.size() > 0) {
                String uniqueID = (String) ViewStyles.firstOf(filteredRows);
                OrderData order = session.getOrder(uniqueID, false, false, false);
                name = "";
                if (order != null) {
                    name = order.names.getText(appContext.language, Language.English);
                }
            }
        }

        // >> Name from the symbol info
        if (StringUtils.isEmpty(name)) {
            // Reached when no listed order gave a name, for example when the symbol has no orders
            // in the range.
            SymbolInfo contract = marketService.getSymbolInfo(symbolFilter);
            if (contract != null) {
                name = contract.names.getText(appContext.language, Language.English);
            }
        }

        setLabelText(views.nameLabel, name);
        setLabelText(views.symbolLabel, symbolText);
        // The exchange text is styled by exchange instead of being set as plain text.
        setStyledLabelText(views.exchangeLabel, exchangeText, StyleKind.Exchange, exchange);
    }

    /**
     * fromValue shows the earlier bound (toDate) and toValue the later one. In mx mode toValue
     * shows the whole range instead: a 7-day range ending the 20th reads as the 13th - the 20th.
     * An empty date shows "--".
     */
    public void updateDateLabels() {
        // From/To dates
        String toDateStr =
                ViewStyles.isEmptyDate(toDate) ? "--" : Formatter.format(FormatType.Date, toDate);
        String fromDateStr =
                ViewStyles.isEmptyDate(fromDate) ? "--" : Formatter.format(FormatType.Date, fromDate);

        // Date select text
        String dateSelectText = !mxMode ? fromDateStr :
                String.format(Locale.US, "%s - %s", toDateStr, fromDateStr);

        TradeHistoryViews textViews = views;
        setLabelText(textViews.fromValue, toDateStr);
        setLabelText(textViews.toValue, dateSelectText);
    }

    /**
     * Rebuilds filteredRows from allOrders for the current filters, sorts it and posts a table
     * refresh. It does not contact the server.
     */
    public void reloadFilteredOrders() {
        String symbol = symbolFilter;
        String clientId = this.clientId;

        // Apply symbol/account filter
        ArrayList result;
        synchronized (allOrders) {
            // The filter keeps the client's orders of the symbol, date range, side and status.
            result = UiUtil.filter(allOrders, new OrderPredicate(this, symbol, clientId));
        }

        synchronized (filteredRows) {
            if (filteredRows.size() > 0) filteredRows.clear();
            // A null result from the filter puts every cached id in the table, unfiltered.
            filteredRows.addAll(result == null ? allOrders : result);
        }

        if (filteredRows.size() > 0) {
            // An empty list skips the sort. The comparator gets this fragment and sortOrder, which
            // is always Descending.
            Collections.sort(filteredRows, new SortComparator(this, sortOrder, 1));
        }

        // Update ui
        UiUtil.post(new TableRefresher(this, 0));
    }

    /**
     * Refreshes allOrders from the session's order ids and refilters, but only for the topic with
     * ordinal 163. QuoteField.None or a null source returns at once, and any other topic leaves
     * the cache as it is.
     */
    public void reloadOrders(QuoteField event, AccountSession source) {
        if (event == QuoteField.None || source == null) return;

        // Reload cached orders for the matching topic
        if (event.ordinal() == 163) {
            synchronized (allOrders) {
                // Clear cached orders
                allOrders.clear();

                // Add current orders
                ArrayList saved = session.getOrderIds(false, false);
                // The session's list is locked while it is copied. An empty list leaves the cache
                // empty but still triggers the refilter.
                synchronized (saved) {
                    if (saved.size() > 0) {
                        allOrders.addAll(saved);
                    }
                }
            }

            reloadFilteredOrders();
        }
    }

    /**
     * Turns each status option into its label by the enum's ordinal. An ordinal without a case
     * gets an empty label, so the list always has one label per option and the selector's indices
     * stay aligned.
     */
    public void updateStatusLabels() {
        // Status label
        ArrayList<Object> labels = new ArrayList<>();

        for (StatusFilter status : statusOptions) {
            int resId;
            switch (status.ordinal()) {
                case 0:
                    resId = LabelId.LBL_ALL;
                    break;
                case 1:
                    resId = LabelId.LBL_STATUS_PFILLED;
                    break;
                case 2:
                    resId = LabelId.LBL_STATUS_QUEUED;
                    break;
                case 3:
                    resId = LabelId.LBL_STATUS_COMPLETED;
                    break;
                case 4:
                    resId = LabelId.LBL_STATUS_REJECTED;
                    break;
                case 5:
                    resId = LabelId.LBL_STATUS_PROCESS;
                    break;
                case 6:
                    resId = LabelId.LBL_STATUS_EXPIRED;
                    break;
                case 7:
                    resId = LabelId.LBL_STATUS_PAPPROVAL;
                    break;
                case 8:
                    resId = LabelId.LBL_STATUS_CANCELLED;
                    break;
                case 9:
                    resId = LabelId.LBL_STATUS_NEW_ORDER;
                    break;
                default:
                    resId = Integer.MIN_VALUE;
                    break;
            }
            String label = resId == Integer.MIN_VALUE ? "" : UiUtil.getString(resId);
            labels.add(label);
        }

        // The range labels in onViewCreated go through the same updater with 1.
        UiUtil.post(new SelectionsUpdater(this, labels, 0));
    }

    public void updateSideLabels() {
        boolean abbre = false;

        // >> Side label
        ArrayList<Object> labels = new ArrayList<>();

        for (SideFilter type : sideOptions) {
            String label = Formatter.formatSide(type, abbre);
            labels.add(label);
        }

        // Posted as UiTask code 9 with the labels in option order: All, Buy, Sell.
        UiUtil.post(new UiTask(this, 9, labels));
    }

    /**
     * Rebuilds the range choices and keeps rangeDays if it is still one of them. Otherwise it
     * moves to the first choice and resets the range to end today.
     */
    public void refreshDateRanges() {
        // Add selection
        synchronized (dateRangeDays) {
            dateRangeDays.clear();
            dateRangeDays.add(7);
            dateRangeDays.add(30);
            dateRangeDays.add(60);
        }

        // Filter selection
        int days = dateRangeDays.contains(rangeDays) && dateRangeDays.size() > 0 ? rangeDays :
                dateRangeDays.size() > 0 ? dateRangeDays.get(0) : 0;

        // Update dates if date range changes
        if (days != rangeDays) {
            // On the first call rangeDays 0 is not in [7, 30, 60], so days is 7 and the range
            // becomes today minus 7 days to today. Later calls keep a chosen 30 and leave any
            // picked dates as they are.
            rangeDays = days;
            fromDate = ViewStyles.dateOf(appContext.currentTime());
            ViewStyles.copyDate(toDate, fromDate, false);
            ViewStyles.addDays(-rangeDays, toDate);
        }

        // Update ui text views
        int index = dateRangeDays.indexOf(rangeDays);
        // Marks the range selector at the position of rangeDays, for example 0 for 7 days.
        UiUtil.post(new SelectionUpdater(this, index, 0));
    }

    // ===================== Request methods =====================

    @Override
    public void requestHistory() {
        // Triggers that arrive while querying is set are dropped, not queued.
        if (querying) return;

        // Loading is shown before the checks, so each early exit below turns it off again. A sent
        // request keeps it on until onQueryTimeUpdate clears it.
        setLoading(true);

        // Empty client id
        if (StringUtils.isEmpty(clientId)) {
            setLoading(false);
            return;
        }

        // Fill query setting
        QueryRequest request = new QueryRequest();
        request.clientId = clientId;
        request.symbol = UiUtil.formatSymbol(symbolFilter, 2);
        request.market = marketService.defaultMarket;
        // The later bound is the query's end and the earlier bound its start: a 7-day range ending
        // the 20th asks for the 13th to the 20th.
        request.endDate = fromDate;
        request.startDate = toDate;

        // Send request
        Object event = QueryHelper.buildQuery(request);
        // The tag carries the client id this request was built for.
        if (event != null) sendRequest(event, new QueryTag(clientId));
        else setLoading(false);
    }

    @Override
    public void stopRefresh(boolean oneTime) {
        UITableView table = views.tableView;
        // Stops the table's refresh indicator whatever oneTime is.
        if (table != null) table.setRefreshing(false);
    }

    // ===================== Dialog methods =====================

    public void dismissPopup() {
        PopupDialog dialog = views.popup;
        // Only a dialog that is showing is dismissed. The field is kept here, and onPause clears
        // it afterwards.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /** The filter popup, anchored at the filter button, with the panel as its content. */
    private void initPopup() {
        // Creates the popup only when none exists, so both onViewCreated and onResume can call
        // this.
        if (views.popup == null) {
            views.popup = new PopupDialog(context);
            views.popup.setOffset(0, 250);
            views.popup.setAnchor(views.selectMenuButton, null);
            views.popup.setContentView(views.panelView);
        }
    }

    /**
     * Wires the widgets after inflation. It moves the filter panel into the popup and sets the
     * click handlers, table adapter, date picker and selectors. It then fills the selector labels
     * and re-applies the current filters.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // >> Move the panel out of the layout, it is shown in the popup
        ViewGroup layout = (ViewGroup) contentHolder.container;
        // An Android view can have only one parent, so the panel is detached here before initPopup
        // below makes it the popup's content.
        if (views.panelView != null) layout.removeView(views.panelView);

        // >> Listeners
        if (views.selectMenuButton != null) views.selectMenuButton.setOnClickListener(new ClickHandler(this, 0));
        if (views.altMenuButton != null) views.altMenuButton.setOnClickListener(new ClickHandler(this, 1));
        if (views.resetButton != null) views.resetButton.setOnClickListener(new ClickHandler(this, 2));
        if (views.confirmButton != null) views.confirmButton.setOnClickListener(new ClickHandler(this, 3));

        if (views.backButton != null) views.backButton.setOnClickListener(new ClickHandler(this, 4));
        if (views.searchButton != null) views.searchButton.setOnClickListener(new ClickHandler(this, 5));

        UITableView table = views.tableView;
        if (table != null) {
            // The table reads its sections and rows through this fragment's section, row and
            // binding methods.
            table.sectionAdapter = this;
            table.setRefreshLayout(views.refreshLayout);
        }

        // >> (Init) Progress Helper, Unique instance
        if (progressHelper == null) {
            progressHelper = new ProgressHelper(context);
            progressHelper.listener = this; // Date picker listener
        }

        // >> (Init) Popup
        initPopup();

        // >> Text view
        if (views.statusSelect != null) {
            views.statusSelect.lineMode = 1;
            views.statusSelect.listener = this;
        }

        UCTextSelectView buySellSelect = views.buySellSelect;
        if (buySellSelect != null) {
            buySellSelect.lineMode = 1;
            buySellSelect.listener = this;
        }

        UCTextSelectView dateSelect = views.dateSelect;
        if (dateSelect != null) {
            dateSelect.lineMode = 1;
            // Only the range selector keeps its selection marked.
            dateSelect.keepSelection = true;
            dateSelect.listener = this;
        }

        // >> Button corners
        final int cornerDp = mxMode ? 100 : 5;
        final int radius = UiUtil.appContext.dp(cornerDp);
        if (views.resetButton != null) ViewStyles.setCornerRadius(views.resetButton, radius);
        if (views.confirmButton != null) ViewStyles.setCornerRadius(views.confirmButton, radius);

        // >> Status items
        updateStatusLabels();

        // >> Side items
        updateSideLabels();

        // >> Date range days
        ArrayList<Object> labels = new ArrayList<>();

        // id is set only for 7, 30 and 60. It starts at 0, and an id of 0 shows "--".
        int id = 0;
        for (int range : dateRangeDays) {
            switch (range) {
                case 7:
                    id = LabelId.LBL_DATE_RANGE_1W;
                    break;
                case 30:
                    id = LabelId.LBL_DATE_RANGE_1M;
                    break;
                case 60:
                    id = LabelId.LBL_DATE_RANGE_3M;
                    break;
            }

            String label = id == 0 ? "--" : UiUtil.getString(id);
            labels.add(label);
        }

        // The range labels go out with code 1, in the same order as dateRangeDays.
        UiUtil.post(new SelectionsUpdater(this, labels, 1));
        updateDateLabels();

        // >> Status + Side
        setStatusFilter(statusFilter);
        // Setting the stored filters again marks their entries in the freshly labelled selectors.
        setSideFilter(sideFilter);

        // >> Last query time
        String timeStr =
                !ViewStyles.isEmptyDate(null) ? Formatter.format(FormatType.DateWithTimeNoSec, null) : "--";
        // No query time is known yet, so a null date is passed. onQueryTimeUpdate writes the real
        // time later.
        setLabelText(views.lastQueryTimeLabel, timeStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stores the side if sideOptions lists it, else the first option. The posted update gets the
     * raw index, which is -1 for an unlisted value.
     */
    public void setSideFilter(SideFilter newType) {
        // Check old/new value
        ArrayList<SideFilter> options = sideOptions;
        int idx = options.indexOf(newType);

        sideFilter = idx == -1 ? (SideFilter) ViewStyles.firstOf(options) : newType;

        // Update ui text views
        UiUtil.post(new ColorRunnable(idx, 2, this));
    }

    public void setStatusFilter(StatusFilter newType) {
        // Check old/new value
        ArrayList<StatusFilter> options = statusOptions;
        int idx = options.indexOf(newType);

        // Same fallback as setSideFilter. The selector update also gets the raw index, so an
        // unlisted value passes -1.
        statusFilter = idx == -1 ? (StatusFilter) ViewStyles.firstOf(options) : newType;

        // Update ui text views
        UiUtil.post(new SelectionUpdater(this, idx, 1));
    }

    /**
     * A new symbol refilters, relabels the header and queries the server. The same symbol returns
     * before any of that. Null is stored as the empty string, meaning all symbols.
     */
    public void setSymbolFilter(String symbol) {
        // Check same data
        if (UiUtil.isSameSymbol(symbolFilter, symbol)) return;
        symbolFilter = symbol == null ? "" : symbol;

        reloadFilteredOrders();
        updateHeaderLabels();
        requestHistory();
    }

}
