/*
 * Shows an account's order history. query sends a history request for the fromDate to toDate range
 * to AccountSession, the answer fills orders, and refilter copies the orders that pass the side,
 * status and keyword filters into shown, sorted by input date and time, for the Rows adapter to
 * draw. The filter buttons, sort button and date pickers change this state and then either
 * refilter or query again. Between resume and pause the page observes the account's orders and
 * queries again on each change, except while its own query is outstanding.
 */
package app.trade.orderlist;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import accounts.AccountSession;
import app.holding.OrderData;
import app.login.LabelId;
import app.login.ThemeColor;
import app.quote.ui2.OrderBookSettingView;
import dataCore.DataSource;
import fieldCore.OrderSide;
import fieldCore.OrderStatus;
import fieldCore.QuoteField;
import fieldCore.ViewKey;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;
import nav.NavArgs;
import quoteModel.DataContext;
import rowview.ClickListener;
import rowview.ColumnSpec;
import rowview.Logger;
import styles.ViewStyles;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The order history: the account's orders between two dates, filtered by side, status and a
 * stock-code keyword, sorted by input time (newest first, or oldest first after a sort tap), with
 * detail and retype per row. The filter drop-down (OrderBookSettingView) sets the same filters.
 */
public class OrderListPanel extends OrderListListener implements ClickListener {
  public static final Logger LOG = new Logger("OrderListPanel");
  /**
   * Nine columns per row; the last two are the detail and retype buttons, whose taps reach
   * onCellClick.
   */
  private static final List<ColumnSpec> COLUMNS = Arrays.asList(new ColumnSpec(QuoteField.SMF, 0, 0.6f),
      new ColumnSpec(QuoteField.StockCode, 0, 1f), new ColumnSpec(QuoteField.Price, 0, 1.2f), new ColumnSpec(QuoteField.Qty, 0, 1f),
      new ColumnSpec(QuoteField.ExecQty, 0, 1f), new ColumnSpec(QuoteField.StatusDetail, 0, 1.2f),
      new ColumnSpec(QuoteField.LastInstrTime, 0, 1.2f), new ColumnSpec(QuoteField.BtnDetail, 0, 0.7f),
      new ColumnSpec(QuoteField.BtnRetype, 0, 0.7f));

  /** The page's views. */
  public static final class Views {
    public ListView defaultList;
    public ListView compactList;
    public CustImageButton sortButton;
    public Button clearButton;
    public Button sideButton;
    public Button statusButton;
    public Button filterButton;
    public EditText keywordText;
  }

  public final Views views = new Views();
  /**
   * Read once, when the panel is constructed; modes 6 and 9 make compactList the same ListView as
   * defaultList.
   */
  public final int layoutMode = UiUtil.appContext.layoutMode;
  public String keyword = "";
  public OrderSide sideFilter = OrderSide.All;
  public OrderStatus statusFilter = OrderStatus.All;
  /** The range's ends, the same dates the filter drop-down sets. */
  public final Date rangeStart = fromDate;
  public final Date rangeEnd = toDate;
  public TextView rangeStartView;
  public TextView rangeEndView;
  public OrderBookSettingView settingView;
  public SingleChoiceAdapter sidePicker;
  public StatusChoiceAdapter statusPicker;
  public final android.os.Handler uiHandler = handler;
  /** Oldest first after a sort tap. */
  public boolean ascending;
  private PopupWindow popup;
  /**
   * orders holds every order from the last answer, and shown holds the filtered, sorted subset
   * that the adapter reads by position.
   */
  private final ArrayList<OrderData> orders = new ArrayList<>();
  private final ArrayList<OrderData> shown = new ArrayList<>();
  private final Rows rows = new Rows();
  /** The rows' quotes, one per symbol. */
  private final java.util.Map<String, DataContext> quotes = new java.util.HashMap<>();
  /** While the range is asked for: its answer, which the account tells as a change, is not one to ask again for. */
  private boolean querying;

