package runnables;

import android.widget.TextView;

/** A view change on the UI thread; case 19 lets a long text (a description) wrap over lines. */
public final class ViewAction implements Runnable {
  private final int type;
  private final TextView view;

  public ViewAction(int type, TextView view) {
    this.type = type;
    this.view = view;
  }

  @Override
  public void run() {
    if (type == 19) {
      view.setSingleLine(false);
      view.setMaxLines(3);
    }
  }
}
