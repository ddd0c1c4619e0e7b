/*
 * Builds the account statement screen: option fields for the period and the entry kind, a popup
 * list for choosing, and rows rebuilt on every change. onCreateView finds the views, then
 * onViewCreated builds the popup and runs the first query. Choosing a period sends a new ledger
 * request, while choosing a kind only filters the entries already held. The answer callback
 * replaces the entries, sorts them, stamps the query time and redraws. showOptions records which
 * field the popup serves, so updateField knows where a choice goes.
 */
package app.ui.ledger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.holding.HoldingEntry;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ViewIds;
import base.BaseFragment;
import dataCore.PopupDialog;
import fieldCore.OptionValue;
import fieldCore.QuoteField;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;
import i18n.Language;
import popups.Alignment;
import rowview.ColumnSpec;
import styles.ViewStyles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The account's statement: the entries of the chosen period from the trading feed, newest first,
 * all or only the cash or the stock movements, one TransactionRow each.
 */
public class LedgerFragment extends BaseFragment {
  /** The option fields: the period and the kind of entries. */
  public static final int PERIOD = 1, KIND = 2;
  /**
   * Each column's field picks its caption through captionOf, and its weight sets its share of the
   * row width, so the captions and the TransactionRow cells line up because both use this one
   * list.
   */
  static final List<ColumnSpec> COLUMNS = Arrays.asList(new ColumnSpec(QuoteField.TradeDate, 0, 1.1f),
      new ColumnSpec(QuoteField.SettleDate, 0, 1.1f), new ColumnSpec(QuoteField.RefNo, 0, 1f),
      new ColumnSpec(QuoteField.TrType, 0, 1.4f), new ColumnSpec(QuoteField.StockCode, 0, 0.7f),
      new ColumnSpec(QuoteField.Qty, 0, 0.8f), new ColumnSpec(QuoteField.Description, 0, 1.6f),
      new ColumnSpec(QuoteField.Deposit, 0, 1.1f), new ColumnSpec(QuoteField.Withdraw, 0, 1.1f));

  /** An option field: its key and the label showing its choice. */
  public static class Spec {
    public final int key;
    public final TextView view;

    Spec(int key, TextView view) {
      this.key = key;
      this.view = view;
    }
  }

