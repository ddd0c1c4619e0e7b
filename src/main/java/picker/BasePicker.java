package picker;

import android.app.Activity;
import android.view.View;

import listselect.DualListView;
import listselect.SelectorMode;

/**
 * The two-list picker (listselect.DualListView) under the hook names its pickers here use: a
 * subclass gives the items by getLeftText/getRightText and acts on onLeftSelected and onConfirm.
 */
public abstract class BasePicker extends DualListView {
  public BasePicker(Activity activity) {
    super(activity);
  }

  public void setMode(SelectionMode mode) {
    setMode(mode == SelectionMode.Double ? SelectorMode.Double : SelectorMode.Single);
  }

  /** Redraws the lists from the items and the selection. */
  public void refresh() {
    refreshLists();
  }

  public abstract String getLeftText(int index);

  public abstract String getRightText(int index);

  public abstract void onLeftSelected(int index);

  public abstract void onRightSelected(int index);

  /** Empties the right list's choice. */
  public abstract void clearRight();

  public abstract void onConfirm(View button);

  @Override
  public final String getLeftLabel(int index) {
    return getLeftText(index);
  }

  @Override
  public final String getRightLabel(int index) {
    return getRightText(index);
  }

  /** A left pick clears the right list's choice. */
  @Override
  public final void selectLeft(int index) {
    onLeftSelected(index);
    clearRight();
    refresh();
  }

  @Override
  public final void selectRight(int index) {
    onRightSelected(index);
  }

  /** onConfirm closes the dialog itself. */
  @Override
  public final void dismissDialog() {}

  @Override
  public final void confirmSelection(View button) {
    onConfirm(button);
  }
}
