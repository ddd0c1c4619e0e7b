package formatUtils;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.ThemeColor;
import uiutil.ViewMetrics;

/** Text styles for views. */
public class StyleApplier {
  /** Sets the size in pixels; scaled applies the user's font-size ratio. */
  public static void setFontSize(TextView view, float size, boolean scaled) {
    ViewMetrics.setTextSize(view, size, scaled);
  }

  /**
   * Sets the size from a scaled size of the two-times design (a grid caption's scaleSize(25)): half of
   * it, in pixels, so the caption matches its value's size.
   */
  public static void setFontSize(TextView view, int size) {
    if (view != null) {
      ViewMetrics.setTextSize(view, size / 2f, false);
    }
  }

  /**
   * Colours the text for the style: up/down styles by the sign of the value, captions and values
   * by their theme colour. With flash the cell's background lights up briefly.
   */
  /** Gives a text view the colour of the style (a caption's, a value's). */
  public static void apply(View view, StyleKind kind) {
    if (view instanceof TextView) {
      ((TextView) view).setTextColor(colorOf(kind, null));
    }
  }

  public static void apply(TextView view, StyleKind kind, Object value, boolean flash) {
    if (view == null) {
      return;
    }
    view.setTextColor(colorOf(kind, value));
    if (flash) {
      flash(view, value);
    }
  }

  /**
   * Styles any view for the value: a text view by {@link #apply(TextView, StyleKind, Object, boolean)},
   * an image as the up/down arrow, any other view as the heat-map bar (10 % change is full strength).
   */
  public static void apply(View view, StyleKind kind, Object value, boolean flash) {
    if (view instanceof TextView) {
      apply((TextView) view, kind, value, flash);
    } else if (view instanceof ImageView) {
      int sign = signOf(value);
      if (sign == 0) {
        ((ImageView) view).setImageDrawable(null);
      } else {
        ((ImageView) view).setImageResource(UiUtil.getDrawable(sign > 0 ? ThemeColor.DRAW_BTN_UP_ARROW : ThemeColor.DRAW_BTN_DOWN_ARROW));
      }
    } else if (view != null) {
      int sign = signOf(value);
      if (sign == 0) {
        view.setBackgroundColor(Color.TRANSPARENT);
        return;
      }
      int color = UiUtil.getColor(sign > 0 ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN);
      int alpha = (int) Math.round(Math.min(1.0, Math.abs(((Number) value).doubleValue()) / 10) * 200) + 55;
      view.setBackgroundColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }
  }

  /** The text colour of a style for a value. */
  public static int colorOf(StyleKind kind, Object value) {
    int sign = signOf(value);
    switch (kind) {
      case StyleDefCap:
        return UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP);
      case StyleUpDown:
      case StylePrevUpDown:
      case UpDownNoChg:
      case FlagUpDownNoChg:
      case UpDownVal:
        return UiUtil.getColor(sign > 0 ? ThemeColor.FGCOLOR_TEXT_UP : sign < 0 ? ThemeColor.FGCOLOR_TEXT_DOWN : ThemeColor.FGCOLOR_TEXT_VAL);
      case StyleRealizedPL:
      case StyleUnrealizedPL:
        return UiUtil.getColor(sign > 0 ? ThemeColor.FGCOLOR_TEXT_UP : sign < 0 ? ThemeColor.FGCOLOR_TEXT_DOWN : ThemeColor.FGCOLOR_TEXT_VAL);
      case StyleDownOnly:
        return UiUtil.getColor(sign < 0 ? ThemeColor.FGCOLOR_TEXT_DOWN : ThemeColor.FGCOLOR_TEXT_VAL);
      default:
        return UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL);
    }
  }

  /** Lights the view's background up in the colour of the value's direction for a moment. */
  public static void flash(TextView view, Object value) {
    int sign = signOf(value);
    view.setBackgroundColor(UiUtil.getColor(sign > 0 ? ThemeColor.BGCOLOR_FLASH_UP
        : sign < 0 ? ThemeColor.BGCOLOR_FLASH_DOWN : ThemeColor.BGCOLOR_FLASH));
    view.postDelayed(() -> view.setBackgroundColor(Color.TRANSPARENT), FLASH_MILLIS);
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

  /** Sets the view's height in pixels. */
  public static void setHeight(View view, int height) {
    if (view != null && view.getLayoutParams() != null && view.getLayoutParams().height != height) {
      view.getLayoutParams().height = height;
      view.requestLayout();
    }
  }
}
