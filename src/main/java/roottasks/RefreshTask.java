package roottasks;

import android.view.View;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

/** Kind 0 shows or hides the AI-chat button; kind 1 lays the shell out for the orientation. */
public class RefreshTask implements Runnable {
  private final RootMXViewCtrl owner;
  private final boolean flag;
  private final int kind;

  public RefreshTask(RootMXViewCtrl owner, boolean flag, int kind) {
    this.owner = owner;
    this.flag = flag;
    this.kind = kind;
  }

  @Override
  public void run() {
    View view = kind == 0 ? owner.views.aiChatButton : owner.views.menu;
    if (view != null) {
      // kind 1: the menu shows in portrait only
      view.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
  }
}