  /**
   * showOptions tells the two lists apart by identity, so this exact list object must be passed
   * for the period field.
   */
  public final ArrayList<OptionValue> firstOptions =
      new ArrayList<>(Arrays.asList(OptionValue.Week, OptionValue.Month, OptionValue.ThreeMonths));
  public final ArrayList<OptionValue> secondOptions =
      new ArrayList<>(Arrays.asList(OptionValue.AllEntries, OptionValue.CashEntries, OptionValue.StockEntries));
  /**
   * The default period is a month, which query turns into 30 days back.
   */
  public OptionValue firstSelection = OptionValue.Month;
  public OptionValue secondSelection = OptionValue.AllEntries;
  /** The choices the popup lists, and the one marked. */
  public ArrayList<OptionValue> options = firstOptions;
  public OptionValue selectedOption = firstSelection;
  /** The field the popup chooses for. */
  public Spec spec;
  private Spec periodSpec, kindSpec;
  /** True while the option fields are shown. */
  public boolean opened;
  public SelectionListAdapter listAdapter;
  public PopupDialog popup;
  public final ArrayList<HoldingEntry> entries = new ArrayList<>();
  private View optionsView;
  private LinearLayout rowsView;
  private TextView timeLabel;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(LayoutIds.ledger_view_ctrl, container, false);
    optionsView = layout.findViewById(ViewIds.viewOptions);
    rowsView = layout.findViewById(ViewIds.viewRows);
    timeLabel = layout.findViewById(ViewIds.lblVal_LastQueryTime);
    periodSpec = new Spec(PERIOD, layout.findViewById(ViewIds.lblVal_Period));
    kindSpec = new Spec(KIND, layout.findViewById(ViewIds.lblVal_Kind));
    layout.findViewById(ViewIds.btnBack).setOnClickListener(v -> goBack());
    layout.findViewById(ViewIds.btnOptions).setOnClickListener(new OptionClickListener(this, 0));
    periodSpec.view.setOnClickListener(new OptionClickListener(this, 1));
    kindSpec.view.setOnClickListener(new OptionClickListener(this, 2));
    return layout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The adapter, the list and the popup are built after onCreateView has found the views that
    // setOpened and the query callback use.
    listAdapter = new SelectionListAdapter(requireActivity());
    listAdapter.owner = this;
    ListView list = new ListView(view.getContext());
    list.setAdapter(listAdapter);
    popup = new PopupDialog(view.getContext());
    popup.setContentView(list);
    // The option fields start hidden, and the first query uses the default month period.
    setOpened(false);
    query();
  }

  public void setOpened(boolean open) {
    opened = open;
    optionsView.setVisibility(open ? View.VISIBLE : View.GONE);
  }

  /** Opens the popup below the anchor with the choices, the current one marked. */
  public void showOptions(View anchor, ArrayList list, OptionValue selection) {
    options = list;
    selectedOption = selection;
    // Any list other than firstOptions is taken as the kind field.
    spec = list == firstOptions ? periodSpec : kindSpec;
    popup.setAnchor(anchor, Alignment.Down);
    // This runs last, so options, selectedOption and spec are already set when the kind-3 listener
    // runs.
    new OptionClickListener(this, 3).onClick(anchor);
  }

  /** A choice was made for the field: the period asks for the statement again, the kind filters it. */
  public void updateField(int key, String text) {
    // Any key other than PERIOD is treated as the kind field.
    Spec field = key == PERIOD ? periodSpec : kindSpec;
    field.view.setText(text);
    if (key == PERIOD) {
      // selectedOption still holds the choice from showOptions, and it is copied here before query
      // reads firstSelection.
      firstSelection = selectedOption;
      query();
    } else {
      secondSelection = selectedOption;
      showEntries();
    }
  }

  /** Asks the trading feed for the statement of the chosen period, up to today. */
  public void query() {
    Date to = ViewStyles.newDate();
    Date from = ViewStyles.newDate();
    // Week moves from back 7 days, Month 30, and any other value 90, while to stays today.
    ViewStyles.addDays(firstSelection == OptionValue.Week ? -7 : firstSelection == OptionValue.Month ? -30 : -90, from);
    // Locale.US keeps the digits ASCII whatever the device's locale.
    SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
    try {
      session.send(new JSONObject().put("op", "ledger").put("from", day.format(from)).put("to", day.format(to)),
          answer -> {
            JSONArray list = answer.optJSONArray("entries");
            // The list is cleared before filling, so each answer replaces the previous one. A
            // missing entries array leaves the list empty.
            entries.clear();
            for (int i = 0; list != null && i < list.length(); i++) {
              entries.add(HoldingEntry.of(list.optJSONObject(i)));
            }
            // newest first, by trade date then reference
            entries.sort((a, b) -> b.tradeDate.equals(a.tradeDate) ? b.refNo.compareTo(a.refNo)
                : b.tradeDate.compareTo(a.tradeDate));
            // A missing ok flag counts as success, and a false one shows -- instead of the time of
            // this answer.
            timeLabel.setText(answer.optBoolean("ok", true) ? Formatter.format(FormatType.DateWithTimeNoSec, new Date()) : "--");
            showEntries();
          });
    } catch (JSONException e) {
      // put throws JSONException only for a null name or a non-finite number, and neither occurs
      // here, so it is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }

  /** The entries of the chosen kind: cash movements have an amount, stock movements a quantity. */
  public List<HoldingEntry> shownEntries() {
    List<HoldingEntry> shown = new ArrayList<>();
    for (HoldingEntry entry : entries) {
      // An entry is cash when either amount is nonzero and stock when its quantity is nonzero. One
      // with both shows under each filter, and one with neither only under AllEntries.
      boolean cash = entry.deposit != 0 || entry.withdraw != 0;
      // && binds tighter than ||, so each kind is paired with its own test.
      if (secondSelection == OptionValue.AllEntries || secondSelection == OptionValue.CashEntries && cash
          || secondSelection == OptionValue.StockEntries && entry.qty != 0) {
        shown.add(entry);
      }
    }
    return shown;
  }

  private void showEntries() {
    // This guards the query callback, which may arrive before the views exist or after the
    // fragment has left its activity.
    if (rowsView == null || getActivity() == null) {
      return;
    }
    // The whole table, captions included, is rebuilt each time, so the captions follow the current
    // language.
    rowsView.removeAllViews();
    LinearLayout captions = new LinearLayout(getContext());
    for (ColumnSpec column : COLUMNS) {
      TextView caption = new TextView(getContext());
      caption.setText(UiUtil.getString(captionOf(column.field)));
      captions.addView(caption, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, column.weight));
    }
    rowsView.addView(captions);
    for (HoldingEntry entry : shownEntries()) {
      TransactionRow row = new TransactionRow(getActivity(), rowsView);
      row.setColumns(COLUMNS);
      row.bindData(entry, null, true);
      rowsView.addView(row);
    }
  }

  private static int captionOf(QuoteField field) {
    switch (field) {
      case TradeDate:
        return LabelId.LBL_TRADE_DATE;
      case SettleDate:
        return LabelId.LBL_SETTLE_DATE;
      case RefNo:
        return LabelId.LBL_REF_NO;
      case TrType:
        return LabelId.LBL_TRANS_TYPE;
      case StockCode:
        return LabelId.LBL_STOCK_CODE;
      case Qty:
        return LabelId.LBL_QTY;
      case Description:
        return LabelId.LBL_DESCRIPTION;
      case Deposit:
        return LabelId.LBL_DEPOSIT;
      // Every field not listed above gets the withdraw caption, not just Withdraw.
      default:
        return LabelId.LBL_WITHDRAW;
    }
  }

  /** The title bar, the option fields' captions and choices and the query time's caption in the app's language. */
  @Override
  public void applyLanguage() {
    setLabels(ViewIds.btnBack, LabelId.LBL_BACK, ViewIds.lbl_Title, LabelId.LBL_STATEMENT, ViewIds.btnOptions,
        LabelId.LBL_OPTIONS, ViewIds.lblCap_Period, LabelId.LBL_PERIOD, ViewIds.lblCap_Entries, LabelId.LBL_ENTRIES,
        ViewIds.lbl_Info, LabelId.LBL_LAST_QUERY);
    // The choice labels are rewritten from the selections, so they follow the language too.
    periodSpec.view.setText(Formatter.formatOption(firstSelection));
    kindSpec.view.setText(Formatter.formatOption(secondSelection));
  }

  @Override
  public void onLanguageChanged(Language language) {
    super.onLanguageChanged(language);
    // Rebuilds the rows so the column captions take the new language.
    showEntries();
  }
}
