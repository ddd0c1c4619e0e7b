/*
 * Turns a click into one order-list panel action, chosen by the code given at construction. The
 * actions are closing the popup, clearing the keyword filter, opening the side, status or range
 * pickers, and sorting.
 */
package app.trade.orderlist;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
  public final int action;
  public final OrderListPanel panel;

  public ActionClickListener(OrderListPanel panel, int type) {
    this.action = type;
    this.panel = panel;
  }

  @Override
  public final void onClick(View btn) {
    switch (this.action) {
      case 0: {
        this.panel.dismissPopup();
        break;
      }
      case 1: {
        this.panel.dismissPopup();
        break;
      }
      // Empties the keyword and reapplies the filter with it before closing the popup.
      case 2:
        this.panel.keyword = "";
        this.panel.applyKeywordFilter();
        if (this.panel.layoutMode == 9 || this.panel.layoutMode == 6) {
          View compactList = this.panel.views.compactList;
        } else {
          View defaultList = this.panel.views.defaultList;
        }

        this.panel.dismissPopup();
        break;
      case 3: {
        this.panel.showSidePicker(btn);
        break;
      }
      case 4: {
        this.panel.showStatusPicker(btn);
        break;
      }
      // Codes 5 and 6 open the same range picker, bound to the start or the end view and value.
      case 5: {
        this.panel.showRangePicker(btn, this.panel.rangeStartView, this.panel.rangeStart);
        break;
      }
      case 6: {
        this.panel.showRangePicker(btn, this.panel.rangeEndView, this.panel.rangeEnd);
        break;
      }
      case 7:
        OrderListPanel.onSortClick(this.panel, btn);
        break;
      // Any other code sorts as if the panel's own sort button had been tapped, not the clicked
      // view.
      default:
        OrderListPanel.onSortClick(this.panel, this.panel.views.sortButton);
    }

  }
}
