package rowTasks;

import app.quote.ui2.StockNameView;
import app.quote.view.QuoteRowView;

/** Writes a quote row's symbol, and shows its name cell only when the row has a name. */
public class RowUpdate implements Runnable {
  private final QuoteRowView row;
  private final String name;
  private final int visibility;
  private final String symbol;

  public RowUpdate(QuoteRowView row, String name, int visibility, String symbol) {
    this.row = row;
    this.name = name;
    this.visibility = visibility;
    this.symbol = symbol;
  }

  @Override
  public void run() {
    row.setCellText(row.holder.nameView, symbol);
    if (row.holder.stockNameView != null) {
      StockNameView view = (StockNameView) row.holder.stockNameView;
      row.setCellText(view.nameViews.codeView, symbol);
      row.setCellText(view.nameViews.nameView, name);
      view.nameViews.nameView.setVisibility(visibility);
    }
  }
}
