/*
 * Keeps the account's holdings and figures in step with AccountSession and the quote stream, and
 * shows them in several views at once. updatePositions merges the session's holdings into
 * positions, per-symbol quotes and snapshots, and adds a card, a holdings row and a table row for
 * each new symbol. It then recomputes weights, account figures and the auto-portfolio and rights
 * grids. A quote change reaches onFieldChanged and reprices one position. onStart subscribes and
 * loads; onStop unsubscribes and removes the rows so the next start rebuilds them; tab 0 shows the
 * holdings pane and the other tabs swap child fragments in.
 */
package app.portfolio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import accounts.AccountSession;
import app.holding.StockPosition;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;
import app.ui.portfolio.PositionRowHolder;
import app.holding.OrderData;
import android.widget.LinearLayout;
import fieldCore.ViewKey;
import holding.QuoteSnapshot;
import app.holding.HoldingModel;
import app.holding.PortfolioModel;
import cashholding.CashHoldingEntry;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.mxuicomponent.UCCashHoldingView;
import fieldCore.AccountType;
import holders.ViewHolder;
import holding.AutoPortfolioData;
import holding.RightSubscriptionData;
import com.taltelin.mobilecore.workspace.trade.autoportfolio.AutoPortfolioDetailsDataView;
import com.taltelin.mobilecore.workspace.trade.rightsubscription.RightSubscriptionDetailsDataView;
import android.widget.TextView;
import nav.NavArgs;
import portfolio.PortfolioTableView;
import rowview.CellActionListener;
import rowview.ColumnSpec;
import base.BaseFragment;
import dataCore.DataSource;
import fieldCore.Category;
import fieldCore.ExchangeType;
import fieldCore.ThemeType;
import fieldCore.PageType;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import listener.TabSelectListener;
import quoteModel.DataContext;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The trade section: the account's holdings as position cards, live from the FF feed and the
 * quote stream, and a tab strip that swaps in the order book, order history, trade history,
 * statement and broker pages.
 */
public final class PortfolioView extends BaseFragment implements TabSelectListener, CellActionListener {
  /** The holdings table's columns (HoldingsRowView) and the portfolio table's (PortfolioTableView). */
  private static final java.util.List<ColumnSpec> HOLDING_COLUMNS = java.util.Arrays.asList(
      new ColumnSpec(QuoteField.StockCode, 0, 0.7f), new ColumnSpec(QuoteField.MarketPrice, 0, 1.2f),
      new ColumnSpec(QuoteField.BidPrice, 0, 1.2f), new ColumnSpec(QuoteField.AskPrice, 0, 1.2f),
      new ColumnSpec(QuoteField.UnrealizedPL, 0, 1.6f), new ColumnSpec(QuoteField.BtnBuy, 0, 1f),
      new ColumnSpec(QuoteField.BtnSell, 0, 1f), new ColumnSpec(QuoteField.BtnDetail, 0, 0.7f));
  private static final java.util.List<ColumnSpec> TABLE_COLUMNS = java.util.Arrays.asList(
      new ColumnSpec(QuoteField.LongName, ColumnSpec.NAME_CELL, 2f), new ColumnSpec(QuoteField.AvailQty, 0, 1f),
      new ColumnSpec(QuoteField.AvgPrice, 0, 1.2f), new ColumnSpec(QuoteField.BtnBuy, 0, 1f),
      new ColumnSpec(QuoteField.BtnSell, 0, 1f), new ColumnSpec(QuoteField.BtnTransfer, 0, 0.7f),
      new ColumnSpec(QuoteField.BtnBuySell, 0, 1.2f));

  /**
   * TABS and TITLES run in parallel by tab index. Tab 0 has no page of its own, since
   * onItemSelected shows the holdings pane for it, and index 4, the ledger, is where the transfer
   * button leads.
   */
  private static final PageType[] TABS = {PageType.Portfolio, PageType.OrderBook, PageType.OrderHistory,
      PageType.TradeHistory, PageType.Ledger, PageType.Broker};
  private static final int[] TITLES = {LabelId.LBL_HOLDINGS, LabelId.LBL_ORDER_BOOK, LabelId.LBL_ORDER_HISTORY,
      LabelId.LBL_TRADE_HISTORY, LabelId.LBL_LEDGER, LabelId.LBL_BROKER};

