package rows;

import android.view.View;

import tableview.TableFooterView;

/** A table row that draws its data again on refresh(). */
public abstract class TradeRow extends TableFooterView {
  public TradeRow(View itemView) {
    super(itemView);
  }

  public abstract void refresh();
}
