package formatUtils;

import android.widget.TextView;

import app.login.ThemeColor;
import uiutil.ViewMetrics;

/** Text styles for views. */
public class StyleApplier {
  /** Sets the size in pixels; scaled applies the user's font-size ratio. */
  public static void setFontSize(TextView view, float size, boolean scaled) {
    ViewMetrics.setTextSize(view, size, scaled);
  }

  /** Sets the size in pixels as given (already scaled). */
  public static void setFontSize(TextView view, int size) {
    if (view != null) {
      ViewMetrics.setTextSize(view, size, false);
    }
  }

  /**
   * Colours the text for the style: up/down styles by the sign of the value, captions and values
   * by their theme colour. With flash the cell's background lights up briefly in the direction's
   * colour.
   */
  public static void apply(TextView view, StyleKind kind, Object value, boolean flash) {
    if (view == null) {
      return;
    }
    int sign = signOf(value);
    ThemeColor colour;
    switch (kind) {
      case StyleDefCap:
        colour = ThemeColor.FGCOLOR_TEXT_CAP;
        break;
      case StyleUpDown:
      case StylePrevUpDown:
      case UpDownNoChg:
      case FlagUpDownNoChg:
      case UpDownVal:
        colour = sign > 0 ? ThemeColor.FGCOLOR_TEXT_UP : sign < 0 ? ThemeColor.FGCOLOR_TEXT_DOWN : ThemeColor.FGCOLOR_TEXT_VAL;
        break;
      default:
        colour = ThemeColor.FGCOLOR_TEXT_VAL;
        break;
    }
    view.setTextColor(UiUtil.getColor(colour));
    if (flash) {
      view.setBackgroundColor(UiUtil.getColor(sign > 0 ? ThemeColor.BGCOLOR_FLASH_UP
          : sign < 0 ? ThemeColor.BGCOLOR_FLASH_DOWN : ThemeColor.BGCOLOR_FLASH));
      view.postDelayed(() -> view.setBackgroundColor(0), FLASH_MILLIS);
    }
  }

  /** How long a changed value's background stays lit. */
  public static final long FLASH_MILLIS = 300;

  /** 1, -1 or 0 for a positive, negative or zero/absent number. */
  public static int signOf(Object value) {
    if (!(value instanceof Number)) {
      return 0;
    }
    double number = ((Number) value).doubleValue();
    return number > 0 ? 1 : number < 0 ? -1 : 0;
  }
}
