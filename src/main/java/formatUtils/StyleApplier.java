package formatUtils;

import android.widget.TextView;

import uiutil.ViewMetrics;

/** Text styles for views. */
public class StyleApplier {
  /** Sets the size in pixels; scaled applies the user's font-size ratio. */
  public static void setFontSize(TextView view, float size, boolean scaled) {
    ViewMetrics.setTextSize(view, size, scaled);
  }
}
