package rowview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustTextView;

import app.login.R;
import app.login.ThemeColor;
import core.AppContext;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import i18n.Language;
import rows.RowItem;

import java.util.ArrayList;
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

  /** The view a list shows for the row (its tag is the row). */
  public static final class RowLayout {
    public View view;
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
  /** Changed values flash only while this is set. */
  public boolean flashEnabled = true;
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
  /** Where the row's tasks run (a Handler or an Activity; null: the UI thread). */
  public Object owner;
  /** Whether bound values flash when they change. */
  public boolean updateMode;
  /** Told of a tapped button, with rowIndex and rowItem. */
  public CellActionListener actionListener;
  /** Cells per row line. */
  public int columnCount = 1;
  public final RowLayout rowLayout = new RowLayout();
  /** Icon cells of a quote row (set by the rows that have them). */
  public static final class IconHolder {
    public ImageView ceFlIcon;
    public ImageView heatIcon;
  }

  public final IconHolder iconHolder = new IconHolder();
  /** Least row height (dp) and layout mode (1: compact) of a compact row. */
  public int minHeight;
  public int layoutMode;
  /** The row's index in its list; a negative one is not drawn. */
  public int rowIndex;
  /** Value changes animate while this is on (off during a full repaint). */
  public boolean animateEnabled = true;
  /** The page of fields a paged row shows. */
  public int page = -1;
  /** String resource with the cells' text size in sp. */
  public int fontSize = R.string.fontsize_medium;
  /** Changed values light up while this is on. */
  public boolean highlightChanges = true;
  /** The group a list row belongs to. */
  public RowItem rowItem;
  private List<ColumnSpec> columns = new ArrayList<>();

  /** The row's view as a table lists it: the row itself, with the row as its tag. */
  public static final class RowHolder {
    public View layout;
  }

  public final RowHolder holder = new RowHolder();
  /** Columns a cell of the row spans; rows a table makes span its width when fillWidth is set. */
  public int columnSpan = 1;
  public boolean selectable = true;
  public boolean fillWidth;
  private grid.RowParam boundConfig;

  public BaseRowView(Activity activity, ViewGroup parent) {
    super(activity);
    this.activity = activity;
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
  }

  /** Makes the row's cells, one per column, and paints them. */
  public void setColumns(List<ColumnSpec> columns) {
    this.columns = columns;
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

  /** The columns of the row (of its page, for a paged row). */
  public List<ColumnSpec> getColumns() {
    return columns;
  }

  /** Makes the row a list row: the list shows it, with the row as its tag. */
  public void initLayout(int fontSize, int rowHeight) {
    rowLayout.view = this;
    setTag(this);
    applySize(fontSize, rowHeight);
  }

  /** Places the row in its list: the child of a group. */
  public void bind(int group, int child, RowItem item) {
    rowPosition = child;
    rowItem = item;
  }

  /** Sets the text size (string resource, sp) and the row height (dp). */
  public void applySize(int fontSize, int rowHeight) {
    this.fontSize = fontSize;
    this.rowHeight = rowHeight;
    setMinimumHeight(appContext.dp(rowHeight));
    float size = Float.parseFloat(UiUtil.getString(fontSize)) * appContext.fontSize;
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof TextView) {
        ((TextView) getChildAt(i)).setTextSize(size);
      }
    }
  }

  /** The layout of the row's text cells; 0 for the plain text cell. */
  public int getLayoutId() {
    return 0;
  }

  /** Sets the row up for a table: its own holder and tag, its height, the table's width when fill is set. */
  public void initLayout(boolean fill) {
    holder.layout = this;
    setTag(this);
    setMinimumHeight(appContext.dp(rowHeight));
    setLayoutParams(new android.widget.AbsListView.LayoutParams(fill && fillWidth ? ViewGroup.LayoutParams.MATCH_PARENT
        : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /** The table's size: the row is at least as wide. */
  public void setSize(int width, int height) {
    setMinimumWidth(width);
  }

  /** The row's place in the table, and its columns from the table's row parameters (a grid.RowParam). */
  public void bind(int section, int row, Object options) {
    rowPosition = row;
    if (options instanceof grid.RowParam && options != boundConfig) {
      grid.RowParam config = (grid.RowParam) options;
      boundConfig = config;
      removeAllViews();
      for (int i = 0; i < config.columnCount; i++) {
        View cell = createCell(i, new ColumnSpec(config.fields[i], 0, config.widths[i]));
        if (cell instanceof TextView) {
          ((TextView) cell).setGravity(config.gravities[i] | Gravity.CENTER_VERTICAL);
        }
        addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, config.widths[i]));
      }
      applyTheme(appContext.theme);
    }
  }

  /** A height of 1 collapses the row (a slot with no data); any other shows it at its row height. */
  public void setSpan(int width, int height) {
    setMinimumHeight(height == 1 ? 0 : appContext.dp(rowHeight));
    ViewGroup.LayoutParams params = getLayoutParams();
    if (params != null) {
      params.height = height == 1 ? 1 : ViewGroup.LayoutParams.WRAP_CONTENT;
      setLayoutParams(params);
    }
  }

  public void setListener(Object listener) {
    clickListener = listener instanceof ClickListener ? (ClickListener) listener : null;
  }

  /** The display settings: text cells take the font-size ratio. */
  public void bindConfig(AppContext config) {
    for (int k = 0; k < getChildCount(); k++) {
      if (getChildAt(k) instanceof TextView) {
        ((TextView) getChildAt(k)).setTextSize(12 * config.fontSize);
      }
    }
  }

  /** Shows the page of fields the display style names; a new page makes the row's cells anew. */
  public void applyStyle(int displayStyle) {
    if (displayStyle != page) {
      page = displayStyle;
      setColumns(getColumns());
      applySize(fontSize, rowHeight);
    }
  }

  /** A button for the Btn fields, an image for the index type, a text cell for the others. */
  public View createCell(int index, ColumnSpec column) {
    if (column.field == QuoteField.BtnBuy || column.field == QuoteField.BtnSell || column.field == QuoteField.BtnBuySell) {
      Button button = new Button(activity);
      button.setAllCaps(false);
      button.setTextSize(12 * appContext.fontSize);
      return button;
    }
    if (getLayoutId() != 0 && column.field != QuoteField.IndexType) {
      return android.view.LayoutInflater.from(activity).inflate(getLayoutId(), this, false);
    }
    if (column.field.name().startsWith("Btn")) {
      // an action's word (BTN_DETAIL, BTN_CANCEL, ...) over its image; the check and arrows show their shape
      CustImageButton button = new CustImageButton(activity);
      int word = activity.getResources().getIdentifier("BTN_" + column.field.name().substring(3).toUpperCase(java.util.Locale.US),
          "string", activity.getPackageName());
      button.setText(word);
      button.setBackgroundColor(Color.TRANSPARENT);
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

  public void applyTheme(ThemeType theme) {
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

  /**
   * Sets the text in the colour of the style for the value (a side's colour, a change's direction);
   * a flag style appends its flag. With flash a changed text lights its cell up briefly.
   */
  public void setValueText(TextView view, String text, StyleKind style, Object value, boolean flash) {
    if ((style == StyleKind.FlagOpen || style == StyleKind.FlagHigh || style == StyleKind.FlagLow) && text != null) {
      if (value instanceof String) {
        text = text + value;
      } else if (value instanceof Short && (Short) value != 0) {
        // a flag given as its character code
        text = text + (char) (short) (Short) value;
      }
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

  /** Fills an icon cell with the colour of the style for the value; no value hides it. */
  public void setCellStyle(View view, StyleKind style, Object value) {
    if (view instanceof TextView && (style == StyleKind.StyleTLogBuySell || style == StyleKind.UpDownNoChg)) {
      ((TextView) view).setTextColor(colorOf(style, value));
      return;
    }
    if (view != null) {
      view.setVisibility(value == null || "".equals(value) ? INVISIBLE : VISIBLE);
      view.setBackgroundColor(colorOf(style, value));
    }
  }

  private static int colorOf(StyleKind style, Object value) {
    switch (style) {
      case BuySell:
        return UiUtil.getColor("S".equals(String.valueOf(value)) ? ThemeColor.FGCOLOR_BTN_SELL : ThemeColor.FGCOLOR_BTN_BUY);
      case FlagAvgPrice:
        return UiUtil.getColor(ThemeColor.FGCOLOR_REMIND);
      case StyleTLogBuySell:
        int side = StyleApplier.signOf(value);
        return UiUtil.getColor(side > 0 ? ThemeColor.FGCOLOR_TEXT_UP : side < 0 ? ThemeColor.FGCOLOR_TEXT_DOWN : ThemeColor.FGCOLOR_TEXT_VAL);
      default:
        return StyleApplier.colorOf(style, value);
    }
  }
}
