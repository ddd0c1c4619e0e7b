package viewCore;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.ThemeColor;

import core.AppContext;

import dataCore.DataObserver;
import dataCore.DataSource;

import dataview.PairDataView;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import i18n.Language;

import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import quoteview.FieldSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A quote view that shows its fields as caption/value pairs in rows (the field specs). While
 * attached it follows the language (captions) and the theme (colours), and draws its values again.
 */
public abstract class BaseQuoteView extends PairDataView implements DataObserver {
  /** Fewer rows: the view leaves out the rows the header already shows. */
  public boolean compact;
  /** Padding in dp before the captions and after the values. */
  public int labelSpan;
  public int valueSpan;
  /** Text cells a row has room for: the caption takes two, the values share the rest. */
  public int columnCount = 5;
  public final ArrayList<FieldSpec> fieldPairs = new ArrayList<>();
  /** The specs laid out, in order. */
  public final ArrayList displayPairs = new ArrayList();
  /** Set while values wait to be drawn again. */
  public boolean dirty;
  /** Told of spec changes and resets. */
  public FieldListener owner;
  public FieldListener fieldListener;
  /** Rows the grid is sized for. */
  public int rowCount;
  /** Off while many values are written at once. */
  public boolean redrawEnabled = true;
  private final LinearLayout grid;
  private final Map<QuoteField, TextView> labelViews = new HashMap<>();
  public final Map<QuoteField, TextView> valueViews = new HashMap<>();
  /** Runs the view's tasks on the UI thread. */
  public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
  /** The language the captions and texts are shown in. */
  public Language currentLanguage = AppContext.get().language;
  private final DataObserver settingsObserver = (source, field) -> {
    currentLanguage = AppContext.get().language;
    applyLabels();
    refresh();
  };

  public BaseQuoteView(Context context, AttributeSet attrs) {
    super(context, attrs);
    grid = new LinearLayout(context);
    grid.setOrientation(LinearLayout.VERTICAL);
    addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /** Draws every value again. */
  public abstract void refresh();

  public FieldSpec getFieldSpec(QuoteField field) {
    synchronized (fieldPairs) {
      for (Object o : fieldPairs) {
        if (((FieldSpec) o).field == field) {
          return (FieldSpec) o;
        }
      }
    }
    return null;
  }

  /** Lays the grid out anew from the specs. */
  public void buildMapping() {
    clearViews();
    layoutViews();
  }

  /** Empties every value. */
  public void clearValues() {
    for (TextView value : valueViews.values()) {
      value.setText("");
    }
  }

  /** Takes every row away. */
  public void clearViews() {
    grid.removeAllViews();
    labelViews.clear();
    valueViews.clear();
    displayPairs.clear();
  }

  /** Lays the specs out: one row per row index, a caption for each labelled spec and a cell per value. */
  public void layoutViews() {
    Map<Integer, LinearLayout> rows = new HashMap<>();
    synchronized (fieldPairs) {
      for (Object o : fieldPairs) {
        FieldSpec spec = (FieldSpec) o;
        if (!spec.visible) {
          continue;
        }
        LinearLayout row = rows.get(spec.index);
        if (row == null) {
          row = new LinearLayout(getContext());
          row.setWeightSum(columnCount);
          rows.put(spec.index, row);
        }
        if (spec.label != null) {
          TextView caption = new TextView(getContext());
          caption.setPadding(UiUtil.dp_int(labelSpan), 0, 0, 0);
          row.addView(caption, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
          labelViews.put(spec.field, caption);
        }
        TextView value = new TextView(getContext());
        value.setPadding(0, 0, UiUtil.dp_int(valueSpan), 0);
        value.setGravity(spec.numeric ? Gravity.END : Gravity.START);
        if (spec.highlight) {
          value.setTypeface(Typeface.DEFAULT_BOLD);
        }
        row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        valueViews.put(spec.field, value);
        displayPairs.add(spec);
      }
    }
    for (LinearLayout row : rows.values()) {
      int captions = 0;
      for (int i = 0; i < row.getChildCount(); i++) {
        captions += labelViews.containsValue(row.getChildAt(i)) ? 1 : 0;
      }
      float share = (columnCount - 2f * captions) / (row.getChildCount() - captions);
      for (int i = 0; i < row.getChildCount(); i++) {
        if (!labelViews.containsValue(row.getChildAt(i))) {
          ((LinearLayout.LayoutParams) row.getChildAt(i).getLayoutParams()).weight = share;
        }
      }
    }
    java.util.List<Integer> order = new ArrayList<>(rows.keySet());
    java.util.Collections.sort(order);
    for (int index : order) {
      grid.addView(rows.get(index), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    applyLabels();
  }

  public void refreshLayout() {
    requestLayout();
  }

  /** The captions in the language. */
  public void fillFields(Language language) {
    applyLabels();
  }

  public void applyLanguage(Language language) {
    fillFields(language);
  }

  @Override
  public void applyTheme(ThemeType theme) {
    applyLabels();
    refresh();
  }

  /** The captions in the current language and theme. */
  void applyLabels() {
    for (Object o : displayPairs) {
      FieldSpec spec = (FieldSpec) o;
      TextView caption = labelViews.get(spec.field);
      if (caption != null) {
        caption.setText(spec.label instanceof Integer ? UiUtil.getString((Integer) spec.label) : String.valueOf(spec.label));
        caption.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
      }
    }
  }

  /** A field's value text, coloured by the style (up/down styles by the value's sign). */
  public void setValue(QuoteField field, boolean numeric, String value, StyleKind style, Number styleVal, boolean highlight) {
    TextView view = valueViews.get(field);
    if (view != null) {
      view.setText(value);
      view.setGravity(numeric ? Gravity.END : Gravity.START);
      StyleApplier.apply(view, style, styleVal, false);
    }
  }

  /** A caption that follows the value (premium or discount, the reference price kind). */
  public void setLabel(QuoteField field, String text) {
    TextView caption = labelViews.get(field);
    if (caption != null) {
      caption.setText(text);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    AppContext settings = AppContext.get();
    settings.addObserver(settingsObserver, QuoteField.CurrLang);
    settings.addObserver(settingsObserver, QuoteField.CurrTheme);
  }

  @Override
  protected void onDetachedFromWindow() {
    AppContext.get().removeObserver(settingsObserver);
    super.onDetachedFromWindow();
  }
}
