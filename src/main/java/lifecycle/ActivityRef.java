/*
 * Wraps one activity; the shared static current field stays null until a caller sets it.
 */
package lifecycle;

import android.app.Activity;

/** The activity on screen. */
public class ActivityRef {
  public static ActivityRef current;
  public final Activity activity;

  public ActivityRef(Activity activity) {
    this.activity = activity;
  }
}
