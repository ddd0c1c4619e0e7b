/*
 * A horizontal scroll view that, when a drag ends, settles on the pane whose left edge is nearest
 * the current scroll position, provided its first child is a ViewGroup holding the panes.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/** A horizontal scroll view over side-by-side panes. */
public class CustHorizontalScrollView extends HorizontalScrollView {
  /** When set, a drag ends by scrolling on to the nearest pane. */
  public boolean autoScrollEnabled = true;

  public CustHorizontalScrollView(Context context) {
    super(context);
  }

  public CustHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The base view handles the event first, and its result is returned unchanged whether or not a
    // snap follows.
    boolean handled = super.onTouchEvent(event);
    int action = event.getActionMasked();
    if (autoScrollEnabled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
      ViewGroup panes = (ViewGroup) getChildAt(0);
      // The target starts at 0, and a pane replaces it only when strictly closer, so ties keep the
      // earlier one; e.g. with scrollX 250 and panes at 0, 300 and 600, the distances are 250, 50
      // and 350, so the view scrolls to 300.
      int target = 0;
      for (int i = 0; i < panes.getChildCount(); i++) {
        View pane = panes.getChildAt(i);
        if (Math.abs(pane.getLeft() - getScrollX()) < Math.abs(target - getScrollX())) {
          target = pane.getLeft();
        }
      }
      smoothScrollTo(target, 0);
    }
    return handled;
  }
}
