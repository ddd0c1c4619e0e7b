package app.quote;

import android.graphics.Paint;

import formatUtils.UiUtil;

/**
 * Mode 1: draws a quote row's caption (its label id, else its text) and binds the values again, so
 * captions that follow a value (premium or discount, the reference price kind) win. Mode 0: after a
 * rebind, underlines the underlying-symbol row's value, the one a tap opens.
 */
public class RowRefreshTask implements Runnable {
  public final QuoteRowHolder holder;
  public final int mode;

  public RowRefreshTask(QuoteRowHolder holder, int mode) {
    this.holder = holder;
    this.mode = mode;
  }

  @Override
  public void run() {
    RowCells cells = holder.cells;
    if (mode == 1) {
      holder.setText(cells.cap, holder.count != 0 ? UiUtil.getString(holder.count) : holder.text != null ? holder.text : "");
      holder.refresh();
    } else if (cells.val != null) {
      int flags = cells.val.getPaintFlags();
      cells.val.setPaintFlags(holder.isUdrlySymbol ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
    }
  }
}
