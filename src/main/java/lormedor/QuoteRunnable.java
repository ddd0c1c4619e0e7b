/*
 * Wraps a page, a flag and a kind in a Runnable so the widget change can run later as a task; any
 * kind other than 0 or 1 does nothing.
 */
package lormedor;

import android.view.View;

/** Kind 0: the page's loading indicator on or off; kind 1: the my-quotes star on or off. */
public class QuoteRunnable implements Runnable {
  public final LormeDorFragment page;
  public final boolean on;
  public final int kind;

  public QuoteRunnable(LormeDorFragment page, boolean on, int kind) {
    this.page = page;
    this.on = on;
    this.kind = kind;
  }

  @Override
  public void run() {
    // Widgets are read when the task runs, not when it is built, so the null checks see the
    // current views; INVISIBLE keeps the star's layout space.
    QuoteWidgets widgets = page.widgets;
    if (kind == 0) {
      if (widgets.swipeRefresh != null) {
        widgets.swipeRefresh.setRefreshing(on);
      }
    } else if (kind == 1) {
      if (widgets.img_myquote != null) {
        widgets.img_myquote.setVisibility(on ? View.VISIBLE : View.INVISIBLE);
      }
      if (widgets.btn_AddToMyQuote != null) {
        widgets.btn_AddToMyQuote.setSelected(on);
      }
    }
  }
}
