package viewCore;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.ThemeColor;
import dataCore.DataObserver;
import dataCore.DataSource;
import dataview.PairDataView;
import fieldCore.OrderEvent;
import fieldCore.QuoteField;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import i18n.Language;
import quoteview.FieldSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A grid of labelled quote values: fieldPairs (FieldSpecs) give the rows; a row shows its labelled
 * cell's label and the values of its cells. Subclasses write values with setValue and labels with
 * setLabel; the grid follows theme and language.
 */
public class BaseQuoteView extends PairDataView implements DataObserver {
  public FieldListener fieldListener;
  public int rowCount;
  /** Off while many values are written at once. */
  public boolean redrawEnabled = true;
  public final List<FieldSpec> fieldPairs = new ArrayList<>();
  private final Map<QuoteField, TextView> valueViews = new HashMap<>();
  private final Map<QuoteField, TextView> labelViews = new HashMap<>();
  private final Map<QuoteField, StyleKind> styles = new HashMap<>();
  private final Map<QuoteField, Double> changes = new HashMap<>();

  public BaseQuoteView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  /** Builds the rows' views from fieldPairs. */
  public void buildMapping() {
    removeAllViews();
    valueViews.clear();
    labelViews.clear();
    Map<Integer, LinearLayout> rows = new HashMap<>();
    Map<Integer, TextView> rowValues = new HashMap<>();
    synchronized (fieldPairs) {
      for (FieldSpec spec : fieldPairs) {
        LinearLayout row = rows.get(spec.row);
        if (row == null) {
          row = new LinearLayout(getContext());
          row.setPadding(UiUtil.dp_int(6), UiUtil.dp_int(2), UiUtil.dp_int(6), UiUtil.dp_int(2));
          rows.put(spec.row, row);
          addView(row);
        }
        if (spec.hasLabel()) {
          TextView label = cell(Gravity.START);
          label.setText(spec.labelId != null ? UiUtil.getString(spec.labelId) : spec.labelText);
          row.addView(label);
          labelViews.put(spec.field, label);
        }
        TextView value = cell(Gravity.END);
        if (spec.isHighlighted) {
          value.setTypeface(Typeface.DEFAULT_BOLD);
        }
        TextView before = rowValues.get(spec.row);
        if (before != null) {
          TextView separator = cell(Gravity.CENTER);
          separator.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
          separator.setText(" / ");
          row.addView(separator);
        }
        row.addView(value);
        rowValues.put(spec.row, value);
        valueViews.put(spec.field, value);
      }
    }
  }

  private TextView cell(int gravity) {
    TextView view = new TextView(getContext());
    view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    view.setGravity(gravity);
    view.setTextSize(12);
    view.setSingleLine(true);
    return view;
  }

  /** Lays the grid out again after its rows changed. */
  public void refreshLayout() {
    applyTheme(core.AppContext.get().theme);
    requestLayout();
  }

  public FieldSpec getFieldSpec(QuoteField field) {
    synchronized (fieldPairs) {
      for (FieldSpec spec : fieldPairs) {
        if (spec.field == field) {
          return spec;
        }
      }
    }
    return null;
  }

  public void setLabel(QuoteField field, String text) {
    TextView label = labelViews.get(field);
    if (label != null) {
      label.setText(text);
    }
  }

  /** Writes a value: up/down styles colour it by the change's sign. */
  public void setValue(QuoteField field, boolean highlighted, String text, StyleKind style, Double change, boolean multiLine) {
    TextView value = valueViews.get(field);
    if (value == null) {
      return;
    }
    value.setText(text);
    value.setSingleLine(!multiLine);
    styles.put(field, style);
    changes.put(field, change);
    colour(value, style, change);
  }

  private static void colour(TextView value, StyleKind style, Double change) {
    ThemeColor color = ThemeColor.FGCOLOR_TEXT_VAL;
    if (style == StyleKind.StyleUpDown && change != null && change != 0 && !change.isNaN()) {
      color = change > 0 ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN;
    }
    value.setTextColor(UiUtil.getColor(color));
  }

  /** Writes every value again. */
  public void refresh() {}

  /** Sets the labels for the language. */
  public void fillFields(Language language) {
    synchronized (fieldPairs) {
      for (FieldSpec spec : fieldPairs) {
        TextView label = labelViews.get(spec.field);
        if (label != null) {
          label.setText(spec.labelId != null ? UiUtil.getString(spec.labelId) : spec.labelText);
        }
      }
    }
  }

  public void applyLanguage(Language language) {
    fillFields(language);
  }

  @Override
  public void applyTheme(OrderEvent theme) {
    int caption = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP);
    for (TextView label : labelViews.values()) {
      label.setTextColor(caption);
    }
    for (Map.Entry<QuoteField, TextView> entry : valueViews.entrySet()) {
      colour(entry.getValue(), styles.get(entry.getKey()), changes.get(entry.getKey()));
    }
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (fieldListener != null) {
      fieldListener.onFieldChanged(field);
    }
  }
}
