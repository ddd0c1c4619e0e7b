package alerts;

import android.widget.Toast;

import app.login.LabelId;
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

  /** Tells that a symbol is not a stock of the list. */
  public static void showInvalidSymbol(String symbol) {
    show(String.format(UiUtil.getString(LabelId.MSG_INVALID_SYMBOL), symbol == null ? "" : symbol));
  }
}
