package app.quote.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.login.LabelId;
import app.login.R;
import app.login.ThemeColor;
import base.BaseFragment;
import contracts.ContractItem;
import dataCore.PickerDialog;
import fieldCore.ThemeType;
import formatUtils.UiUtil;
import i18n.Language;
import quoteModel.DataContext;
import rows.RowItem;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The futures (or options) tab of the info page: the months of the chosen contract with live
 * quotes (QuoteListAdapter, QuoteCell rows), a contract picker and a button that turns the rows'
 * four pages of fields.
 */
public class ContractScreen extends BaseFragment {
  /** HKFE month codes, January to December. */
  public static final String MONTH_CODES = "FGHJKMNQUVXZ";
  /** Contract months listed: the spot month and the next. */
  public static final int MONTHS_LISTED = 2;

  /** Holds the picker's dialog while it shows. */
  public static final class DialogHolder {
    public Dialog dialog;
  }

  public final ArrayList<ContractItem> contracts = new ArrayList<>();
  public ContractItem selectedContract;
  /** The code whose months are listed, and the one being loaded. */
  public String activeCode;
  public String pendingCode;
  public final DialogHolder dialogHolder = new DialogHolder();
  public QuoteListAdapter adapter;
  public ListView listView;
  public TextView contractButton;
  public TextView pageButton;

  /** The contracts' labels, in their order. */
  private final int[] labels;

  /** The futures tab's index futures, or the options tab's option series (underlying, strike, C or P). */
  public ContractScreen(boolean options) {
    String[] codes = options ? new String[] {"HSI25400C", "HSI25400P", "HHI9000C"} : new String[] {"HSI", "HHI"};
    labels = options ? new int[] {LabelId.LBL_CONTRACT_HSI_C, LabelId.LBL_CONTRACT_HSI_P, LabelId.LBL_CONTRACT_HHI_C}
        : new int[] {LabelId.LBL_CONTRACT_HSI, LabelId.LBL_CONTRACT_HHI};
    for (int i = 0; i < codes.length; i++) {
      contracts.add(contract(codes[i], labels[i]));
    }
    selectedContract = contracts.get(0);
  }

  private static ContractItem contract(String code, int label) {
    ContractItem item = new ContractItem(code);
    item.name.put(Language.English, UiUtil.getString(label));
    return item;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout root = new FrameLayout(getActivity());
    LinearLayout content = new LinearLayout(getActivity());
    content.setOrientation(LinearLayout.VERTICAL);
    LinearLayout bar = new LinearLayout(getActivity());
    int pad = UiUtil.appContext.dp(8);
    contractButton = new TextView(getActivity());
    contractButton.setPadding(pad, pad, pad, pad);
    contractButton.setGravity(Gravity.CENTER);
    contractButton.setOnClickListener(v -> openPicker());
    pageButton = new TextView(getActivity());
    pageButton.setPadding(pad, pad, pad, pad);
    pageButton.setOnClickListener(v -> showPage((adapter.page + 1) % 4));
    bar.addView(contractButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    bar.addView(pageButton);
    content.addView(bar);
    listView = new ListView(getActivity());
    adapter = new QuoteListAdapter(getActivity(), listView);
    adapter.sections = new ArrayList();
    adapter.quotes = new ArrayList();
    adapter.items = new ArrayList();
    adapter.fontSize = R.string.fontsize_medium;
    adapter.rowHeight = 40;
    adapter.listener = (view, key, quote, field, position) -> openQuote(((DataContext) quote).symbol);
    listView.setAdapter(adapter);
    content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    root.addView(content);
    views.rootView = root;
    pendingCode = selectedContract.code;
    loadContract(pendingCode, MONTHS_LISTED);
    return root;
  }

  @Override
  public void onDestroyView() {
    for (int i = 0; i < listView.getChildCount(); i++) {
      adapter.recycleView(listView.getChildAt(i).getTag());
    }
    super.onDestroyView();
  }

  /** Opens the contract picker on the chosen contract. */
  public void openPicker() {
    ContractPicker picker = new ContractPicker(getActivity());
    picker.owner = this;
    picker.setItems(contracts);
    picker.setSelectedItem(selectedContract);
    dialogHolder.dialog = new PickerDialog(getActivity(), picker);
    dialogHolder.dialog.show();
  }

  /**
   * Lists the contract's next months from this month on, each with its quote: symbol = code +
   * month code + last digit of the year (HSIZ6 for December 2026).
   */
  public void loadContract(String code, int months) {
    adapter.sections.clear();
    adapter.quotes.clear();
    adapter.items.clear();
    adapter.items.add(new RowItem(selectedContract.name.getText(UiUtil.appContext.language, Language.English)));
    adapter.sections.add(new AbstractMap.SimpleEntry<>(0, months));
    adapter.quotes.add(null);
    Calendar month = Calendar.getInstance();
    for (int i = 0; i < months; i++) {
      adapter.quotes.add(monthQuote(code, month.get(Calendar.MONTH), month.get(Calendar.YEAR)));
      month.add(Calendar.MONTH, 1);
    }
    activeCode = code;
    pendingCode = null;
    setLoading(false);
    adapter.notifyDataSetChanged();
  }

  static String monthSymbol(String code, int month, int year) {
    return code + MONTH_CODES.charAt(month) + (year % 10);
  }

  private static DataContext monthQuote(String code, int month, int year) {
    DataContext quote = new DataContext(monthSymbol(code, month, year));
    quote.expiryMonth.put(Language.English, QuoteListAdapter.MONTHS.get(month) + String.format("%02d", year % 100));
    return quote;
  }

  /** Shows the contract and the page on the bar. */
  public void updateContractViews() {
    contractButton.setText(selectedContract.name.getText(UiUtil.appContext.language, Language.English) + " \u25BE");
    pageButton.setText(UiUtil.getString(LabelId.LBL_PAGE) + " " + (adapter.page + 1) + "/4");
  }

  /** Shows page 0 to 3 of the rows' fields. */
  public void showPage(int page) {
    adapter.page = page;
    adapter.displayStyle = page;
    updateContractViews();
    adapter.notifyDataSetChanged();
  }

  /** The contracts' names, the list's title, the bar and the rows in the app's language. */
  @Override
  public void applyLanguage() {
    for (int i = 0; i < labels.length; i++) {
      contracts.get(i).name.put(Language.English, UiUtil.getString(labels[i]));
    }
    if (adapter != null) {
      adapter.items.set(0, new RowItem(selectedContract.name.getText(UiUtil.appContext.language, Language.English)));
      updateContractViews();
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    if (views.rootView != null) {
      views.rootView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
      contractButton.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      pageButton.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      adapter.notifyDataSetChanged();
    }
  }
}
