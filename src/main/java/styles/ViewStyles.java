package styles;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ViewStyles {
  /** True for no date or the zero date. */
  public static boolean isEmptyDate(Date date) {
    return date == null || date.getTime() == 0;
  }

  /** True for no value or a value equal to zero. */
  public static boolean isNullOrZero(BigDecimal value) {
    return value == null || value.signum() == 0;
  }

  /** Rounds the view's corners; its colour is set by setBackgroundColor. */
  public static void setCornerRadius(View view, int radius) {
    GradientDrawable shape = new GradientDrawable();
    shape.setCornerRadius(radius);
    view.setBackground(shape);
  }

  /** Sets the colour of the view's background, keeping a rounded shape set before. */
  public static void setBackgroundColor(View view, int color) {
    if (view.getBackground() instanceof GradientDrawable) {
      ((GradientDrawable) view.getBackground()).setColor(color);
    } else {
      view.setBackgroundColor(color);
    }
  }

  public static Object last(List list) {
    return list.isEmpty() ? null : list.get(list.size() - 1);
  }

  /** Gives the button its normal image and, while pressed, the down image. */
  public static void setStateImages(ImageView button, int normalRes, int pressedRes, int disabledRes) {
    if (button == null) {
      return;
    }
    StateListDrawable states = new StateListDrawable();
    states.addState(new int[] {android.R.attr.state_pressed}, button.getContext().getDrawable(pressedRes));
    if (disabledRes != 0) {
      states.addState(new int[] {-android.R.attr.state_enabled}, button.getContext().getDrawable(disabledRes));
    }
    states.addState(new int[0], button.getContext().getDrawable(normalRes));
    button.setImageDrawable(states);
  }

  /** Now. */
  public static Date newDate() {
    return new Date();
  }

  /** Sets target to the source's time; with dayOnly, to the start of its day. */
  public static void copyDate(Date target, Date source, boolean dayOnly) {
    long time = source.getTime();
    if (dayOnly) {
      java.util.Calendar day = java.util.Calendar.getInstance();
      day.setTime(source);
      day.set(java.util.Calendar.HOUR_OF_DAY, 0);
      day.set(java.util.Calendar.MINUTE, 0);
      day.set(java.util.Calendar.SECOND, 0);
      day.set(java.util.Calendar.MILLISECOND, 0);
      time = day.getTimeInMillis();
    }
    target.setTime(time);
  }
}
