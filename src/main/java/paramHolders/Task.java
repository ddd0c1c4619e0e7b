package paramHolders;

import viewCore.BaseQuoteView;

/**
 * A quote view's UI work. Kind 0: after its specs were bound, draw every value; kinds 1 and 2:
 * after its values (1: the underlying's) were drawn, lay the grid out again for the new texts.
 */
public class Task implements Runnable {
  public final BaseQuoteView view;
  public final int kind;

  public Task(BaseQuoteView view, int kind) {
    this.view = view;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 0) {
      view.refresh();
    } else {
      view.requestLayout();
    }
  }
}
