package tasks;

import app.login.ThemeColor;
import cashholding.CashHoldingItemRow;
import formatUtils.UiUtil;

/** A panel header's look, on the UI thread (case 3): the header colour behind its key and value. */
public final class BindTask implements Runnable {
  private final int type;
  private final CashHoldingItemRow header;

  public BindTask(int type, CashHoldingItemRow header) {
    this.type = type;
    this.header = header;
  }

  @Override
  public void run() {
    if (type == 3) {
      header.rowViews.root.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_HEADER_SUB));
      header.row._rowViews.keyLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
    }
  }
}
