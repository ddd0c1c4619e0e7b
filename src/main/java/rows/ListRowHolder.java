/*
 * Builds a vertical LinearLayout of a title TextView above a row of column-title TextViews,
 * exposed through rowLayout.view once initLayout runs. bind stores the group item, refreshLanguage
 * writes its title, refreshConfig applies theme colours, and updateHeader rebuilds the column
 * titles for a page from QuoteViews.columns. applySize, called by initLayout, must run before
 * updateHeader, since the header's text size reads the stored fontSize.
 */
package rows;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.ThemeColor;
import app.quote.ui.QuoteViews;
import core.AppContext;
import formatUtils.UiUtil;
import rowview.BaseRowView;
import rowview.ColumnSpec;

/**
 * The header row of a group in the futures list: the group's title over the column titles of the
 * page the rows show.
 */
public class ListRowHolder {
  public final BaseRowView.RowLayout rowLayout = new BaseRowView.RowLayout();
  private final Activity activity;
  private final AppContext appContext = AppContext.get();
  private final LinearLayout layout;
  private final TextView titleView;
  private final LinearLayout columnTitles;
  private RowItem item;
  private int fontSize;
  private int rowHeight;
  public ListRowHolder(Activity activity, ViewGroup parent) {
    this.activity = activity;
    layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    titleView = new TextView(activity);
    columnTitles = new LinearLayout(activity);
    layout.addView(titleView);
    layout.addView(columnTitles);
    // Tagging the layout with its holder lets code that has only the view get back to this holder.
    layout.setTag(this);
  }

  public void initLayout(int fontSize, int rowHeight) {
    rowLayout.view = layout;
    applySize(fontSize, rowHeight);
  }

  public void bind(int group, RowItem item) {
    this.item = item;
  }

  public void applySize(int fontSize, int rowHeight) {
    this.fontSize = fontSize;
    this.rowHeight = rowHeight;
    // Only the least height uses rowHeight, converted from dp; the stored fontSize takes effect at
    // the next updateHeader.
    layout.setMinimumHeight(appContext.dp(rowHeight));
  }

  /** The header looks the same for every display style. */
  public void applyStyle(int displayStyle) {}

  public void refreshLanguage() {
    // An unbound holder shows an empty title instead of reading a null item.
    titleView.setText(item != null ? item.title : "");
  }

  public void refreshConfig() {
    layout.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_HEADER_SUB));
    titleView.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
  }

  /** Titles the columns of the page; header style 0 shows the group title, others hide it. */
  public void updateHeader(int headerStyle, int page) {
    titleView.setVisibility(headerStyle == 0 ? View.VISIBLE : View.GONE);
    // Old titles are dropped, so each call rebuilds the header anew for the page.
    columnTitles.removeAllViews();
    // fontSize names a string resource holding a number in sp, scaled by the font-size ratio; e.g.
    // "14" with ratio 1.2 gives 16.8.
    float size = Float.parseFloat(UiUtil.getString(fontSize)) * appContext.fontSize;
    for (ColumnSpec column : QuoteViews.columns(page)) {
      TextView title = new TextView(activity);
      title.setGravity(Gravity.CENTER);
      title.setTextSize(size);
      title.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
      title.setText(column.text.isEmpty() ? UiUtil.getString(titleOf(column)) : "");
      // Zero width with the column's weight shares the row by weight, as BaseRowView lays out its
      // cells, so titles line up over the values.
      columnTitles.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, column.weight));
    }
  }

  /** The label "LBL_COL_" + the column's field name. */
  private int titleOf(ColumnSpec column) {
    // getIdentifier gives 0 when no such string exists; a field named X looks up LBL_COL_X.
    return activity.getResources().getIdentifier("LBL_COL_" + column.field.name(), "string", activity.getPackageName());
  }
}
