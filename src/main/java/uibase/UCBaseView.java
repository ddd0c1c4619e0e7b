package uibase;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A component view inflated from its own layout, redrawn from its data by refreshData. */
public class UCBaseView extends RelativeLayout {
  public UCBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Draws the view's data again. */
  public void refreshData() {}

  public void setLabelText(TextView view, String text) {
    if (view != null) {
      view.setText(text);
    }
  }
}
