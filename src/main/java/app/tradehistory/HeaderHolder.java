package app.tradehistory;

import android.view.View;

import tableview.TableFooterView;

/** The trade history table's column captions. */
public class HeaderHolder extends TableFooterView {
  public HeaderHolder(View view) {
    super(view);
  }
}
