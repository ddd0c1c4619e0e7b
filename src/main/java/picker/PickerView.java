/*
 * Builds a vertical panel with a row of two lists and a confirm button under it, and leaves the
 * items and the choice to a subclass through the abstract methods. reloadItems fills the left list
 * from getLeftSize, getItemText and isItemSelected, and the right list from getRightSize and
 * getItemDetail. Tapping a left row calls selectItem and then reloadItems, so the check marks
 * always come from the subclass's state. A long press goes to onItemLongPress, and the confirm
 * button calls applySelection with the button as its view.
 */
package picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.login.LabelId;
import app.login.ThemeColor;
import formatUtils.UiUtil;

/**
 * A picker: a column of items (and an optional second column) to choose from, and a confirm
 * button that applies the choice. Subclasses give the items and keep the choice.
 */
public abstract class PickerView extends LinearLayout {
  public PickerMode mode = PickerMode.Single;
  private final ListView left;
  private final ListView right;
  public final Button confirmButton;

  /**
   * getLeftWidthRatio is called here, before a subclass's own field initializers have run, so its
   * result must not depend on subclass instance fields.
   */
  public PickerView(Activity activity) {
    super(activity);
    setOrientation(VERTICAL);
    setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL));
    LinearLayout columns = new LinearLayout(activity);
    left = new ListView(activity);
    right = new ListView(activity);
    // Rebuilding after selectItem replaces the list's own tap check with whatever isItemSelected
    // now reports.
    left.setOnItemClickListener((parent, view, position, id) -> {
      selectItem(position);
      reloadItems();
    });
    // Returning true consumes the long press, so the same touch does not also count as a tap.
    left.setOnItemLongClickListener((parent, view, position, id) -> {
      onItemLongPress(position);
      return true;
    });
    // With zero width, the weights split the row: a ratio of 0.3 gives the left list 30% and the
    // right list 70%.
    columns.addView(left, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, getLeftWidthRatio()));
    columns.addView(right, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f - getLeftWidthRatio()));
    addView(columns);
    confirmButton = new Button(activity);
    confirmButton.setText(UiUtil.getString(LabelId.LBL_CONFIRM));
    confirmButton.setOnClickListener(this::applySelection);
    addView(confirmButton);
  }

  public void setMode(PickerMode mode) {
    this.mode = mode;
  }

  /** Lists the items again, the chosen one checked. */
  public void reloadItems() {
    String[] texts = new String[getLeftSize()];
    for (int i = 0; i < texts.length; i++) {
      texts[i] = getItemText(i);
    }
    // A new adapter is set on each reload, and the checks are applied after it so they land on the
    // new rows.
    left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    left.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
    // In single-choice mode, checking a row unchecks the others, so if several indexes report
    // selected, only the last one stays checked.
    for (int i = 0; i < texts.length; i++) {
      left.setItemChecked(i, isItemSelected(i));
    }
    // The right column sizes itself independently of the left and has no choice mode; its rows are
    // plain text.
    String[] details = new String[getRightSize()];
    for (int i = 0; i < details.length; i++) {
      details[i] = getItemDetail(i);
    }
    right.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, details));
  }

  public abstract void applySelection(View view);

  public abstract void clearSelection();

  public abstract boolean isItemSelected(int index);

  /** Whether a second-column row is chosen. */
  public abstract boolean isItemEnabled(int index);

  public abstract String getItemText(int index);

  public abstract String getItemDetail(int index);

  public abstract void selectItem(int index);

  public abstract int getLeftSize();

  public abstract float getLeftWidthRatio();

  public abstract int getRightSize();

  public abstract void onItemLongPress(int index);
}
