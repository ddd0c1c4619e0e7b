package app.quote.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.login.LabelId;
import app.login.ThemeColor;
import base.BaseFragment;
import config.AppConfig;
import fieldCore.ExchangeType;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import quoteModel.DataContext;
import rowview.ClickListener;
import rowview.ColumnSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main page's watch list: a QuoteRowView row with live prices per code of the server info's
 * watch list. In edit mode the rows show check, up and down buttons: up and down move a code,
 * and the checked codes can be removed; out of it a row's tap opens the code's quote page.
 */
public class QuoteScreen extends BaseFragment implements ClickListener {
  /** The key of the server info's watch list. */
  public static final String WATCHLIST = "Watchlist";
  private static final List<ColumnSpec> COLUMNS = List.of(new ColumnSpec(QuoteField.Symbol, ColumnSpec.NAME_CELL, 2.2F),
      new ColumnSpec(QuoteField.Nominal, 0, 1.2F), new ColumnSpec(QuoteField.NetChg, 0, 1F),
      new ColumnSpec(QuoteField.PctChg, 0, 1F), new ColumnSpec(QuoteField.Volume, 0, 1F));
  private static final List<ColumnSpec> EDIT_COLUMNS = List.of(new ColumnSpec(QuoteField.BtnCheck, 0, 0.6F),
      new ColumnSpec(QuoteField.Symbol, ColumnSpec.NAME_CELL, 2.2F), new ColumnSpec(QuoteField.Nominal, 0, 1.2F),
      new ColumnSpec(QuoteField.BtnUp, 0, 0.6F), new ColumnSpec(QuoteField.BtnDown, 0, 0.6F));

  /** The two bars of the page: the edit bar (primary) and the Edit button (secondary). */
  public static final class VisibilityHolder {
    public View primaryView;
    public View secondaryView;
  }

  /** The list of rows; applyKey shows the codes of a watch list. */
  public final class WatchTable extends ListView {
    public final List<String> codes = new ArrayList<>();

    WatchTable(Context context) {
      super(context);
    }

    public void applyKey(String key) {
      codes.clear();
      ArrayList list = watchlist(key);
      synchronized (list) {
        for (Object code : list) {
          codes.add((String) code);
        }
      }
      ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
  }

  public final VisibilityHolder visibilityHolder = new VisibilityHolder();
  public WatchTable tableView;
  public boolean editing;
  /** The codes ticked in edit mode. */
  public final Set<String> checkedCodes = new HashSet<>();
  private final Map<String, DataContext> quotes = new HashMap<>();

  /** The codes of a watch list: the server info's list. */
  static ArrayList watchlist(String key) {
    return AppConfig.current.serverInfo.watchlistCodes;
  }

  /** The quote of a watch-list code: the stream knows "00700" as "700". */
  static DataContext quoteOf(String code) {
    DataContext quote = new DataContext(UiUtil.formatSymbol(code, ExchangeType.None, 2));
    quote.code = code;
    return quote;
  }

