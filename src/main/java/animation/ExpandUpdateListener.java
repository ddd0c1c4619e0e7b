/*
 * Makes an animation's current value the height of the portfolio's key/value panel, but only for
 * type 2; any other type leaves the panel alone.
 */
package animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.portfolio.PortfolioView;

/** Case 2: the portfolio's key/value panel takes the animated height. */
public final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  private final int type;
  private final PortfolioView owner;

  public ExpandUpdateListener(int type, PortfolioView owner) {
    this.type = type;
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    if (type == 2) {
      ViewGroup.LayoutParams params = owner.panelView.getLayoutParams();
      // The cast needs an int-valued animator such as ValueAnimator.ofInt; a float animator's
      // value would throw ClassCastException here.
      params.height = (Integer) animation.getAnimatedValue();
      // Setting the params back makes the view lay out again at the new height.
      owner.panelView.setLayoutParams(params);
    }
  }
}
