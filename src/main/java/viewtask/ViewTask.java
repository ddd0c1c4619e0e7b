/*
 * Runnable that, for kind 18 and a non-null view, marks the view to be redrawn; other kinds do
 * nothing.
 */
package viewtask;

import android.view.View;

/** Case 18: the view draws itself again. */
public class ViewTask implements Runnable {
  public final int kind;
  public final View view;

  public ViewTask(int kind, View view) {
    this.kind = kind;
    this.view = view;
  }

  @Override
  public void run() {
    if (kind == 18 && view != null) {
      view.invalidate();
    }
  }
}
