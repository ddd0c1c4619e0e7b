package rowview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

import app.login.ThemeColor;
import core.AppContext;
import fieldCore.OrderEvent;
import fieldCore.QuoteField;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.TextStyle;
import formatUtils.UiUtil;
import i18n.Language;

import java.util.List;

/**
 * A table row: one cell per column, laid across the row by the columns' weights. Subclasses keep
 * the cells createCell makes and paint them from their data in refresh().
 */
public class BaseRowView extends LinearLayout {
  /** The side cell of a row that shows the side as an icon. */
  public static final class SideViews {
    public ImageView sideIcon;
    public ImageView sideView;
  }

  /** Cells of the row that carry a style rather than a text (set by the rows that have them). */
  public static final class CellStyles {
    public View heatmapView;
    public View flagView;
  }

  public final Activity activity;
  public final AppContext appContext = AppContext.get();
  public final AppContext settings = appContext;
  public final Handler uiHandler = new Handler(Looper.getMainLooper());
  public final SideViews rowViews = new SideViews();
  public final SideViews baseViews = rowViews;
  /** Row height and padding in dp; text lines per cell. */
  public int rowHeight = 48;
  public int rowPadding = 2;
  public int rowLines = 2;
  public int nameWidth;
  public int nameLines = 2;
  public int spanCount = 2;
  public boolean redrawEnabled = true;
  public boolean relayoutEnabled = true;
  public boolean updating = true;
  /** Shows the side as text, else as an icon. */
  public boolean showSideText = true;
  public ClickListener clickListener;
  public final CellStyles cellStyles = new CellStyles();
  /** Text lines of a compact row; fewer than rowLines limits the cells. */
  public int maxLines = 2;
  /** The row's place in its table, from 0. */
  public int rowPosition;
  /** Value changes flash while this is on. */
  public boolean animate = true;
  public Object rowKey;
  public Object rowData;

  public BaseRowView(Activity activity, ViewGroup parent) {
    super(activity);
    this.activity = activity;
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
  }

  /** Makes the row's cells, one per column, and paints them. */
  public void setColumns(List<ColumnSpec> columns) {
    removeAllViews();
    int padding = appContext.dp(rowPadding);
    setPadding(padding, padding, padding, padding);
    setMinimumHeight(appContext.dp(rowHeight));
    for (int i = 0; i < columns.size(); i++) {
      ColumnSpec column = columns.get(i);
      View cell = createCell(i, column);
      addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, column.weight));
    }
    applyTheme(appContext.theme);
  }

  /** A button for the Btn fields, an image for the index type, a text cell for the others. */
  public View createCell(int index, ColumnSpec column) {
    if (column.field.name().startsWith("Btn")) {
      ImageButton button = new ImageButton(activity);
      button.setBackgroundColor(0);
      button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      return button;
    }
    if (column.field == QuoteField.IndexType) {
      return new ImageView(activity);
    }
    CustTextView text = new CustTextView(activity);
    text.setMaxLines(Math.min(rowLines, maxLines));
    text.setEllipsize(TextUtils.TruncateAt.END);
    text.setGravity(Gravity.CENTER);
    text.setTextSize(12 * appContext.fontSize);
    return text;
  }

  /** Paints every cell from the row's data. */
  public void refresh() {}

  /** Paints the row again after its data changed, unless painting is held off. */
  public void redraw() {
    if (redrawEnabled) {
      refresh();
    }
  }

  public void applyTheme(OrderEvent theme) {
    setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL));
  }

  public void applyLanguage(Language language) {}

  public void setCellText(TextView view, String text) {
    if (view != null) {
      view.setText(text == null ? "" : text);
    }
  }

  public void setCellText(TextView view, String text, StyleKind style) {
    setValueText(view, text, style, null, false);
  }

  public void setCellText(TextView view, String text, TextStyle style) {
    setCellText(view, text, StyleKind.valueOf(style.name()));
  }

  /**
   * Sets the text in the colour of the style for the value (a side's colour, a change's direction);
   * a flag style appends its flag. With flash a changed text lights its cell up briefly.
   */
  public void setValueText(TextView view, String text, StyleKind style, Object value, boolean flash) {
    if ((style == StyleKind.FlagOpen || style == StyleKind.FlagHigh || style == StyleKind.FlagLow)
        && value instanceof String && text != null) {
      text = text + value;
    }
    boolean changed = view != null && text != null && !text.contentEquals(view.getText());
    setCellText(view, text);
    if (view != null) {
      view.setTextColor(colorOf(style, value));
      if (flash && changed) {
        StyleApplier.flash(view, value);
      }
    }
  }

  public void setValueText(TextView view, String text, TextStyle style, Object value, boolean flash) {
    setValueText(view, text, StyleKind.valueOf(style.name()), value, flash);
  }

  /** Fills an icon cell with the colour of the style for the value; no value hides it. */
  public void setCellStyle(View view, StyleKind style, Object value) {
    if (view != null) {
      view.setVisibility(value == null || "".equals(value) ? INVISIBLE : VISIBLE);
      view.setBackgroundColor(colorOf(style, value));
    }
  }

  public void setCellStyle(View view, TextStyle style, Object value) {
    setCellStyle(view, StyleKind.valueOf(style.name()), value);
  }

  private static int colorOf(StyleKind style, Object value) {
    switch (style) {
      case BuySell:
        return UiUtil.getColor("S".equals(String.valueOf(value)) ? ThemeColor.FGCOLOR_BTN_SELL : ThemeColor.FGCOLOR_BTN_BUY);
      case FlagAvgPrice:
        return UiUtil.getColor(ThemeColor.FGCOLOR_REMIND);
      default:
        return StyleApplier.colorOf(style, value);
    }
  }
}
