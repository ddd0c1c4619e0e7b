package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import layout.Alignment;

/** Where a page's dialogs show, one at a time, over the root view. */
public class DialogPane {
  private final Activity activity;
  private Dialog dialog;

  public DialogPane(Activity activity) {
    this.activity = activity;
  }

  /** Closes the dialog shown, if any. */
  public void reset() {
    if (dialog != null) {
      dialog.dismiss();
      View content = dialog.findViewById(android.R.id.content);
      if (content instanceof ViewGroup) {
        ((ViewGroup) content).removeAllViews();
      }
      dialog = null;
    }
  }

  /** Shows content in a dialog of the size (-1: the screen's) at the alignment (Center or anywhere). */
  public void show(View content, int width, int height, Alignment alignment, boolean modal) {
    reset();
    dialog = new Dialog(activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(content);
    dialog.setCanceledOnTouchOutside(!modal);
    Window window = dialog.getWindow();
    window.setLayout(width, height);
    window.setGravity(alignment == Alignment.Center ? Gravity.CENTER : Gravity.BOTTOM);
    dialog.show();
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }
}
