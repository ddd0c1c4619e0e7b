package styles;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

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
    if (LOOKS.containsKey(view)) {
      look(view).radius = radius;
      applyLook(view);
      return;
    }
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
      Calendar day = Calendar.getInstance();
      day.setTime(source);
      day.set(Calendar.HOUR_OF_DAY, 0);
      day.set(Calendar.MINUTE, 0);
      day.set(Calendar.SECOND, 0);
      day.set(Calendar.MILLISECOND, 0);
      time = day.getTimeInMillis();
    }
    target.setTime(time);
  }

  public static Date dateOf(long time) {
    return new Date(time);
  }

  /** Moves the date by days (negative: back). */
  public static void addDays(int days, Date date) {
    Calendar day = Calendar.getInstance();
    day.setTime(date);
    day.add(Calendar.DAY_OF_MONTH, days);
    date.setTime(day.getTimeInMillis());
  }

  /** Moves the date by days, forward or (back set) backward. */
  public static void adjustDate(Date date, int days, boolean back) {
    addDays(back ? -days : days, date);
  }

  public static Object firstOf(List list) {
    return list.isEmpty() ? null : list.get(0);
  }

  /** A button's look: border, corner radius and fill per state (1 normal, 2 pressed, 3 disabled). */
  private static final class Look {
    int border;
    int borderColor;
    float radius;
    final int[] fills = new int[4];
  }

  private static final Map<View, Look> LOOKS = new WeakHashMap<>();

  private static Look look(View view) {
    Look look = LOOKS.get(view);
    if (look == null) {
      look = new Look();
      if (view.getBackground() instanceof GradientDrawable) {
        look.radius = ((GradientDrawable) view.getBackground()).getCornerRadius();
      }
      LOOKS.put(view, look);
    }
    return look;
  }

  private static GradientDrawable shape(Look look, int fill) {
    GradientDrawable shape = new GradientDrawable();
    shape.setColor(fill);
    shape.setCornerRadius(look.radius);
    if (look.border > 0) {
      shape.setStroke(look.border, look.borderColor);
    }
    return shape;
  }

  private static void applyLook(View view) {
    Look look = look(view);
    StateListDrawable states = new StateListDrawable();
    states.addState(new int[] {android.R.attr.state_pressed}, shape(look, look.fills[2]));
    states.addState(new int[] {-android.R.attr.state_enabled}, shape(look, look.fills[3]));
    states.addState(new int[0], shape(look, look.fills[1]));
    view.setBackground(states);
  }

  public static void setBorder(View view, int width, int color) {
    look(view).border = width;
    look(view).borderColor = color;
    applyLook(view);
  }

  /** The fill colour of a state: 1 normal, 2 pressed, 3 disabled. */
  public static void setStateColor(View view, int color, int state) {
    look(view).fills[state] = color;
    applyLook(view);
  }

  /** Puts the image, width x height pixels, beside the text: 0 right, 1 left. */
  public static void setCompoundDrawable(TextView view, int width, int height, int position, int imageRes) {
    Drawable image = view.getContext().getDrawable(imageRes);
    image.setBounds(0, 0, width, height);
    view.setCompoundDrawables(position == 1 ? image : null, null, position == 0 ? image : null, null);
  }
}
