package roottasks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import fieldCore.ViewKey;

/** Kind 0: a trading channel ended, so every page goes and the Main page opens. */
public class ClearTask implements Runnable {
  private final RootMXViewCtrl owner;
  private final int kind;

  public ClearTask(RootMXViewCtrl owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void run() {
    FragmentManager manager = owner.getSupportFragmentManager();
    if (manager.isStateSaved()) {
      return;
    }
    // another end's Main page may still be pending: it is cleared with the rest
    manager.executePendingTransactions();
    FragmentTransaction transaction = manager.beginTransaction();
    for (Fragment f : manager.getFragments()) {
      transaction.remove(f);
    }
    transaction.commitNow();
    synchronized (owner.viewStack) {
      owner.viewStack.clear();
    }
    owner.popupFragment = null;
    owner.navigateTo(ViewKey.Main, null);
    owner.refreshAIChatButton();
    owner.updateMenu();
  }
}
