package styles;

import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import java.util.Date;
import java.util.List;

public class ViewStyles {
  /** True for no date or the zero date. */
  public static boolean isEmptyDate(Date date) {
    return date == null || date.getTime() == 0;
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
}
