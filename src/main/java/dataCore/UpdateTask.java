package dataCore;

import base.BaseFragment;

/**
 * Brings a page or view up to date on the UI thread. Kind 1: a table's refresh spinner; 3: a page
 * shown again refreshes; 7: a quote row shows its second value and the separators only when it has
 * a second field.
 */
public class UpdateTask implements Runnable {
  private final Object target;
  private final boolean flag;
  private final int kind;

  public UpdateTask(Object target, boolean flag, int kind) {
    this.target = target;
    this.flag = flag;
    this.kind = kind;
  }

  @Override
  public void run() {
    switch (kind) {
      case 1:
        if (target instanceof com.taltelin.mobilecore.mxcustomctrl.UITableView) {
          ((com.taltelin.mobilecore.mxcustomctrl.UITableView) target).setRefreshing(flag);
        }
        break;
      case 3:
        if (target instanceof BaseFragment) {
          ((BaseFragment) target).refresh(flag);
        }
        break;
      case 7:
        if (target instanceof app.quote.QuoteRowHolder) {
          app.quote.RowCells cells = ((app.quote.QuoteRowHolder) target).cells;
          int visibility = flag ? android.view.View.VISIBLE : android.view.View.GONE;
          for (android.view.View view : new android.view.View[] {cells.valEx, cells.sepL, cells.sepR}) {
            if (view != null) {
              view.setVisibility(visibility);
            }
          }
        }
        break;
      case 29:
        // a position card: the average price shows in the reminder colour while it is missing
        if (target instanceof app.ui.portfolio.PositionRowHolder) {
          android.widget.TextView price = ((app.ui.portfolio.PositionRowHolder) target).rowViews.price;
          if (price != null) {
            price.setTextColor(formatUtils.UiUtil.getColor(flag ? app.login.ThemeColor.FGCOLOR_REMIND
                : app.login.ThemeColor.FGCOLOR_TEXT_VAL_SUB));
          }
        }
        break;
      default:
        break;
    }
  }
}
