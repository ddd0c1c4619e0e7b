/*
 * A Runnable that shows or hides a quote row's net and percent change cells by the change flag and
 * its heat icon by the colour flag, skipping any null view. Hidden views become INVISIBLE and keep
 * their layout space. Since it touches views, it must run on the UI thread.
 */
package flagTasks;

import android.view.View;

import app.quote.view.QuoteRowView;

/** Shows or hides a quote row's change cells and its heat-map colour (kind 2). */
public class FlagTask implements Runnable {
  private final QuoteRowView row;
  private final boolean changeVisible;
  private final boolean colorVisible;

  public FlagTask(QuoteRowView row, boolean changeVisible, boolean colorVisible, int kind) {
    this.row = row;
    this.changeVisible = changeVisible;
    this.colorVisible = colorVisible;
  }

  @Override
  public void run() {
    int change = changeVisible ? View.VISIBLE : View.INVISIBLE;
    if (row.holder.netChgView != null) {
      row.holder.netChgView.setVisibility(change);
    }
    if (row.holder.pctChgView != null) {
      row.holder.pctChgView.setVisibility(change);
    }
    if (row.iconHolder.heatIcon != null) {
      row.iconHolder.heatIcon.setVisibility(colorVisible ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
