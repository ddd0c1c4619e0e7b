package updates;

import app.portfolio.HoldingsRowView;
import formatUtils.StyleKind;
import quoteModel.DataContext;

/** A row update posted to the UI thread; case 12 paints a holdings row's index-type icon. */
public final class QuoteUpdateTask implements Runnable {
  private final HoldingsRowView row;
  private final int type;
  private final DataContext quote;

  public QuoteUpdateTask(HoldingsRowView row, int type, DataContext quote) {
    this.row = row;
    this.type = type;
    this.quote = quote;
  }

  @Override
  public void run() {
    if (type == 12) {
      row.setCellStyle(row.views.icon, StyleKind.IndexType, quote.indexType);
    }
  }
}
