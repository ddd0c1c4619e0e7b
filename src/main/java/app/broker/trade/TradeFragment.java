/*
 * Builds an order-detail page in code: a scroll view holding three titled sections over a Refresh
 * button. refreshView finds the order from the page's data, taking the live copy in AccountSession
 * first, and rebuilds every section's rows from nothing. The page listens for QuoteField.Orders
 * only between onResume and onPause, and each change notice runs another full rebuild. Each
 * section title keeps its rows container as its tag, so a tap can show or hide those rows.
 */
package app.broker.trade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import accounts.AccountSession;
import app.holding.ExecData;
import app.holding.OrderData;
import app.holding.OrderSnapshot;
import app.login.LabelId;
import app.login.ThemeColor;
import base.BaseFragment;
import dataCore.DataSource;
import fieldCore.QuoteField;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;
import rowview.ColumnSpec;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.List;

/**
 * An order's details: its fields, its instructions (OrderRowView rows) and its executions
 * (TradeRecordView rows), followed live. The page's data is the order (OrderData) or its id.
 */
public class TradeFragment extends BaseFragment {
  /**
   * FIELDS and LABELS run in parallel: entry i of LABELS captions the value of entry i of FIELDS,
   * so both must keep the same length and order, 11 each.
   */
  private static final List<QuoteField> FIELDS = Arrays.asList(QuoteField.SysOrderID, QuoteField.StockCode, QuoteField.SMF,
      QuoteField.OrderType, QuoteField.Price, QuoteField.Qty, QuoteField.ExecQty, QuoteField.AvgPrice, QuoteField.Status,
      QuoteField.InputTime, QuoteField.LastInstrTime);
  private static final int[] LABELS = {LabelId.LBL_ORDER_ID, LabelId.LBL_CODE, LabelId.LBL_BUY_SELL, LabelId.LBL_ORDER_TYPE,
      LabelId.LBL_PRICE, LabelId.LBL_QTY, LabelId.LBL_EXEC_QTY, LabelId.LBL_AVG_PRICE, LabelId.LBL_STATUS, LabelId.LBL_INPUT_TIME,
      LabelId.LBL_LAST_TIME};
  /**
   * Every instruction row and execution row that refreshView builds gets these column lists.
   */
  private static final List<ColumnSpec> INSTRUCTION_COLUMNS = Arrays.asList(new ColumnSpec(QuoteField.InstrType, 0, 1.2f),
      new ColumnSpec(QuoteField.Price, 0, 1f), new ColumnSpec(QuoteField.Qty, 0, 1f), new ColumnSpec(QuoteField.Description, 0, 1.2f),
      new ColumnSpec(QuoteField.InputTime, 0, 1f));
  private static final List<ColumnSpec> EXEC_COLUMNS = Arrays.asList(new ColumnSpec(QuoteField.Price, 0, 1f),
      new ColumnSpec(QuoteField.ExecQty, 0, 1f), new ColumnSpec(QuoteField.ExecAmt, 0, 1.2f), new ColumnSpec(QuoteField.ExecTime, 0, 1f));
  /** The order's field rows are shown. */
  public boolean showDetails = true;
  /**
   * This is the order last painted; valueOf reads it, so it is set before any field row is built.
   */
  private OrderData order;
  /**
   * The three row containers stay null until onCreateView runs; refreshView checks details for
   * that before it paints.
   */
  private LinearLayout details;
  private LinearLayout instructions;
  private LinearLayout executions;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ScrollView scroll = new ScrollView(getActivity());
    scroll.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    LinearLayout page = new LinearLayout(getActivity());
    page.setOrientation(LinearLayout.VERTICAL);
    scroll.addView(page);
    // The order in which sections are added fixes the child indices applyLanguage relies on:
    // titles at 0, 2 and 4, rows at 1, 3 and 5, and the Refresh button at 6.
    details = section(page, LabelId.LBL_ORDER_DETAILS, 0);
    instructions = section(page, LabelId.LBL_INSTRUCTIONS, 1);
    executions = section(page, LabelId.LBL_EXECUTIONS, 2);
    Button refresh = new Button(getActivity());
    refresh.setText(UiUtil.getString(LabelId.LBL_REFRESH));
    refresh.setOnClickListener(new TradeClickAction(this, 3));
    page.addView(refresh);
    return scroll;
  }

  /** A section: a title (tapping it shows or hides the section) over its rows. */
  private LinearLayout section(LinearLayout page, int title, int action) {
    TextView header = new TextView(getActivity());
    header.setText(UiUtil.getString(title));
    header.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
    header.setPadding(8, 16, 8, 8);
    LinearLayout rows = new LinearLayout(getActivity());
    rows.setOrientation(LinearLayout.VERTICAL);
    // The tag ties the title to its rows; onRowClick reads it back to toggle them.
    header.setTag(rows);
    header.setOnClickListener(new TradeClickAction(this, action));
    page.addView(header);
    page.addView(rows);
    return rows;
  }

  /** The section titles and the Refresh button (every other view of the page) and the rows in the app's language. */
  @Override
  public void applyLanguage() {
    // getView() is the ScrollView, whose only child is the vertical page; 2*i gives 0, 2, 4 and 6,
    // which are the three titles and the Refresh button, and a Button is a TextView.
    ViewGroup page = (ViewGroup) ((ViewGroup) getView()).getChildAt(0);
    int[] words = {LabelId.LBL_ORDER_DETAILS, LabelId.LBL_INSTRUCTIONS, LabelId.LBL_EXECUTIONS, LabelId.LBL_REFRESH};
    for (int i = 0; i < words.length; i++) {
      setLabel((TextView) page.getChildAt(2 * i), words[i]);
    }
    // The field rows hold translated captions too, so they are rebuilt.
    refreshView();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The listener is registered only while the page is visible; the refresh here catches changes
    // made while it was paused.
    AccountSession.instance.addObserver(this, QuoteField.Orders);
    refreshView();
  }

  @Override
  public void onPause() {
    super.onPause();
    AccountSession.instance.removeObserver(this, QuoteField.Orders);
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    // Only AccountSession notices cause a rebuild; other sources keep the base class's handling.
    if (source == AccountSession.instance) {
      refreshView();
    } else {
      super.onFieldChanged(source, field);
    }
  }

  /** Shows or hides the order's field rows as showDetails says. */
  public void updateDetails() {
    details.setVisibility(showDetails ? View.VISIBLE : View.GONE);
  }

  /** A section title's tap: shows or hides its rows. */
  public static void onRowClick(TradeFragment owner, View v) {
    // The view must be a section title made by section(), whose tag is its rows; any other view's
    // tag fails the cast or is null.
    View rows = (View) v.getTag();
    rows.setVisibility(rows.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
  }

  /** Paints the order, its instructions and its executions as the account now has them. */
  public void refreshView() {
    Object data = this.data;
    // Data that is not an order is used through its text, so an id string is used as it is; null
    // data gives the id "null", which matches no live order.
    String id = data instanceof OrderData ? ((OrderData) data).orderId : String.valueOf(data);
    OrderData live = AccountSession.instance.getOrder(id, false, false, false);
    // The live order comes first so that feed updates show; a passed OrderData is the fallback; an
    // id the account does not have paints nothing.
    order = live != null ? live : data instanceof OrderData ? (OrderData) data : null;
    if (order == null || details == null) {
      return;
    }
    // Each section is emptied and rebuilt in full on every call.
    details.removeAllViews();
    for (int i = 0; i < FIELDS.size(); i++) {
      TextView row = new TextView(getActivity());
      row.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      row.setText(UiUtil.getString(LABELS[i]) + ": " + valueOf(FIELDS.get(i)));
      details.addView(row);
    }
    // This runs on every refresh, so a title tap that hid the details is undone by the next
    // refresh while showDetails is true.
    updateDetails();
    instructions.removeAllViews();
    JSONArray list = order.instructions;
    for (int i = 0; i < list.length(); i++) {
      OrderRowView row = new OrderRowView(getActivity(), instructions);
      row.setColumns(INSTRUCTION_COLUMNS);
      row.attach(OrderSnapshot.of(list.optJSONObject(i)), true);
      instructions.addView(row);
    }
    executions.removeAllViews();
    // The executions list covers the whole account; only entries whose orderId equals this order's
    // id are shown.
    for (ExecData exec : AccountSession.instance.executions) {
      if (order.orderId.equals(exec.orderId)) {
        TradeRecordView row = new TradeRecordView(getActivity(), executions);
        row.setColumns(EXEC_COLUMNS);
        row.bind(exec, true);
        executions.addView(row);
      }
    }
  }

  /** An order field's text; the cases are TradeStateMaps' for QuoteField. */
  private String valueOf(QuoteField field) {
    // The case numbers come from TradeStateMaps' table, indexed by the field's ordinal; any number
    // not listed here shows the order id.
    switch (TradeStateMaps.$SwitchMap$fieldCore$QuoteField[field.ordinal()]) {
      case 8:
        return Formatter.formatSide(order.side, true);
      case 9:
        return order.stockCode;
      case 10:
        return Formatter.formatOrderType(order.orderType, null);
      case 11:
        return Formatter.format(FormatType.TablePrice, order.price, Integer.MIN_VALUE);
      case 12:
        return Formatter.format(FormatType.FormatQty, order.qty, Integer.MIN_VALUE);
      case 14:
        return Formatter.format(FormatType.TablePrice, order.avgPrice, Integer.MIN_VALUE);
      case 17:
        return order.inputTime;
      case 18:
        return order.lastInstrTime;
      case 19:
        return Formatter.format(FormatType.FormatQty, order.execQty, Integer.MIN_VALUE);
      case 23:
        return Formatter.formatStatus(order.status);
      default:
        return order.orderId;
    }
  }
}
