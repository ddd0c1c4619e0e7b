/*
 * Applies a theme colour to a text view when run, so the change can be posted or queued; it acts
 * only when kind is 6 and the view is non-null, and otherwise does nothing.
 */
package color;

import android.widget.TextView;

import app.login.ThemeColor;

import formatUtils.UiUtil;

/** Kind 6: gives the text view the colour. */
public class TextColorTask implements Runnable {
  public final Object owner;
  public final TextView view;
  public final ThemeColor color;
  public final int kind;

  public TextColorTask(Object owner, TextView view, ThemeColor color, int kind) {
    this.owner = owner;
    this.view = view;
    this.color = color;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 6 && view != null) {
      view.setTextColor(UiUtil.getColor(color));
    }
  }
}
