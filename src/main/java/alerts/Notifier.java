package alerts;

import android.widget.Toast;

import formatUtils.UiUtil;

/** A short notice over the screen; one at a time. */
public class Notifier {
  private static Toast current;

  public static void show(String text) {
    dismiss();
    current = Toast.makeText(UiUtil.context, text, Toast.LENGTH_SHORT);
    current.show();
  }

  public static void dismiss() {
    if (current != null) {
      current.cancel();
      current = null;
    }
  }
}
