/*
 * Subclasses supply each row's texts, its selected state and what a tap does. getView builds the
 * rows as TextViews. A tap selects the row, reports the change, redraws the list, and in Single
 * mode also calls commitSelection.
 */
package picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.login.ThemeColor;
import formatUtils.UiUtil;

/**
 * A picker's list of choices, one row per left-column item; a tapped row is selected, and in the
 * single mode the choice is committed at once.
 */
public abstract class ChoiceListAdapter extends BaseAdapter {
  public final Activity activity;
  /**
   * Starts as Single, so every tap commits until setMode chooses another mode.
   */
  private ChoiceMode mode = ChoiceMode.Single;

  public ChoiceListAdapter(Activity activity) {
    this.activity = activity;
  }

  public abstract int getLeftSize();

  public abstract int getRightSize();

  public abstract float getLeftWidthRatio();

  /** True for a row that only heads the rows below it. */
  public abstract boolean isSectionHeader(int position);

  public abstract String getItemText(int position);

  public abstract String getSubtitle(int position);

  public abstract boolean isSelected(int position);

  public abstract void onRowChanged(int position);

  public abstract void onReset();

  public abstract void selectPosition(int position);

  public abstract void commitSelection(View view);

  public void setMode(ChoiceMode mode) {
    this.mode = mode;
  }

  public void notifyDataChanged() {
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return getLeftSize();
  }

  @Override
  public Object getItem(int position) {
    return getItemText(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled view is reused only if it is a TextView; its text, colour, enabled state and
    // listener are all set again, so nothing stays from its last position.
    TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
    String subtitle = getSubtitle(position);
    // Example: item "HSI" with subtitle "Index" shows two lines; a null or empty subtitle shows
    // only the item.
    row.setText(subtitle == null || subtitle.isEmpty() ? getItemText(position) : getItemText(position) + "\n" + subtitle);
    row.setGravity(Gravity.CENTER_VERTICAL);
    row.setMinHeight(UiUtil.dp_int(35));
    row.setPadding(UiUtil.dp_int(12), 0, UiUtil.dp_int(12), 0);
    row.setTextColor(UiUtil.getColor(isSelected(position) ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_VAL));
    // Header rows are disabled, so taps on them do not run the click listener.
    row.setEnabled(!isSectionHeader(position));
    row.setOnClickListener(v -> {
      selectPosition(position);
      onRowChanged(position);
      notifyDataChanged();
      // In any other mode a tap only marks the row and leaves the commit to a later
      // commitSelection call.
      if (mode == ChoiceMode.Single) {
        commitSelection(v);
      }
    });
    return row;
  }
}
