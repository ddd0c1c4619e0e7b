/*
 * Places the AI-chat button at the drag point held on AppContext, bounded by the root view's
 * current size; only upper limits are applied here.
 */
package roottasks;

import android.view.View;

import core.AppContext;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

/** Moves the AI-chat button to the drag point, at least the margins inside the root view. */
public class LayoutTask implements Runnable {
  private final RootMXViewCtrl owner;
  private final float marginX;
  private final float marginY;

  public LayoutTask(RootMXViewCtrl owner, float marginX, float marginY) {
    this.owner = owner;
    this.marginX = marginX;
    this.marginY = marginY;
  }

  @Override
  public void run() {
    View button = owner.views.aiChatButton;
    View root = owner.views.navCtrl;
    AppContext context = owner.appCtx;
    // A negative dragX leaves the button where it is, as does a shell whose views are not yet set.
    if (button == null || root == null || context.dragX < 0) {
      return;
    }
    // Math.max(0, ...) keeps the limit at zero when the root is smaller than the margin, e.g.
    // before layout when getWidth() is 0.
    float maxX = Math.max(0, root.getWidth() - marginX);
    float maxY = Math.max(0, root.getHeight() - marginY);
    button.setX(Math.min(context.dragX, maxX));
    button.setY(Math.min(context.dragY, maxY));
  }
}
