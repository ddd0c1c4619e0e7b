package app.quote;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.login.LabelId;
import app.login.ThemeColor;

import base.BaseFragment;

import app.chart.ChartSettingListener;
import app.quote.ui2.ChartSettingTextUpdater;
import app.quote.ui2.ChartSettingView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;

import dataCore.DataSource;

import fieldCore.ThemeType;
import fieldCore.QuoteField;
import fieldCore.QuoteLevel;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;

import i18n.Language;

import quoteModel.DataContext;

import request.QuoteRequest;

import quoteModel.QuoteFeed;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import app.quote.ui2.TLogListAdapter;

/**
 * The quote page of one symbol (its data is the symbol): the price header, the control buttons,
 * and a column of panels (quote grid, extra grid, chart, side panel) over a bottom panel that the
 * tab buttons switch.
 */
public class QuotePage extends BaseFragment {
  /** A panel index that asks for no action. */
  public static final int NO_ACTION = -1;
  /** The row index of the bottom panel: after every other row. */
  static final int PANEL_ROW = 7;

  public final ChartViews chartViews = new ChartViews();
  public Object pendingPanel;
  public Object activePanel;
  public Object defaultPanel;
  /** The extra grid is shown; collapsed is what the collapse button asks for. */
  public boolean expanded = true;
  public boolean collapsed;
  /** The trade log's order: oldest first when set. */
  public boolean ascending;
  /** The chart and its side panels are shown: in the compact layout (layout mode 3). */
  public boolean compact;
  public DataContext dataContext;
  public TextView nameView;
  public TextView priceView;
  public TextView changeView;
  public Button collapseButton;
  public final Button[] tabButtons = new Button[3];
  public FundFlowPanel fundFlow;
  public FundamentalFragment fundamental;
  public ChartSettingView chartSettings;
  public UCTLogMiniView miniLog;
  public UCTLogTableView tradeLog;
  /**
   * UCQuotePairView's mode per kind (its second column of fields, with the underlying's symbol);
   * QuoteTCPairView shows the first column, its view type two below.
   */
  static final int STOCK_MODE = 3;
  static final int WARRANT_MODE = 5;
  static final int CBBC_MODE = 7;
  public UCQuotePairView pairView;
  public QuoteTCPairView tcPairView;
  /** The underlying's quote, for a warrant or a CBBC. */
  public DataContext udrlyContext;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Context context = inflater.getContext();
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    views.rootView = root;

