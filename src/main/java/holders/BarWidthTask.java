/*
 * Animates a fund-flow bar's LinearLayout weight from its current value to the given fraction over
 * durationMillis, so the bar's share of its row changes smoothly, for example from 0.2 to 0.6.
 */
package holders;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;

/** Grows or shrinks a fund-flow bar to its share of the row over the duration. */
public class BarWidthTask implements Runnable {
  public final UCFundFlowBarView owner;
  public final double fraction;
  public final int durationMillis;
  public final View bar;

  public BarWidthTask(UCFundFlowBarView owner, double fraction, int durationMillis, View bar) {
    this.owner = owner;
    this.fraction = fraction;
    this.durationMillis = durationMillis;
    this.bar = bar;
  }

  @Override
  public void run() {
    // Without a bar the run does nothing.
    if (bar == null) {
      return;
    }
    // The cast needs the bar to sit in a LinearLayout; one params object is changed on every
    // frame.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
    ValueAnimator animator = ValueAnimator.ofFloat(params.weight, (float) fraction);
    animator.setDuration(durationMillis);
    animator.addUpdateListener(a -> {
      params.weight = (float) a.getAnimatedValue();
      // Setting the params again requests a new layout; changing the weight alone would not redraw
      // the bar.
      bar.setLayoutParams(params);
    });
    animator.start();
  }
}
