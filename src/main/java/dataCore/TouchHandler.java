/*
 * Starts a drag-and-drop of the AI-chat button once a finger moves past the system touch slop from
 * where it went down. The down position is stored on the owning RootMXViewCtrl, so a down must
 * come before a move. A down is never consumed, so taps reach the button's click listener.
 */
package dataCore;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

/** Kind 1: the AI-chat button; a tap is left to its click, a move starts dragging it. */
public class TouchHandler implements View.OnTouchListener {
  private final int kind;
  private final RootMXViewCtrl owner;

  public TouchHandler(int kind, RootMXViewCtrl owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (kind != 1) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        owner.dragStartX = event.getX();
        owner.dragStartY = event.getY();
        return false;
      case MotionEvent.ACTION_MOVE:
        float slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        // A move that stays within the slop on both axes still counts as a tap, so it returns
        // false.
        if (Math.abs(event.getX() - owner.dragStartX) > slop
            || Math.abs(event.getY() - owner.dragStartY) > slop) {
          view.startDragAndDrop(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), view, 0);
          return true;
        }
        return false;
      default:
        return false;
    }
  }
}
