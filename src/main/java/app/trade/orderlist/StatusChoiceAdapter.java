/*
 * Single-choice picker of order statuses that sets the status filter of an OrderListPanel. The
 * panel goes in detailPanel, setItems loads the choices and setSelectedItem marks the current one.
 * selectItem records a tap, and applySelection pushes it to the panel.
 */
package app.trade.orderlist;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import fieldCore.OrderStatus;

import picker.PickerMode;
import picker.PickerView;

public final class StatusChoiceAdapter extends PickerView {
  public OrderListPanel detailPanel = null;
  public final ArrayList items = new ArrayList<>();
  public OrderStatus selectedItem = OrderStatus.Unknown;

  public StatusChoiceAdapter(Activity owner) {
    super(owner);
    this.setMode(PickerMode.Single);
  }

  @Override
  public final void applySelection(View view) {
    if (this.detailPanel != null) {
      if (this.selectedItem != null) {
        OrderListPanel panel = this.detailPanel;
        OrderStatus selVal = this.selectedItem;

        OrderStatus prevVal = panel.statusFilter;
        // The filter is reapplied and the popup closed only when the choice differs from the
        // current filter or no filter is set. PanelTask 0 is posted either way.
        if (prevVal == null || !selVal.equals(prevVal)) {
          panel.statusFilter = selVal;
          panel.applyStatusFilter();
          if (panel.layoutMode == 9 || panel.layoutMode == 6) {
            View compactList = panel.views.compactList;
          } else {
            View defaultList = panel.views.defaultList;
          }

          panel.dismissPopup();
        }

        formatUtils.UiUtil.post(new PanelTask(panel, 0), panel.uiHandler);
      }
    }
  }

  @Override
  public final void clearSelection() {
  }

  @Override
  public final String getItemDetail(int index) {
    return null;
  }

  @Override
  public final boolean isItemSelected(int index) {
    // An index outside the list counts as not selected; items are compared by reference.
    synchronized(this.items) {
      return index >= 0 && index < this.items.size() ? this.selectedItem == this.items.get(index) : false;
    }
  }

  @Override
  public final String getItemText(int index) {
    return index >= 0 && index < this.items.size() ? formatUtils.Formatter.formatStatus((OrderStatus)this.items.get(index)) : "";
  }

  @Override
  public final boolean isItemEnabled(int index) {
    return false;
  }

  @Override
  public final void selectItem(int index) {
    // Out-of-range indexes leave the selection unchanged.
    if (index >= 0 && index < this.items.size()) {
      this.selectedItem = (OrderStatus)this.items.get(index);
    }

  }

  @Override
  public int getLeftSize() {
    return this.items.size();
  }

  @Override
  public float getLeftWidthRatio() {
    return 1.0F;
  }

  @Override
  public int getRightSize() {
    return 0;
  }

  @Override
  public final void onItemLongPress(int index) {
  }

  public void setItems(ArrayList items) {
    // Copies the given list under the items lock, then reloads the picker; null or empty input
    // leaves the list empty.
    synchronized(this.items) {
      this.items.clear();
      if (items != null && items.size() > 0) {
        this.items.addAll(items);
      }
    }

    this.reloadItems();
  }

  public void setSelectedItem(OrderStatus value) {
    this.selectedItem = value;
    this.reloadItems();
  }
}
