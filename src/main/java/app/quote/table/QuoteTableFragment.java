package app.quote.table;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.LabelId;
import app.login.ThemeColor;
import appstate.AppContext2;
import base.BaseFragment;
import catalog.CategoryItem;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import dataCore.DataSource;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import quoteModel.DataContext;
import quoteModel.SymbolListSource;
import rowview.ColumnSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The equity quote table of an info tab: the stocks of a category (a market's stocks, the grey
 * market, the funds) with their live quotes. The bar above it names the category and opens the
 * market/category picker.
 */
public class QuoteTableFragment extends BaseFragment {
  /** The table's columns: code and name, last price, change, change %, volume. */
  static final List<ColumnSpec> COLUMNS = List.of(new ColumnSpec(QuoteField.LongName, ColumnSpec.NAME_CELL, 2.2f),
      new ColumnSpec(QuoteField.Nominal, 0, 1.2f), new ColumnSpec(QuoteField.NetChg, 0, 1f),
      new ColumnSpec(QuoteField.PctChg, 0, 1f), new ColumnSpec(QuoteField.Volume, 0, 1.2f));
  private static final int[] HEADERS = {LabelId.LBL_STOCK, LabelId.LBL_NOMINAL, LabelId.LBL_NETCHG,
      LabelId.LBL_PCTCHG, LabelId.LBL_VOLUME};
  private static final short[] MARKETS = {CategoryItem.HK, CategoryItem.US, CategoryItem.AH,
      CategoryItem.GREY_MARKET, CategoryItem.FUND, CategoryItem.CRYPTO};

  public final AppContext2 repository = AppContext2.get();
  /** The code of the category shown. */
  public String currentSymbol;
  /** The category shown (the picker's choice). */
  public CategoryItem selectedStock;
  /** The picker's dialog while it is open. */
  public Dialog dialog;
  public TableBaseView<DataContext> tableView;
  public TextView categoryLabel;
  private LinearLayout headerRow;
  private View rootView;
  private final Map<String, DataContext> quotes = new HashMap<>();

  /** A table that opens on the category of the code. */
  public static QuoteTableFragment of(String category) {
    QuoteTableFragment table = new QuoteTableFragment();
    table.currentSymbol = category;
    return table;
  }

  /** The equity tables list a market's stocks; none is a watch list. */
  public boolean isWatchList() {
    return false;
  }

  /** Watch lists leave their edit mode here; these tables have none. */
  public void setEditing(boolean editing) {}

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getActivity());
    root.setOrientation(LinearLayout.VERTICAL);
    categoryLabel = new TextView(getActivity());
    int pad = appContext().dp(8);
    categoryLabel.setPadding(pad, pad, pad, pad);
    categoryLabel.setGravity(Gravity.CENTER);
    categoryLabel.setOnClickListener(v -> openPicker());
    root.addView(categoryLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    headerRow = new LinearLayout(getActivity());
    for (int i = 0; i < COLUMNS.size(); i++) {
      TextView header = new TextView(getActivity());
      header.setGravity(i == 0 ? Gravity.START : Gravity.END);
      headerRow.addView(header, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, COLUMNS.get(i).weight));
    }
    headerRow.setPadding(pad, 0, pad, 0);
    root.addView(headerRow);
    tableView = new TableBaseView<>(getActivity(), this::bindRow);
    tableView.getAdapter().listener = (view, key, quote, field, position) -> openQuote(((DataContext) quote).symbol);
    root.addView(tableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    rootView = root;
    views.rootView = root;
    SymbolListSource.instance.addObserver(this, QuoteField.SymbolList);
    selectedStock = repository.findItem(currentSymbol, true);
    updateSelectedStock();
    return root;
  }

  @Override
  public void onDestroyView() {
    SymbolListSource.instance.removeObserver(this);
    for (int i = 0; i < tableView.getChildCount(); i++) {
      View row = tableView.getChildAt(i);
      if (row instanceof StockQuoteRow) {
        ((StockQuoteRow) row).setSubscription(null, false);
      }
    }
    super.onDestroyView();
  }

  private View bindRow(int position, DataContext quote, View recycled, ViewGroup parent) {
    StockQuoteRow row;
    if (recycled != null) {
      row = (StockQuoteRow) recycled;
    } else {
      row = new StockQuoteRow(getActivity(), parent);
      row.setColumns(COLUMNS);
    }
    row.rowPosition = position;
    row.setSubscription(quote, true);
    return row;
  }

  private static core.AppContext appContext() {
    return core.AppContext.get();
  }

  /** Lists the stocks of the selected category, each with its quote, and names the category. */
  public void updateSelectedStock() {
    List<DataContext> rows = new ArrayList<>();
    if (selectedStock != null) {
      currentSymbol = selectedStock.code;
      for (String symbol : selectedStock.symbols) {
        rows.add(quotes.computeIfAbsent(symbol, DataContext::new));
      }
    }
    tableView.setItems(rows);
    tableView.refresh(true);
    showSymbol(currentSymbol);
  }

  /** Shows the category of the code in the bar. */
  public void showSymbol(String code) {
    CategoryItem item = repository.findItem(code, false);
    categoryLabel.setText(item != null ? item.getLabel(appContext().language, true) : "");
  }

  /** Opens the market/category picker on the category shown. */
  public void openPicker() {
    DualListSelector selector = new DualListSelector(getActivity());
    for (short market : MARKETS) {
      selector.leftItems.add(market);
    }
    selector.dialogFragment = this;
    selector.setSelectedItems(currentSymbol);
    dialog = new Dialog(getActivity());
    dialog.setContentView(selector);
    dialog.show();
  }

  /** A stock handed back by the search: its category is shown and the table scrolls to it. */
  @Override
  public void setData(Object data) {
    super.setData(data);
    CategoryItem item = data instanceof String ? repository.findItem((String) data, true) : null;
    if (item == null || tableView == null) {
      return;
    }
    selectedStock = item;
    updateSelectedStock();
    String symbol = SymbolListSource.instance.get((String) data).symbol;
    tableView.setSelection(item.symbols.indexOf(symbol));
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (source == SymbolListSource.instance) {
      // the stock list came (again): the categories are built from it
      selectedStock = repository.findItem(currentSymbol, true);
      updateSelectedStock();
      return;
    }
    super.onFieldChanged(source, field);
  }

  @Override
  public void applyLanguage() {
    if (headerRow == null) {
      return;
    }
    for (int i = 0; i < HEADERS.length; i++) {
      ((TextView) headerRow.getChildAt(i)).setText(UiUtil.getString(HEADERS[i]));
    }
    showSymbol(currentSymbol);
    tableView.refresh(false);
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    if (rootView == null) {
      return;
    }
    rootView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    categoryLabel.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_VIEW_TOPMENU));
    categoryLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
    headerRow.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_HEADER_SUB));
    for (int i = 0; i < headerRow.getChildCount(); i++) {
      ((TextView) headerRow.getChildAt(i)).setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
    }
    for (int i = 0; i < tableView.getChildCount(); i++) {
      View row = tableView.getChildAt(i);
      if (row instanceof StockQuoteRow) {
        ((StockQuoteRow) row).applyTheme(theme);
      }
    }
  }
}