    LinearLayout header = new LinearLayout(context);
    nameView = new TextView(context);
    priceView = new TextView(context);
    changeView = new TextView(context);
    header.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
    header.addView(priceView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    header.addView(changeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    root.addView(header);

    LinearLayout controls = new LinearLayout(context);
    collapseButton = new Button(context);
    collapseButton.setOnClickListener(new ControlClickHandler(this, 0));
    controls.addView(collapseButton);
    chartViews.sortButton = new CustImageButton(context);
    chartViews.sortButton.setOnClickListener(new ControlClickHandler(this, 1));
    controls.addView(chartViews.sortButton);
    for (int i = 0; i < tabButtons.length; i++) {
      tabButtons[i] = new Button(context);
      tabButtons[i].setAllCaps(false);
      tabButtons[i].setOnClickListener(new ControlClickHandler(this, 3 + i));
      controls.addView(tabButtons[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
    root.addView(controls);

    ScrollView scroll = new ScrollView(context);
    LinearLayout column = new LinearLayout(context);
    column.setOrientation(LinearLayout.VERTICAL);
    scroll.addView(column);
    root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    chartViews.layoutCtrl = new PanelLayout(column, getChildFragmentManager());

    pairView = new UCQuotePairView(context, null);
    pairView.quotePage = this;
    pairView.setMode(STOCK_MODE);
    chartViews.leftPanel = pairView;
    tcPairView = new QuoteTCPairView(context, null);
    chartViews.mainPanel = tcPairView;
    WebView chart = new WebView(context);
    chart.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dp_int(200)));
    chartViews.chartView = chart;
    chartSettings = new ChartSettingView(requireActivity());
    miniLog = new UCTLogMiniView(context, null);
    LinearLayout side = new LinearLayout(context);
    side.setOrientation(LinearLayout.VERTICAL);
    side.addView(miniLog, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    side.addView(chartSettings);
    chartViews.rightPanel = side;
    chartSettings.listener = new ChartSettingListener(requireActivity(), chart, chartSettings);
    chartViews.footer = new RelativeLayout(context);
    chartViews.fallback = chartViews.footer;
    tradeLog = new UCTLogTableView(context, null);
    tradeLog.setAdapter(new TLogListAdapter(requireActivity(), tradeLog));
    chartViews.detailPanel = tradeLog;
    fundamental = new FundamentalFragment();
    chartViews.summaryPanel = fundamental;
    fundFlow = new FundFlowPanel(context);
    chartViews.headerPanel = fundFlow;
    for (Object panel : new Object[] {chartViews.detailPanel, chartViews.headerPanel, chartViews.footer}) {
      ((View) panel).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    defaultPanel = chartViews.detailPanel;
    return root;
  }

  @Override
  public void onLayoutReady() {
    pendingPanel = defaultPanel;
    UiUtil.post(new ChartLayoutTask(this, 1));
    UiUtil.post(new ChartLayoutTask(this, 3));
    UiUtil.post(new ChartLayoutTask(this, 0));
    applyLanguage();
    bindSymbol();
  }

  @Override
  public void setData(Object data) {
    super.setData(data);
    if (views.rootView != null) {
      bindSymbol();
    }
  }

  /** Follows the quote of the page's symbol. */
  void bindSymbol() {
    if (dataContext != null) {
      dataContext.removeObserver(this);
    }
    String symbol = data == null ? null : String.valueOf(data);
    // The underlying's quote is at hand when its row opened it (the quote feed sends a symbol's
    // snapshot to its first context only).
    dataContext = symbol == null ? null : udrlyContext != null && symbol.equals(udrlyContext.symbol) ? udrlyContext
        : newContext(symbol);
    if (dataContext != null) {
      dataContext.addObserver(this, QuoteField.Nominal);
      dataContext.addObserver(this, QuoteField.LongName);
      dataContext.addObserver(this, QuoteField.IndexType);
      dataContext.addObserver(this, QuoteField.UdrlySymbolRaw);
    }
    applyKind();
    showQuote();
    miniLog.setDataContext(dataContext);
    tradeLog.setDataContext(dataContext);
    if (dataContext != null) {
      fundFlow.load(dataContext.symbol);
      fundamental.setData(dataContext.symbol, fundamental.isAdded());
    }
    chartSettings.listener.symbol = dataContext == null ? null : dataContext.symbol;
    chartSettings.listener.reloadChart();
  }

  /**
   * A quote context for the symbol. The feed sends a symbol's snapshot to the first context that
   * follows it, so a symbol already followed is asked for again to fill the new one.
   */
  static DataContext newContext(String symbol) {
    if (QuoteFeed.symbols().contains(symbol) && QuoteFeed.requester != null) {
      QuoteFeed.requester.accept(symbol);
    }
    return new DataContext(symbol);
  }

  /** Binds the detail grids in the mode of the symbol's kind, with the underlying's quote if it has one. */
  void applyKind() {
    DataContext quote = dataContext;
    int mode = quote == null ? STOCK_MODE : quote.isWarrant() ? WARRANT_MODE : quote.isCbbc() ? CBBC_MODE : STOCK_MODE;
    String underlying = quote == null || mode == STOCK_MODE ? null : quote.rawText;
    if (udrlyContext != null && (underlying == null || !underlying.equals(udrlyContext.symbol))) {
      udrlyContext = null;
    }
    if (underlying != null && udrlyContext == null) {
      udrlyContext = newContext(underlying);
    }
    pairView.setMode(mode);
    pairView.setDataContextUdrly(udrlyContext);
    pairView.setDataContext(quote);
    if (tcPairView.primaryData != quote || tcPairView.viewType != mode - 2) {
      tcPairView.bindDataContext(quote, mode - 2);
    }
    if (tcPairView.udrlyData != udrlyContext) {
      tcPairView.setDataContextUdrly(udrlyContext);
    }
  }

  void showQuote() {
    DataContext quote = dataContext;
    if (quote == null || nameView == null) {
      return;
    }
    String name = quote.getLongName(appContext.language);
    nameView.setText(quote.symbol + (name != null ? " " + name : ""));
    priceView.setText(Formatter.format(FormatType.Nominal, quote.nominal, Integer.MIN_VALUE));
    changeView.setText(quote.netChange == null ? ""
        : Formatter.format(FormatType.NetChg, quote.netChange, Integer.MIN_VALUE) + " ("
            + Formatter.format(FormatType.PctChg, quote.pctChange, Integer.MIN_VALUE) + ")");
    changeView.setTextColor(UiUtil.getColor(quote.netChange == null || quote.netChange == 0 ? ThemeColor.FGCOLOR_TEXT_VAL
        : quote.netChange > 0 ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN));
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (source == dataContext) {
      if (field == QuoteField.IndexType || field == QuoteField.UdrlySymbolRaw) {
        applyKind();
      }
      showQuote();
    } else {
      super.onFieldChanged(source, field);
    }
  }

  @Override
  public void applyLanguage() {
    if (collapseButton == null) {
      return;
    }
    setLabel(collapseButton, collapsed ? LabelId.LBL_MORE : LabelId.LBL_LESS);
    setLabel(tabButtons[0], LabelId.LBL_TITLE_TLOGMINI);
    setLabel(tabButtons[1], LabelId.LBL_FUNDAMENTAL);
    setLabel(tabButtons[2], LabelId.LBL_FUND_FLOW);
    ((CustImageButton) chartViews.sortButton).setText(UiUtil.getString(LabelId.BTN_SORT));
    fundFlow.applySettings();
    chartSettings.runOnUiThread(new ChartSettingTextUpdater(chartSettings, 0));
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    applyBackground(views.rootView, ThemeColor.BGCOLOR_APPLICATION);
    applyBackground(chartViews.chartView, ThemeColor.BGCOLOR_PANEL);
    applyTextColor(nameView, ThemeColor.FGCOLOR_TEXT_VAL);
    applyTextColor(priceView, ThemeColor.FGCOLOR_TEXT_VAL);
    fundFlow.applySettings();
    chartSettings.runOnUiThread(new ChartSettingTextUpdater(chartSettings, 1));
    showQuote();
  }

  /** Shows the panel that waits for the page's layout. */
  public void applyPending(Object panel) {
    pendingPanel = null;
    if (panel != null) {
      showPanel(panel);
    }
  }

  /** Stacks the panels again for the current compact and expanded states. */
  public void rebuildLayout() {
    compact = appContext.layoutMode == 3;
    new ChartLayoutTask(this, 4).run();
    new ChartLayoutTask(this, 2).run();
  }

  /** Shows or hides the extra grid as the collapse button asks. */
  public void refreshLayout() {
    expanded = !collapsed;
    applyLanguage();
    UiUtil.post(new ChartLayoutTask(this, 2));
  }

  public void setAscending(boolean ascending) {
    this.ascending = ascending;
    ((TLogListAdapter) tradeLog.getAdapter()).ascending = ascending;
    tradeLog.refreshView();
    UiUtil.post(new ChartLayoutTask(this, 3));
  }

  /** Puts the panel (a view or a page) in the bottom slot in place of the one shown. */
  public void showPanel(Object panel) {
    if (panel == fundFlow && dataContext != null) {
      fundFlow.load(dataContext.symbol);
    }
    UiUtil.post(new PanelHeightTask(this, PANEL_ROW, false, panel, panel != null));
  }

  /** Opens the quote of the request's symbol in this page. */
  public void sendRequest(QuoteLevel level, QuoteRequest request) {
    setData(request.symbol);
  }

  @Override
  public void onDestroyView() {
    if (dataContext != null) {
      dataContext.removeObserver(this);
    }
    super.onDestroyView();
  }
}