  public String currentKey() {
    return WATCHLIST;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout root = new FrameLayout(getActivity());
    LinearLayout content = new LinearLayout(getActivity());
    content.setOrientation(LinearLayout.VERTICAL);
    FrameLayout bars = new FrameLayout(getActivity());
    LinearLayout editBar = new LinearLayout(getActivity());
    editBar.addView(button(LabelId.LBL_REMOVE, v -> removeChecked()));
    editBar.addView(button(LabelId.LBL_DONE, v -> setEditing(false)));
    bars.addView(editBar);
    bars.addView(button(LabelId.LBL_EDIT, v -> setEditing(true)));
    visibilityHolder.primaryView = editBar;
    visibilityHolder.secondaryView = bars.getChildAt(1);
    content.addView(bars);
    tableView = new WatchTable(getActivity());
    tableView.setAdapter(new RowAdapter());
    tableView.setOnItemClickListener((parent, view, position, id) -> {
      if (!editing) {
        openQuote(tableView.codes.get(position));
      }
    });
    content.addView(tableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    root.addView(content);
    views.rootView = root;
    new VisibilityTask(this, false, 1).run();
    UiUtil.post(new VisibilityTask(this, true, 0), getActivity());
    return root;
  }

  private Button button(int label, View.OnClickListener listener) {
    Button button = new Button(getActivity());
    button.setText(UiUtil.getString(label));
    button.setTag(label);
    button.setOnClickListener(listener);
    return button;
  }

  /** Shown again: the page above may have changed the watch list (the quote page's star). */
  @Override
  public void onPageActivated() {
    super.onPageActivated();
    tableView.applyKey(currentKey());
  }

  public void applyVisibility(boolean visible) {
    tableView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
  }

  /** Edit mode shows the rows' buttons and the edit bar; leaving it clears the ticks. */
  public void setEditing(boolean editing) {
    this.editing = editing;
    checkedCodes.clear();
    new VisibilityTask(this, editing, 1).run();
    tableView.setAdapter(new RowAdapter());
  }

  /** Takes the ticked codes off the watch list. */
  public void removeChecked() {
    ArrayList list = watchlist(currentKey());
    synchronized (list) {
      list.removeAll(checkedCodes);
    }
    checkedCodes.clear();
    tableView.applyKey(currentKey());
  }

  /** A row's button: check ticks the code, up and down move it one place in the watch list. */
  @Override
  public void onCellClick(View view, Object rowKey, Object rowData, QuoteField field, int position) {
    String code = (String) rowKey;
    if (field == QuoteField.BtnCheck) {
      if (!checkedCodes.remove(code)) {
        checkedCodes.add(code);
      }
      ((BaseAdapter) tableView.getAdapter()).notifyDataSetChanged();
      return;
    }
    int target = field == QuoteField.BtnUp ? position - 1 : position + 1;
    ArrayList list = watchlist(currentKey());
    synchronized (list) {
      if (target < 0 || target >= list.size()) {
        return;
      }
      list.set(position, list.get(target));
      list.set(target, code);
    }
    tableView.applyKey(currentKey());
  }

  @Override
  public void onDestroyView() {
    for (int i = 0; i < tableView.getChildCount(); i++) {
      ((QuoteRowView) tableView.getChildAt(i)).bindQuote(null, false);
    }
    super.onDestroyView();
  }

  @Override
  public void applyLanguage() {
    if (visibilityHolder.secondaryView != null) {
      ViewGroup editBar = (ViewGroup) visibilityHolder.primaryView;
      for (View button : new View[] {editBar.getChildAt(0), editBar.getChildAt(1), visibilityHolder.secondaryView}) {
        ((Button) button).setText(UiUtil.getString((Integer) button.getTag()));
      }
    }
    for (int i = 0; tableView != null && i < tableView.getChildCount(); i++) {
      ((QuoteRowView) tableView.getChildAt(i)).applyLanguage(UiUtil.appContext.language);
    }
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    if (tableView == null) {
      return;
    }
    views.rootView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    for (int i = 0; i < tableView.getChildCount(); i++) {
      ((QuoteRowView) tableView.getChildAt(i)).applyTheme(theme);
    }
  }

  /** One QuoteRowView per code, with the columns of the mode. */
  private final class RowAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return tableView.codes.size();
    }

    @Override
    public Object getItem(int position) {
      return tableView.codes.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      QuoteRowView row = (QuoteRowView) convertView;
      if (row == null) {
        row = new QuoteRowView(getActivity(), parent);
        row.setColumns(editing ? EDIT_COLUMNS : COLUMNS);
        row.clickListener = QuoteScreen.this;
      }
      String code = tableView.codes.get(position);
      row.rowIndex = position;
      row.rowKey = code;
      row.bindQuote(quotes.computeIfAbsent(code, QuoteScreen::quoteOf), true);
      row.checked = checkedCodes.contains(code);
      row.applyTheme(UiUtil.appContext.theme);
      return row;
    }
  }
}