  /** The holdings by symbol, in the feed's order. */
  public final Map<String, StockPosition> positions = new LinkedHashMap<>();
  /** Each holding's live quote. */
  public final Map<String, DataContext> quotes = new LinkedHashMap<>();
  /**
   * The cards' order: a symbol is appended once, when first seen, so an index here is the card's
   * adapter position. Like positions and snapshots, this list is kept across onStop.
   */
  public final ArrayList<StockPosition> rows = new ArrayList<>();
  public UCTextSelectView selectView;
  public RecyclerView holdingsView;
  public View holdingsPane;
  /** Each holding as its table rows show it. */
  public final Map<String, QuoteSnapshot> snapshots = new LinkedHashMap<>();
  /**
   * Row views for the current layout: cleared on stop and on a new view, then refilled by
   * updatePositions until their count matches snapshots.
   */
  public final ArrayList<HoldingsRowView> holdingRows = new ArrayList<>();
  public final ArrayList<PortfolioTableView> tableRows = new ArrayList<>();
  private LinearLayout holdingRowsView;
  /** The account's cash and holdings figures: the summary view's and the key/value panel's. */
  public final HoldingModel holdingModel = new HoldingModel(null, "HKD", AccountType.Equity);
  public final PortfolioModel portfolioModel = new PortfolioModel();
  public UCCashHoldingView cashView;
  public CustListView panelView;
  public HoldingsListAdapter panelAdapter;
  /** The panel's expand button (button) and state; fastAnimation gives it the taller height. */
  public final ViewHolder expandHolder = new ViewHolder();
  public boolean expanded;
  public boolean fastAnimation;
  /** The account's first auto-portfolio position and rights entitlement, in their detail grids. */
  public AutoPortfolioData autoPortfolio;
  public RightSubscriptionData rights;
  public DataContext autoQuote;
  public AutoPortfolioDetailsDataView autoView;
  public RightSubscriptionDetailsDataView rightsView;
  private LinearLayout tableView;
  public BaseFragment currentPage;
  /**
   * Set even when onItemSelected returns early, so the strip and the theme rebuild use the last
   * tab asked for.
   */
  public int selectedTab;
  /** The theme the tab's page was made in. */
  private ThemeType pageTheme;
  private final PositionAdapter adapter = new PositionAdapter();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.portfolio_view, container, false);
    views.rootView = root;
    selectView = root.findViewById(ViewIds.viewSelect);
    holdingsView = root.findViewById(ViewIds.viewHoldings);
    holdingsPane = root.findViewById(ViewIds.viewHoldingsPane);
    holdingRowsView = root.findViewById(ViewIds.viewHoldingRows);
    tableView = root.findViewById(ViewIds.viewPortfolioTable);
    // A new layout means rows made for an earlier one are gone; clearing the lists lets
    // updatePositions add fresh rows into these containers.
    holdingRows.clear();
    tableRows.clear();
    cashView = root.findViewById(ViewIds.viewCashHolding);
    cashView.setDataContext(holdingModel);
    panelView = root.findViewById(ViewIds.viewCashPanel);
    panelAdapter = new HoldingsListAdapter(requireActivity(), panelView, 1);
    panelAdapter.count = 5;
    panelAdapter.holdingSource = holdingModel;
    panelAdapter.quoteSource = portfolioModel;
    panelView.setAdapter(panelAdapter);
    expandHolder.button = root.findViewById(ViewIds.btnExpand);
    // The button's tag mirrors the expanded flag; the button starts with the up icon, the
    // collapsed look.
    expandHolder.button.setTag(expanded);
    ((android.widget.ImageButton) expandHolder.button).setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_EXPAND_UP));
    expandHolder.button.setOnClickListener(new ExpandClickListener(this, 1));
    autoView = root.findViewById(ViewIds.viewAutoPortfolio);
    rightsView = root.findViewById(ViewIds.viewRights);
    holdingsView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
    holdingsView.setAdapter(adapter);
    selectView.mode = 4;
    // Tab taps come back through onItemSelected.
    selectView.listener = this;
    return root;
  }

  /** The tabs, captions, the panel's keys, the cards and the rows in the app's language. */
  @Override
  public void applyLanguage() {
    ArrayList<String> titles = new ArrayList<>();
    for (int title : TITLES) {
      titles.add(UiUtil.getString(title));
    }
    // Captions follow TABS order; setSelected then marks the current tab again on the new
    // captions.
    selectView.setSelections(titles);
    selectView.setSelected(selectedTab);
    setLabels(ViewIds.lblCap_PurchasingPower, LabelId.LBL_PURCHASING_POWER, ViewIds.lblCap_InitialMargin,
        LabelId.LBL_INITIAL_MARGIN, ViewIds.lblCap_RealizedPL, LabelId.LBL_REALIZED_PL, ViewIds.lblCap_UnrealizedPL,
        LabelId.LBL_UNREALIZED_PL);
    // Both grids are rebuilt so their captions follow the language; each entry pairs a caption
    // with a QuoteField.
    panelAdapter.headers.clear();
    panelAdapter.headers.add(new ArrayList<>(java.util.Arrays.asList(
        new CashHoldingEntry(UiUtil.getString(LabelId.LBL_PROFIT_LOSS), QuoteField.None),
        new CashHoldingEntry(UiUtil.getString(LabelId.LBL_UNREALIZED_PL), QuoteField.UnrealizedPL),
        new CashHoldingEntry(UiUtil.getString(LabelId.LBL_REALIZED_PL), QuoteField.RealizedPL))));
    panelAdapter.rows.clear();
    panelAdapter.rows.add(new ArrayList<>(java.util.Arrays.asList(new CashHoldingEntry("", QuoteField.None),
        new CashHoldingEntry(UiUtil.getString(LabelId.LBL_BUY_POWER), QuoteField.BuyPowerHKD))));
    panelAdapter.notifyDataSetChanged();
    adapter.notifyDataSetChanged();
    for (HoldingsRowView row : holdingRows) {
      row.applyLanguage(UiUtil.appContext.language);
    }
    for (PortfolioTableView row : tableRows) {
      row.applyLanguage(UiUtil.appContext.language);
    }
    // The rights caption is set only once an entitlement has been loaded.
    if (rights != null) {
      setLabels(ViewIds.lblCap_Rights, LabelId.LBL_RIGHTS_SUBSCRIPTION);
    }
    // details also resets the auto-portfolio caption, which joins the localized label with the
    // symbol.
    details();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Subscribing first and loading after means the load's result reaches onFieldChanged; the
    // updatePositions call between them shows what the session already holds right away.
    AccountSession.instance.addObserver(this, QuoteField.Position);
    updatePositions();
    AccountSession.instance.load();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Every observer is dropped so nothing updates a stopped page: the session, each holding's
    // quote and the auto-portfolio quote.
    AccountSession.instance.removeObserver(this);
    for (DataContext quote : quotes.values()) {
      quote.removeObserver(this);
    }
    for (HoldingsRowView row : holdingRows) {
      // Rows are unbound from their sources before they are discarded; clearing them and their
      // containers lets the next updatePositions rebuild one pair per snapshot.
      row.setSources(null, null, false);
    }
    for (PortfolioTableView row : tableRows) {
      row.bind(null, null, false);
    }
    holdingRows.clear();
    tableRows.clear();
    if (autoQuote != null) {
      autoQuote.removeObserver(this);
      // Nulling autoPortfolio and rights makes details build them again, with a fresh quote
      // observer, after the next start.
      autoPortfolio = null;
    }
    rights = null;
    holdingRowsView.removeAllViews();
    tableView.removeAllViews();
  }

  @Override
  public void onItemSelected(UCTextSelectView sender, int index) {
    selectedTab = index;
    selectView.setSelected(index);
    pageTheme = UiUtil.appContext.theme;
    // The page is fetched before the state check; tab 0 fetches nothing.
    BaseFragment page = index == 0 ? null : services.dataSource.getPage(TABS[index], Category.Equity, true);
    // Committing a transaction after the state is saved throws, so a tap at that point changes
    // only the strip and selectedTab.
    if (!isAdded() || getChildFragmentManager().isStateSaved()) {
      return;
    }
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    // Removing the old page and adding the new one in one transaction swaps them in a single step;
    // choosing tab 0 only removes the page.
    if (currentPage != null) {
      transaction.remove(currentPage);
    }
    if (page != null) {
      page.host = host;
      transaction.add(ViewIds.navCtrl, page);
    }
    transaction.commit();
    currentPage = page;
    // The holdings pane shows only on tab 0, where there is no child page.
    holdingsPane.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    // Branches are tested in order: autoQuote is also a DataContext, so it must be caught here
    // before the holding branch looks it up among the holdings.
    if (source == AccountSession.instance) {
      updatePositions();
    } else if (source == autoQuote) {
      autoPortfolio.setQuote(autoQuote);
    } else if (source instanceof DataContext && field == QuoteField.Nominal) {
      // Only the Nominal field of a holding's quote matters here. The change reprices that one
      // position and updates its snapshot, then redoes the weights and account figures, which
      // depend on every holding.
      StockPosition position = positions.get(((DataContext) source).symbol);
      if (position != null) {
        price(position, (DataContext) source);
        snapshots.get(position.stockCode).setQuote((DataContext) source);
        weigh();
        account();
      }
    } else {
      super.onFieldChanged(source, field);
    }
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    super.onThemeChanged(theme);
    if (views.rootView != null) {
      views.rootView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    }
    if (selectView != null) {
      selectView.applyTheme();
    }
    // the rows, the cards, the cash figures and the captions, which took the theme of their making
    for (HoldingsRowView row : holdingRows) {
      row.applyTheme(theme);
      applyTextColor(row.views.stockCode, ThemeColor.FGCOLOR_TEXT_VAL);
      row.refresh();
    }
    for (PortfolioTableView row : tableRows) {
      row.applyTheme(theme);
    }
    // Cards already bound get the theme directly; notifyDataSetChanged then rebinds them, and
    // cards made later take the theme in onCreateViewHolder.
    for (int i = 0; holdingsView != null && i < holdingsView.getChildCount(); i++) {
      ((PositionRowHolder) holdingsView.getChildViewHolder(holdingsView.getChildAt(i))).applyTheme(theme);
    }
    adapter.notifyDataSetChanged();
    cashView.refreshData();
    panelAdapter.notifyDataSetChanged();
    for (int id : new int[] {ViewIds.lblCap_PurchasingPower, ViewIds.lblCap_InitialMargin, ViewIds.lblCap_RealizedPL,
        ViewIds.lblCap_UnrealizedPL, ViewIds.lblCap_AutoPortfolio, ViewIds.lblCap_Rights}) {
      applyTextColor(views.rootView.findViewById(id), ThemeColor.FGCOLOR_TEXT_CAP);
    }
    // a tab's page made in another theme is made anew in this one
    if (currentPage != null && pageTheme != theme) {
      // Re-selecting the same tab removes the page and adds one made in the new theme; pageTheme
      // is updated along the way.
      onItemSelected(selectView, selectedTab);
    }
  }

  /** Merges the feed's holdings into the positions; a new symbol gets a card and a quote. */
  private void updatePositions() {
    // Each holding is read into a fresh StockPosition and merged into the kept one, so the object
    // that cards and rows hold stays the same. Missing quantities read as 0 through optLong, and a
    // missing coverQty reads as Long.MIN_VALUE, which the card adapter takes as no cover.
    for (JSONObject holding : AccountSession.instance.holdings.values()) {
      String symbol = holding.optString("symbol");
      StockPosition update = new StockPosition(symbol, symbol);
      update.setMarket(ExchangeType.Local);
      update.settledQty = BigDecimal.valueOf(holding.optLong("qty"));
      update.availQty = BigDecimal.valueOf(holding.optLong("availQty"));
      update.holdForBlock = BigDecimal.valueOf(holding.optLong("onHoldQty"));
      update.buyQty = BigDecimal.valueOf(holding.optLong("buyQty"));
      update.sellQty = BigDecimal.valueOf(holding.optLong("sellQty"));
      // the value of a price point per unit held: one share for a stock, the multiplier for a contract
      update.contractValue = holding.optDouble("multiplier", 1);
      update.coverQty = holding.optLong("coverQty", Long.MIN_VALUE);
      StockPosition position = positions.get(symbol);
      // A symbol seen for the first time gets a position, a card appended at the end (so
      // notifyItemInserted uses the last index) and a quote that reports Nominal changes back to
      // onFieldChanged.
      if (position == null) {
        position = new StockPosition(symbol, symbol);
        positions.put(symbol, position);
        rows.add(position);
        DataContext quote = new DataContext(symbol);
        quotes.put(symbol, quote);
        quote.addObserver(this, QuoteField.Nominal);
        adapter.notifyItemInserted(rows.size() - 1);
      }
      position.mergeFrom(update);
      // A missing average price or realized P/L is passed on as NaN rather than zero.
      position.setRawAvgPrice(holding.optDouble("avgPrice", Double.NaN));
      position.setRealizedPL(holding.optDouble("realizedPL", Double.NaN));
      // Prices the merged position at the quote's last nominal, if the quote has one.
      price(position, quotes.get(symbol));
      QuoteSnapshot snapshot = snapshots.computeIfAbsent(symbol, code -> new QuoteSnapshot(code, code));
      snapshot.position = position;
      snapshot.setHolding(holding);
      snapshot.setQuote(quotes.get(symbol));
      // Rows are added while there are fewer row pairs than snapshots. Example: after onStop
      // empties holdingRows with 3 snapshots kept, the loop's first three holdings each get one
      // pair as the count climbs from 0 to 3.
      if (holdingRowsView != null && holdingRows.size() < snapshots.size()) {
        addRows(position, snapshot);
      }
    }
    // Weights, account figures and the detail grids need every holding, so they run once, after
    // the loop.
    weigh();
    account();
    details();
  }

  /** The auto-portfolio position (valued at its live quote) and the rights entitlement the account holds. */
  private void details() {
    // Only the first auto-portfolio entry is shown; optJSONObject gives null for an empty list,
    // which skips the grid.
    JSONObject position = AccountSession.instance.autoPortfolio.optJSONObject(0);
    if (position != null && autoView != null) {
      // A new symbol gets a new data object and a new quote observer; for the same symbol the
      // existing ones are reused and only the position and quote are refreshed.
      if (autoPortfolio == null || !autoPortfolio.symbol.equals(position.optString("symbol"))) {
        autoPortfolio = new AutoPortfolioData(position.optString("symbol"), null);
        autoQuote = new DataContext(autoPortfolio.symbol);
        autoQuote.addObserver(this, QuoteField.Nominal);
        autoView.setDataContext(autoPortfolio);
      }
      autoPortfolio.setPosition(position);
      autoPortfolio.setQuote(autoQuote);
      ((TextView) views.rootView.findViewById(ViewIds.lblCap_AutoPortfolio)).setText(
          UiUtil.getString(LabelId.LBL_AUTO_PORTFOLIO) + ": " + autoPortfolio.symbol);
    }
    JSONObject entitlement = AccountSession.instance.rights.optJSONObject(0);
    // The rights grid is filled only once per start: while rights is set, later session updates
    // leave it unchanged.
    if (entitlement != null && rightsView != null && rights == null) {
      rights = new RightSubscriptionData(null, null);
      rights.setEntitlement(entitlement, formatUtils.Formatter.formatExchange(UiUtil.getExchange(entitlement.optString("symbol")), true));
      rightsView.setDataContext(rights);
      ((TextView) views.rootView.findViewById(ViewIds.lblCap_Rights)).setText(UiUtil.getString(LabelId.LBL_RIGHTS_SUBSCRIPTION));
    }
  }

  /** The account's figures from the feed's cash and holdings at the quotes' prices. */
  private void account() {
    // holdingModel is updated first because portfolioModel is computed from it.
    holdingModel.update(AccountSession.instance.cash, AccountSession.instance.holdings.values(), positions);
    portfolioModel.update(AccountSession.instance.cash, holdingModel);
  }

  /** Opens the key/value panel at once (or closes it), in step with its expand button. */
  public void setExpanded(boolean expand) {
    expanded = expand;
    ViewGroup.LayoutParams params = panelView.getLayoutParams();
    // The expanded height is 240 dp, or 300 dp with fastAnimation; the collapsed height is 0,
    // which hides the panel without removing it.
    params.height = expand ? UiUtil.appContext.dp(fastAnimation ? 300 : 240) : 0;
    panelView.setLayoutParams(params);
    // The tag keeps the expanded state with the button; the icon and label then switch between
    // down/less and up/more.
    expandHolder.button.setTag(expand);
    ((android.widget.ImageButton) expandHolder.button).setImageResource(
        UiUtil.getDrawable(expand ? ThemeColor.DRAW_BTN_EXPAND_DOWN : ThemeColor.DRAW_BTN_EXPAND_UP));
    ((CustImageButton) expandHolder.button).setText(expand ? LabelId.LBL_LESS : LabelId.LBL_MORE);
  }

  /** A holdings row and a portfolio-table row for the holding. */
  private void addRows(StockPosition position, QuoteSnapshot snapshot) {
    HoldingsRowView row = new HoldingsRowView(requireActivity(), holdingRowsView);
    row.setColumns(HOLDING_COLUMNS);
    row.setSources(snapshot, quotes.get(snapshot.stockCode), true);
    holdingRows.add(row);
    holdingRowsView.addView(row);
    PortfolioTableView tableRow = new PortfolioTableView(requireActivity(), tableView);
    tableRow.setColumns(TABLE_COLUMNS);
    tableRow.actionListener = this;
    // rowIndex is the row's place in tableRows, which onCellAction uses to find its position.
    tableRow.rowIndex = tableRows.size();
    tableRow.bind(position, quotes.get(snapshot.stockCode), true);
    tableRows.add(tableRow);
    tableView.addView(tableRow);
  }

  /** Each holding's share of the holdings' market value. */
  private void weigh() {
    // Sums the market values, counting a snapshot without one as 0, then hands the total to each
    // snapshot. Example: values of 600, 400 and none give a total of 1000 for all three.
    double total = 0;
    for (QuoteSnapshot snapshot : snapshots.values()) {
      total += snapshot.marketValue == null ? 0 : snapshot.marketValue.doubleValue();
    }
    for (QuoteSnapshot snapshot : snapshots.values()) {
      snapshot.setWeight(total);
    }
  }

  /**
   * A portfolio-table button: Buy and Sell open the ticket with that side at the market price (a sale of
   * the quantity available), Transfer the statement.
   */
  @Override
  public void onCellAction(View view, int rowIndex, Object rowItem, QuoteField field, int position) {
    // Transfer just switches to tab 4, the ledger, as a tap on the strip would.
    if (field == QuoteField.BtnTransfer) {
      selectView.setSelected(4);
      onItemSelected(selectView, 4);
      return;
    }
    OrderData order = new OrderData(null);
    StockPosition held = tableRows.get(rowIndex).portfolio;
    order.symbol = held.stockCode;
    order.side = field == QuoteField.BtnBuy ? "B" : "S";
    // A buy or a sale starts at the live nominal when there is one, else at the average cost.
    order.price = quotes.get(held.stockCode).nominal > 0 ? quotes.get(held.stockCode).nominal : held.avgPrice;
    // Only a sale is prefilled, with the quantity available: 500 available gives qty 500. A buy,
    // or a sale with no available quantity, gets Long.MIN_VALUE instead.
    order.qty = "S".equals(order.side) && held.availQty != null ? held.availQty.longValue() : Long.MIN_VALUE;
    NavArgs args = new NavArgs();
    args.data = order;
    host.navigateTo(ViewKey.EquityTicket, args);
  }

  /** The position at the quote's price: nominal and the market value of the settled quantity. */
  private static void price(StockPosition position, DataContext quote) {
    // Leaves the position unchanged until the quote has a positive nominal and a settled quantity
    // exists. Example: 1000 settled at 12.5 gives a market value of 12500.
    if (quote.nominal > 0 && position.settledQty != null) {
      position.setNominal(quote.nominal);
      position.setStockMarketValue(position.settledQty.doubleValue() * quote.nominal);
    }
  }

  /** One position card per holding. */
  private final class PositionAdapter extends RecyclerView.Adapter<PositionRowHolder> {
    @Override
    public PositionRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      PositionRowHolder row = new PositionRowHolder(LayoutInflater.from(parent.getContext())
          .inflate(LayoutIds.position_row, parent, false));
      // Font scale and theme are set once, when the card is made; onThemeChanged reapplies the
      // theme to cards already made.
      row.setFontScale(UiUtil.appContext.fontSize);
      row.applyTheme(UiUtil.appContext.theme);
      return row;
    }

    @Override
    public void onBindViewHolder(PositionRowHolder row, int index) {
      StockPosition position = rows.get(index);
      // a contract (multiplier above one) gets the futures card, a position with contracts covered the cover card
      row.isCover = position.coverQty != Long.MIN_VALUE;
      row.isFutures = !row.isCover && position.contractValue > 1;
      row.bindInstrument(quotes.get(position.stockCode));
      row.bindPosition(position);
    }

    @Override
    public int getItemCount() {
      return rows.size();
    }
  }
}
