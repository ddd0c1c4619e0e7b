/*
 * Handles the drop of a drag on the AI-chat button: the drop point, less the offset where the drag
 * began, is stored as the drag point on the shared AppContext, and its observers of
 * QuoteField.DragPoint are told.
 */
package roottasks;

import android.graphics.Rect;
import android.view.DragEvent;
import android.view.View;

import core.AppContext;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.QuoteField;

/** Drops the dragged AI-chat button inside the visible frame, keeping the margins. */
public class DragListener implements View.OnDragListener {
  private final RootMXViewCtrl owner;
  private final Rect frame;
  private final float marginX;
  private final float marginY;

  public DragListener(RootMXViewCtrl owner, Rect frame, float marginX, float marginY) {
    this.owner = owner;
    this.frame = frame;
    this.marginX = marginX;
    this.marginY = marginY;
  }

  @Override
  public boolean onDrag(View view, DragEvent event) {
    if (event.getAction() == DragEvent.ACTION_DROP) {
      AppContext context = owner.appCtx;
      float x = event.getX() - owner.dragStartX;
      float y = event.getY() - owner.dragStartY;
      // Frame left is the floor, right less marginX the ceiling; e.g. frame 0 to 1080, marginX
      // 120, x 1050 gives 960; if the frame is narrower than the margin, max wins and the result
      // is frame.left.
      context.dragX = Math.max(frame.left, Math.min(x, frame.right - marginX));
      context.dragY = Math.max(frame.top, Math.min(y, frame.bottom - marginY));
      context.notifyChanged(QuoteField.DragPoint);
    }
    // True for every event, including ACTION_DRAG_STARTED, so the view keeps getting the drag's
    // later events up to the drop.
    return true;
  }
}
