package widgets;

import android.content.Context;
import android.util.AttributeSet;

/** An indicator icon that turns to show a state (the account type). */
public class AnimTarget extends android.widget.ImageView {
  public AnimTarget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
