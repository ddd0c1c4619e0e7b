package util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.AppContext;

public class FontUtil {
  /** Sets the text size in pixels, scaled by the user's font-size ratio when scaled is set. */
  public static void setTextSize(TextView view, float size, boolean scaled) {
    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled ? size * AppContext.get().fontSize : size);
  }

  public static void setHeight(View view, int height) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    if (params != null) {
      params.height = height;
      view.setLayoutParams(params);
    }
  }
}
