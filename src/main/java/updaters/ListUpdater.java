package updaters;

import lormedor.LormeDorFragment;

/** Kind 2: the mini trade log shows rows of total (rows and total as UCTLogMiniView.setCounts takes them). */
public class ListUpdater implements Runnable {
  public final LormeDorFragment page;
  public final int rows;
  public final int total;
  public final int kind;

  public ListUpdater(LormeDorFragment page, int rows, int total, int kind) {
    this.page = page;
    this.rows = rows;
    this.total = total;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 2 && page.widgets.wsview_TLogMini != null) {
      page.widgets.wsview_TLogMini.setCounts(rows, total);
    }
  }
}
