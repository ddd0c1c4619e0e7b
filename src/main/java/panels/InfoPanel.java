package panels;

import android.content.Context;
import android.widget.LinearLayout;

/** A panel of information views; refreshView redraws them (DispatchRunnable kind 17). */
public class InfoPanel extends LinearLayout {
  public InfoPanel(Context context) {
    super(context);
  }

  public void refreshView() {
    requestLayout();
    invalidate();
  }
}
