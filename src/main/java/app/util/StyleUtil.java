package app.util;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.ThemeColor;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

/** Colours a view by a style and a value: up, down or unchanged. */
public final class StyleUtil {
  private StyleUtil() {}

  /** Up/down styles colour the text by the value's sign; flash highlights it for a moment. */
  public static void applyStyle(TextView view, StyleKind style, double value, boolean flash) {
    if (view == null) {
      return;
    }
    view.setTextColor(UiUtil.getColor(value > 0 ? ThemeColor.FGCOLOR_TEXT_UP : value < 0 ? ThemeColor.FGCOLOR_TEXT_DOWN
        : ThemeColor.FGCOLOR_TEXT_VAL));
    if (flash) {
      view.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_TLOG_HIGHLIGHT));
      view.postDelayed(() -> view.setBackgroundColor(Color.TRANSPARENT), 300);
    }
  }

  /** An arrow up or down by the value's sign; none when unchanged. */
  public static void applyStyle(ImageView view, StyleKind style, double value, boolean flash) {
    if (view == null) {
      return;
    }
    if (value == 0 || Double.isNaN(value)) {
      view.setImageDrawable(null);
    } else {
      view.setImageResource(UiUtil.getDrawable(value > 0 ? ThemeColor.DRAW_BTN_UP_ARROW : ThemeColor.DRAW_BTN_DOWN_ARROW));
    }
  }

  /** The heat-map bar: the up or down colour, stronger for a larger percent change (10 % full). */
  public static void applyStyle(View view, StyleKind style, double value, boolean flash) {
    if (view == null) {
      return;
    }
    if (value == 0 || Double.isNaN(value)) {
      view.setBackgroundColor(Color.TRANSPARENT);
      return;
    }
    int color = UiUtil.getColor(value > 0 ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN);
    int alpha = (int) Math.round(Math.min(1.0, Math.abs(value) / 10) * 200) + 55;
    view.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
  }
}
