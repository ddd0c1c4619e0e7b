package quotes;

import android.content.Context;
import android.widget.LinearLayout;

/** A panel of quote views; refreshView redraws them (DispatchRunnable kind 19). */
public class QuotePanel extends LinearLayout {
  public QuotePanel(Context context) {
    super(context);
  }

  public void refreshView() {
    requestLayout();
    invalidate();
  }
}
