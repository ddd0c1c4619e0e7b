package uiutil;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewMetrics {
  public static void setHeight(View view, int height) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params != null && params.height != height) {
      params.height = height;
      view.setLayoutParams(params);
    }
  }

  /** Sets the size in pixels; scaled multiplies it by the user's font-size ratio. */
  public static void setTextSize(TextView view, float size, boolean scaled) {
    float ratio = scaled ? core.AppContext.get().fontSize : 1.0F;
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * ratio);
  }
}