  /**
   * The default range starts 30 days back, and the earliest allowed start is 90 days back (30
   * days, then 60 more); toDate and toDateBound keep the values newDate gave them.
   */
  public OrderListPanel() {
    Calendar day = Calendar.getInstance();
    day.add(Calendar.DAY_OF_MONTH, -30);
    ViewStyles.copyDate(fromDate, day.getTime(), true);
    day.add(Calendar.DAY_OF_MONTH, -60);
    ViewStyles.copyDate(fromDateBound, day.getTime(), true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout page = new LinearLayout(getActivity());
    page.setOrientation(LinearLayout.VERTICAL);
    page.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    LinearLayout search = new LinearLayout(getActivity());
    views.keywordText = new EditText(getActivity());
    views.keywordText.setSingleLine(true);
    // The keyword is trimmed, stored and applied only on the keyboard's editor action, not while
    // typing.
    views.keywordText.setOnEditorActionListener((v, action, event) -> {
      keyword = v.getText().toString().trim();
      applyKeywordFilter();
      return true;
    });
    search.addView(views.keywordText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
    views.clearButton = addButton(search, LabelId.LBL_CLEAR, 2);
    views.sortButton = new CustImageButton(getActivity());
    views.sortButton.setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_DOWN_ARROW));
    views.sortButton.setOnClickListener(new ActionClickListener(this, 7));
    search.addView(views.sortButton);
    views.filterButton = addButton(search, LabelId.LBL_FILTER, 8);
    // This replaces the ActionClickListener that addButton set, so the filter button opens the
    // drop-down.
    views.filterButton.setOnClickListener(this::showFilter);
    page.addView(search);
    LinearLayout filters = new LinearLayout(getActivity());
    views.sideButton = addButton(filters, LabelId.LBL_ALL, 3);
    views.statusButton = addButton(filters, LabelId.LBL_ALL, 4);
    rangeStartView = addButton(filters, LabelId.LBL_FROM, 5);
    rangeEndView = addButton(filters, LabelId.LBL_TO, 6);
    page.addView(filters);
    views.defaultList = new ListView(getActivity());
    views.defaultList.setAdapter(rows);
    views.compactList = layoutMode == 6 || layoutMode == 9 ? views.defaultList : null;
    page.addView(views.defaultList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    settingView = new OrderBookSettingView(getActivity());
    settingView.listener = this;
    sidePicker = new SingleChoiceAdapter(getActivity());
    sidePicker.detailPanel = this;
    sidePicker.setItems(new ArrayList<>(Arrays.asList(OrderSide.All, OrderSide.Buy, OrderSide.Sell)));
    statusPicker = new StatusChoiceAdapter(getActivity());
    statusPicker.detailPanel = this;
    // Only the OrderStatus constants declared before Unknown are offered, so Unknown and any
    // constant after it cannot be picked.
    statusPicker.setItems(new ArrayList<>(Arrays.asList(OrderStatus.values()).subList(0, OrderStatus.Unknown.ordinal())));
    return page;
  }

  private Button addButton(LinearLayout bar, int label, int action) {
    Button button = new Button(getActivity());
    button.setText(UiUtil.getString(label));
    button.setOnClickListener(new ActionClickListener(this, action));
    bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    return button;
  }

  @Override
  public void onLayoutReady() {
    showRange();
    // Both PanelTask kinds run at once on this thread, one after the other, after the date texts
    // are written.
    new PanelTask(this, 0).run();
    new PanelTask(this, 1).run();
  }

  /** The buttons' words, the filters' texts, the filter drop-down's captions and the rows in the app's language. */
  @Override
  public void applyLanguage() {
    setLabel(views.clearButton, LabelId.LBL_CLEAR);
    setLabel(views.filterButton, LabelId.LBL_FILTER);
    // Runs onLayoutReady again so the dates are formatted again and both PanelTask kinds run again
    // in the new language.
    onLayoutReady();
    setLabel(settingView.views.bsTypeTitle, LabelId.LBL_BUYSELL_DIR);
    setLabel(settingView.views.statusTitle, LabelId.LBL_STATUS);
    setLabel(settingView.views.dateFromTitle, LabelId.LBL_FROM);
    setLabel(settingView.views.dateToTitle, LabelId.LBL_TO);
    rows.notifyDataSetChanged();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume queries once, and after that every order change the account reports triggers
    // another query until onPause removes the observer.
    AccountSession.instance.addObserver(this, QuoteField.Orders);
    query();
  }

  @Override
  public void onPause() {
    super.onPause();
    AccountSession.instance.removeObserver(this, QuoteField.Orders);
    // Closes any open drop-down or picker popup so none stays up over a paused page.
    dismissPopup();
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (source == AccountSession.instance) {
      if (!querying) {
        query();
      }
    } else {
      super.onFieldChanged(source, field);
    }
  }

  /** Asks the trading server for the orders of the date range. */
  public void query() {
    // Locale.US keeps the yyyyMMdd digits ASCII whatever the device locale is.
    SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
    // This is set before sending and cleared in the answer callback, so account change notices
    // caused by this query do not start another one.
    querying = true;
    try {
      AccountSession.instance.send(new JSONObject().put("op", "history").put("from", day.format(fromDate))
          .put("to", day.format(toDate)), answer -> {
            querying = false;
            JSONArray list = answer.optJSONArray("orders");
            orders.clear();
            // A missing orders array leaves the list empty, and the filtered view is still
            // rebuilt.
            for (int i = 0; list != null && i < list.length(); i++) {
              JSONObject values = list.optJSONObject(i);
              // An order the session already holds is reused as it is; only an unknown id gets a
              // new OrderData filled from the answer's values.
              OrderData order = AccountSession.instance.getOrder(values.optString("orderId"), false, true, false);
              if (order == null) {
                order = new OrderData(values.optString("orderId"));
                order.apply(values);
              }
              orders.add(order);
            }
            refilter();
          });
    } catch (JSONException e) {
      // put throws JSONException only for a null key or a non-finite number, and here it is
      // rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }

  public void applyKeywordFilter() {
    // The box is rewritten only when its text differs, so a keyword set from outside the box shows
    // there, and the box's own text is left untouched.
    if (views.keywordText != null && !keyword.equals(views.keywordText.getText().toString())) {
      views.keywordText.setText(keyword);
    }
    refilter();
  }

  public void applySideFilter() {
    refilter();
  }

  public void applyStatusFilter() {
    refilter();
  }

  private void refilter() {
    shown.clear();
    for (OrderData order : orders) {
      // All and None let every order through; Buy matches side "B", and any other choice matches
      // "S".
      boolean side = sideFilter == OrderSide.All || sideFilter == OrderSide.None
          || (sideFilter == OrderSide.Buy ? "B" : "S").equals(order.side);
      // Statuses are compared by constant name, so the order's status type must use the same names
      // as OrderStatus; All and Unknown let every order through.
      boolean status = statusFilter == OrderStatus.All || statusFilter == OrderStatus.Unknown
          || statusFilter.name().equals(order.status.name());
      // A substring match on the stock code, so "70" matches "00700"; an order with no code fails
      // any non-empty keyword.
      boolean code = keyword.isEmpty() || (order.stockCode != null && order.stockCode.contains(keyword));
      if (side && status && code) {
        shown.add(order);
      }
    }
    // Sorts ascending on the joined date and time strings, which gives time order only while both
    // parts are fixed-width text with the most significant part first; the list is then reversed
    // for newest first unless ascending is set.
    shown.sort((a, b) -> (a.inputDate + a.inputTime).compareTo(b.inputDate + b.inputTime));
    if (!ascending) {
      Collections.reverse(shown);
    }
    rows.notifyDataSetChanged();
  }

  /** The orders the list shows. */
  public List<OrderData> getShownOrders() {
    // This is the live list, which the next refilter clears and fills again.
    return shown;
  }

  /** Reverses the order of the list. */
  public static void onSortClick(OrderListPanel panel, View button) {
    // Flips the direction, swaps the arrow icon to match, and sorts again without querying.
    panel.ascending = !panel.ascending;
    panel.views.sortButton.setImageResource(
        UiUtil.getDrawable(panel.ascending ? ThemeColor.DRAW_BTN_UP_ARROW : ThemeColor.DRAW_BTN_DOWN_ARROW));
    panel.refilter();
  }

  public void showSidePicker(View anchor) {
    sidePicker.setSelectedItem(sideFilter);
    showPopup(anchor, sidePicker);
  }

  public void showStatusPicker(View anchor) {
    statusPicker.setSelectedItem(statusFilter);
    showPopup(anchor, statusPicker);
  }

  /** The filter drop-down: side, status and the two dates. */
  public void showFilter(View anchor) {
    showPopup(anchor, settingView);
  }

  @Override
  public void showBsTypeOptions(View anchor) {
    showSidePicker(anchor);
  }

  @Override
  public void showStatusOptions(View anchor) {
    showStatusPicker(anchor);
  }

  /** The range bar's date buttons: the start is bounded below, the end above. */
  public void showRangePicker(View anchor, View valueView, Date value) {
    // The ends are told apart by object identity: only the rangeStart object, which is fromDate,
    // gets fromDateBound; any other Date, a copy of fromDate included, gets toDateBound.
    showDatePicker(anchor, value, value == rangeStart ? fromDateBound : toDateBound);
  }

  @Override
  public void showDatePicker(View anchor, Date date, Date bound) {
    dismissPopup();
    Calendar day = Calendar.getInstance();
    day.setTime(date);
    DatePickerDialog picker = new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
      Calendar picked = Calendar.getInstance();
      picked.set(year, month, dayOfMonth);
      // The chosen day is written into the passed Date in place, so passing fromDate or toDate
      // moves the range itself; the range texts are then redrawn and the new range is queried.
      ViewStyles.copyDate(date, picked.getTime(), true);
      showRange();
      query();
    }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    // A bound before the current date becomes the picker's floor, and any other bound becomes its
    // ceiling; the 90-days-back fromDateBound, for example, is the earliest start that can be
    // picked.
    if (bound.before(date)) {
      picker.getDatePicker().setMinDate(bound.getTime());
    } else {
      picker.getDatePicker().setMaxDate(bound.getTime());
    }
    picker.show();
  }

  private void showRange() {
    rangeStartView.setText(Formatter.format(FormatType.Date, fromDate));
    rangeEndView.setText(Formatter.format(FormatType.Date, toDate));
    // The drop-down receives copies, so it cannot change fromDate or toDate through these objects.
    settingView.setDateFrom(new Date(fromDate.getTime()));
    settingView.setDateTo(new Date(toDate.getTime()));
  }

  private void showPopup(View anchor, View content) {
    dismissPopup();
    // A view can have only one parent, so content is taken out of its previous popup before it is
    // hosted again.
    if (content.getParent() instanceof ViewGroup) {
      ((ViewGroup) content.getParent()).removeView(content);
    }
    // Focusable, so the popup takes touches and keys and closes on an outside tap.
    popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popup.showAsDropDown(anchor);
  }

  public void dismissPopup() {
    if (popup != null) {
      popup.dismiss();
      popup = null;
    }
  }

  @Override
  public void onCellClick(View view, Object rowKey, Object rowData, QuoteField field, int position) {
    NavArgs args = new NavArgs();
    args.data = rowData;
    // BtnDetail opens the order's details; any other cell click, the retype button included, opens
    // the equity ticket with the order as its data.
    host.navigateTo(field == QuoteField.BtnDetail ? ViewKey.EquityOrderDetails : ViewKey.EquityTicket, args);
  }

  /** The list's rows: one OrderItemView per shown order. */
  private final class Rows extends BaseAdapter {
    @Override
    public int getCount() {
      return shown.size();
    }

    @Override
    public Object getItem(int position) {
      return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      OrderItemView row = (OrderItemView) convertView;
      if (row == null) {
        row = new OrderItemView(getActivity(), parent);
        row.setColumns(COLUMNS);
        row.clickListener = OrderListPanel.this;
      }
      OrderData order = shown.get(position);
      row.rowKey = order.orderId;
      row.rowData = order;
      // Rows share one DataContext per symbol, created the first time that symbol is shown and
      // kept for the panel's life.
      row.setSources(order, quotes.computeIfAbsent(order.symbol, DataContext::new), true);
      return row;
    }
  }
}
