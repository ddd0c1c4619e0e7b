/*
 * Gives today's midnight as a Date and builds button backgrounds from a per-view style array kept
 * in a weak map. Each setter writes one slot of that array and then rebuilds the whole
 * StateListDrawable, so the settings can come in any order and every call keeps the earlier ones.
 * The weak keys let a view's style go once the view itself is collected.
 */
package helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

/** Dates and the rounded, state-coloured backgrounds of the ticket's buttons. */
public class UiHelper {
  /** Per view: corner radius, border width, border colour, normal, pressed and disabled colour. */
  private static final Map<View, int[]> styles = new WeakHashMap<>();

  /** Today at midnight. */
  public static Date today() {
    // Starts from the current time in the default time zone and zeroes each part of the time of
    // day.
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime();
  }

  /** No date: good till cancelled. */
  public static boolean isUnsetDate(Date date) {
    return date == null;
  }

  private static int[] style(View view) {
    // A new view starts with square corners, no border and transparent colours for all three
    // states.
    return styles.computeIfAbsent(view, v -> new int[] {0, 0, 0, Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT});
  }

  public static void setCornerRadius(View view, int radius) {
    if (view != null) {
      style(view)[0] = radius;
      apply(view);
    }
  }

  public static void setBorder(View view, int width, int color) {
    if (view != null) {
      int[] style = style(view);
      style[1] = width;
      style[2] = color;
      apply(view);
    }
  }

  /** state 1: normal, 2: pressed, 3: disabled. */
  public static void setStateColor(View view, int color, int state) {
    if (view != null) {
      // State 1, 2 and 3 land in slots 3, 4 and 5; for example, pressed (2) writes slot 4.
      style(view)[2 + state] = color;
      apply(view);
    }
  }

  private static GradientDrawable shape(int[] style, int color) {
    GradientDrawable shape = new GradientDrawable();
    shape.setCornerRadius(style[0]);
    shape.setColor(color);
    // The stroke is drawn only for a positive width; with width 0 the stored border colour goes
    // unused.
    if (style[1] > 0) {
      shape.setStroke(style[1], style[2]);
    }
    return shape;
  }

  private static void apply(View view) {
    int[] style = style(view);
    StateListDrawable states = new StateListDrawable();
    // A StateListDrawable takes the first entry that matches, so disabled is tested before
    // pressed, and the empty state set goes last to catch every other state as normal; put first,
    // it would match everything.
    states.addState(new int[] {-android.R.attr.state_enabled}, shape(style, style[5]));
    states.addState(new int[] {android.R.attr.state_pressed}, shape(style, style[4]));
    states.addState(new int[0], shape(style, style[3]));
    view.setBackground(states);
  }
}
