package app.portfolio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import accounts.AccountSession;
import app.holding.StockPosition;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;
import app.ui.portfolio.PositionRowHolder;
import base.BaseFragment;
import dataCore.DataSource;
import fieldCore.Category;
import fieldCore.ExchangeType;
import fieldCore.OrderEvent;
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
public final class PortfolioView extends BaseFragment implements TabSelectListener {
  private static final PageType[] TABS = {PageType.Portfolio, PageType.OrderBook, PageType.OrderHistory,
      PageType.TradeHistory, PageType.Ledger, PageType.Broker};
  private static final int[] TITLES = {LabelId.LBL_HOLDINGS, LabelId.LBL_ORDER_BOOK, LabelId.LBL_ORDER_HISTORY,
      LabelId.LBL_TRADE_HISTORY, LabelId.LBL_LEDGER, LabelId.LBL_BROKER};

  /** The holdings by symbol, in the feed's order. */
  public final Map<String, StockPosition> positions = new LinkedHashMap<>();
  /** Each holding's live quote. */
  public final Map<String, DataContext> quotes = new LinkedHashMap<>();
  public final ArrayList<StockPosition> rows = new ArrayList<>();
  public UCTextSelectView selectView;
  public RecyclerView holdingsView;
  public BaseFragment currentPage;
  public int selectedTab;
  private final PositionAdapter adapter = new PositionAdapter();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.portfolio_view, container, false);
    views.rootView = root;
    selectView = root.findViewById(ViewIds.viewSelect);
    holdingsView = root.findViewById(ViewIds.viewHoldings);
    holdingsView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
    holdingsView.setAdapter(adapter);
    selectView.mode = 4;
    selectView.listener = this;
    ArrayList<String> titles = new ArrayList<>();
    for (int title : TITLES) {
      titles.add(UiUtil.getString(title));
    }
    selectView.setSelections(titles);
    selectView.setSelected(selectedTab);
    return root;
  }

  @Override
  public void onStart() {
    super.onStart();
    AccountSession.instance.addObserver(this, QuoteField.Position);
    updatePositions();
    AccountSession.instance.load();
  }

  @Override
  public void onStop() {
    super.onStop();
    AccountSession.instance.removeObserver(this);
    for (DataContext quote : quotes.values()) {
      quote.removeObserver(this);
    }
  }

  @Override
  public void onItemSelected(UCTextSelectView sender, int index) {
    selectedTab = index;
    BaseFragment page = index == 0 ? null : services.dataSource.getPage(TABS[index], Category.Equity, true);
    if (!isAdded() || getChildFragmentManager().isStateSaved()) {
      return;
    }
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    if (currentPage != null) {
      transaction.remove(currentPage);
    }
    if (page != null) {
      page.host = host;
      transaction.add(ViewIds.navCtrl, page);
    }
    transaction.commit();
    currentPage = page;
    holdingsView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (source == AccountSession.instance) {
      updatePositions();
    } else if (source instanceof DataContext && field == QuoteField.Nominal) {
      StockPosition position = positions.get(((DataContext) source).symbol);
      if (position != null) {
        price(position, (DataContext) source);
      }
    }
  }

  @Override
  public void onThemeChanged(OrderEvent theme) {
    super.onThemeChanged(theme);
    if (views.rootView != null) {
      ((View) views.rootView).setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    }
    if (selectView != null) {
      selectView.applyTheme();
    }
  }

  /** Merges the feed's holdings into the positions; a new symbol gets a card and a quote. */
  private void updatePositions() {
    for (JSONObject holding : AccountSession.instance.holdings.values()) {
      String symbol = holding.optString("symbol");
      StockPosition update = new StockPosition(symbol, symbol);
      update.setMarket(ExchangeType.Local);
      update.settledQty = BigDecimal.valueOf(holding.optLong("qty"));
      update.availQty = BigDecimal.valueOf(holding.optLong("availQty"));
      update.holdForBlock = BigDecimal.valueOf(holding.optLong("onHoldQty"));
      update.buyQty = BigDecimal.valueOf(holding.optLong("buyQty"));
      update.sellQty = BigDecimal.valueOf(holding.optLong("sellQty"));
      StockPosition position = positions.get(symbol);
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
      position.setRawAvgPrice(holding.optDouble("avgPrice", Double.NaN));
      position.setRealizedPL(holding.optDouble("realizedPL", Double.NaN));
      price(position, quotes.get(symbol));
    }
  }

  /** The position at the quote's price: nominal and the market value of the settled quantity. */
  private static void price(StockPosition position, DataContext quote) {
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
      row.setFontScale(UiUtil.appContext.fontSize);
      row.applyTheme(UiUtil.appContext.theme);
      return row;
    }

    @Override
    public void onBindViewHolder(PositionRowHolder row, int index) {
      StockPosition position = rows.get(index);
      row.bindInstrument(quotes.get(position.stockCode));
      row.bindPosition(position);
    }

    @Override
    public int getItemCount() {
      return rows.size();
    }
  }
}
