package rowview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.ThemeColor;
import core.AppContext;
import fieldCore.OrderEvent;
import fieldCore.QuoteField;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import i18n.Language;

/**
 * The base of the app's row views: a horizontal row of cells, one per column, with the text and
 * style setters the rows use. The row view's tag is the row object.
 */
public class BaseRowView {
  /** Cells of the row that carry a style rather than a text. */
  public static class CellStyles {
    public View heatmapView;
    public View flagView;
  }

  /** The row's own view. */
  public static class RowLayout {
    public LinearLayout view;
  }

  public final Activity activity;
  public final AppContext appContext = AppContext.get();
  public final RowLayout rowLayout = new RowLayout();
  public final CellStyles cellStyles = new CellStyles();
  /** Row height in dp. */
  public int rowHeight = 48;
  public int maxLines = 2;
  public int rowPosition;
  /** Set while refresh() fills the row: changes told meanwhile are drawn by that refresh. */
  public boolean updating;
  /** Value changes flash while this is on. */
  public boolean animate = true;

  public BaseRowView(Activity activity, ViewGroup parent) {
    this.activity = activity;
    LinearLayout view = new LinearLayout(activity);
    view.setOrientation(LinearLayout.HORIZONTAL);
    view.setGravity(Gravity.CENTER_VERTICAL);
    view.setTag(this);
    rowLayout.view = view;
  }

  /**
   * Makes the cell of a column: an image for icon fields, a text otherwise. The caller adds the
   * view it gets to the row.
   */
  public View createCell(int col, ColumnSpec spec) {
    View cell;
    if (spec.field == QuoteField.IndexType || spec.field == QuoteField.FlagCE_FL) {
      cell = new ImageView(activity);
      if (spec.field == QuoteField.FlagCE_FL) {
        cellStyles.flagView = cell;
      }
    } else {
      TextView text = new TextView(activity);
      text.setMaxLines(maxLines);
      text.setGravity(col == 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.CENTER_VERTICAL);
      text.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      cell = text;
    }
    return cell;
  }

  /** Adds the cells of the columns to the row, each taking its share of the width. */
  public void addCells(java.util.List<ColumnSpec> specs) {
    LinearLayout view = rowLayout.view;
    view.setMinimumHeight(appContext.dp(rowHeight));
    for (int i = 0; i < specs.size(); i++) {
      ColumnSpec spec = specs.get(i);
      View cell = createCell(i, spec);
      view.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, spec.weight));
    }
  }

  /** Draws every column again. */
  public void refresh() {}

  public void applyLanguage(Language language) {}

  /** Recolours the row for the theme. */
  public void applyTheme(OrderEvent theme) {
    rowLayout.view.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_TABLE_ROW));
  }

  /** Asks for a full refresh after the row was bound to other data. */
  public void redraw() {
    rowLayout.view.post(this::refresh);
  }

  public void setCellText(TextView view, String text) {
    if (view != null) {
      view.setText(text);
    }
  }

  public void setCellText(TextView view, String text, StyleKind style) {
    setValueText(view, text, style, null, false);
  }

  /**
   * Sets the text, coloured by the style and the value (the sign of a change, or the flag a flag
   * style appends); flash lights the cell up when the text changed.
   */
  public void setValueText(TextView view, String text, StyleKind style, Object value, boolean flash) {
    if (view == null) {
      return;
    }
    if ((style == StyleKind.FlagOpen || style == StyleKind.FlagHigh || style == StyleKind.FlagLow)
        && value instanceof String && !((String) value).isEmpty()) {
      text = text + value;
    }
    boolean changed = !text.contentEquals(view.getText());
    view.setText(text);
    StyleApplier.apply(view, style, value, flash && changed);
  }

  /**
   * Styles a cell by a value: the heat map takes the colour of a change's direction, growing with
   * its size in ten steps of 1%; a flag or type icon shows only when the value is set.
   */
  public void setCellStyle(View view, StyleKind style, Object value) {
    if (view == null) {
      return;
    }
    if (style == StyleKind.StyleHeatmap10) {
      int sign = StyleApplier.signOf(value);
      int steps = sign == 0 ? 0 : (int) Math.min(10, Math.ceil(Math.abs(((Number) value).doubleValue())));
      int colour = UiUtil.getColor(sign > 0 ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN);
      view.setBackgroundColor((colour & 0x00FFFFFF) | ((steps * 255 / 10) << 24));
    } else {
      boolean set = value != null && !"".equals(value);
      view.setVisibility(set ? View.VISIBLE : View.INVISIBLE);
      view.setContentDescription(set ? String.valueOf(value) : null);
    }
  }
}
