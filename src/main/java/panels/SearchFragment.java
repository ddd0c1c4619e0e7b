package panels;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.login.LabelId;
import app.login.ThemeColor;
import base.BaseFragment;
import core.AppContext;
import data.SymbolInfo;
import fieldCore.ThemeType;
import formatUtils.Formatter;
import formatUtils.UiUtil;
import listeners.DisplayListener;
import navigation.ScreenParams;
import quoteModel.SymbolListSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The stock search page; one instance is reused and cleared before each show. It finds the
 * stocks of the stock list by code or name; the chosen stock's symbol goes to the listener its
 * params name (BaseFragment.openScreen), or else back to the page below it, and the search closes.
 */
public class SearchFragment extends BaseFragment {
  public ArrayList resultList;
  public String searchText;
  public Object selectedItem;
  public EditText searchBox;
  public ListView resultView;
  private ArrayAdapter<String> adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    LinearLayout root = new LinearLayout(getActivity());
    root.setOrientation(LinearLayout.VERTICAL);
    searchBox = new EditText(getActivity());
    searchBox.setSingleLine(true);
    searchBox.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        search(s.toString());
      }
    });
    root.addView(searchBox);
    adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<>()) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        android.widget.TextView row = (android.widget.TextView) super.getView(position, convertView, parent);
        row.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
        return row;
      }
    };
    resultView = new ListView(getActivity());
    resultView.setAdapter(adapter);
    resultView.setOnItemClickListener((parent, view, position, id) -> choose((SymbolInfo) resultList.get(position)));
    root.addView(resultView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    views.rootView = root;
    return root;
  }

  /** The box's hint and the stocks found, named in the app's language. */
  @Override
  public void applyLanguage() {
    searchBox.setHint(UiUtil.getString(LabelId.LBL_SEARCH_HINT));
    if (searchText != null) {
      search(searchText);
    }
  }

  /** Lists the stocks whose code starts with the text or whose name holds it; no text lists none. */
  public void search(String text) {
    searchText = text;
    List<SymbolInfo> found = text.trim().isEmpty() ? new ArrayList<>() : SymbolListSource.instance.search(text);
    resultList = new ArrayList<>(found);
    List<String> lines = new ArrayList<>();
    for (SymbolInfo stock : found) {
      String name = stock.names.get(AppContext.get().language);
      lines.add(Formatter.format(formatUtils.FormatType.FormatSymbol, stock.symbol) + "  "
          + (name != null ? name : stock.names.get(i18n.Language.English)));
    }
    if (adapter != null) {
      adapter.clear();
      adapter.addAll(lines);
    }
  }

  /** Hands the stock's symbol to the params' listener or the page below the search, and closes the search. */
  public void choose(SymbolInfo stock) {
    selectedItem = stock;
    List<Fragment> pages = getParentFragmentManager().getFragments();
    int index = pages.indexOf(this);
    Object listener = data instanceof ScreenParams ? ((ScreenParams) data).listener : null;
    if (listener instanceof DisplayListener) {
      ((DisplayListener) listener).applyResult(stock.symbol, true);
    } else if (index > 0 && pages.get(index - 1) instanceof BaseFragment) {
      ((BaseFragment) pages.get(index - 1)).setData(stock.symbol);
    }
    host.dismissFragment(this);
  }

  /** The params were for this showing only. */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    data = null;
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    if (views.rootView != null) {
      views.rootView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
      searchBox.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      searchBox.setHintTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
      adapter.notifyDataSetChanged();
    }
  }
}
