package roottasks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.login.AnimRes;
import base.BaseFragment;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import dataCore.UpdateTask;
import formatUtils.UiUtil;

import java.util.List;

/**
 * Kind 0 dismisses a page (null: the top one), sliding it out when animated, and refreshes the
 * page below. Kind 1 tells a page that it is covered (true) or leaves the stack (false).
 */
public class FragmentTask implements Runnable {
  private final RootMXViewCtrl owner;
  private final Fragment fragment;
  private final boolean flag;
  private final int kind;

  public FragmentTask(RootMXViewCtrl owner, Fragment fragment, boolean flag, int kind) {
    this.owner = owner;
    this.fragment = fragment;
    this.flag = flag;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 1) {
      if (fragment instanceof BaseFragment) {
        ((BaseFragment) fragment).onPageDeactivated(flag);
      }
      return;
    }
    FragmentManager manager = owner.getSupportFragmentManager();
    List<Fragment> fragments = manager.getFragments();
    Fragment page = fragment != null ? fragment : (fragments.isEmpty() ? null : fragments.get(fragments.size() - 1));
    if (page == null || !fragments.contains(page) || manager.isStateSaved()) {
      return;
    }
    int index = fragments.indexOf(page);
    if (flag) {
      manager.beginTransaction().setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right)
          .remove(page).commitNow();
    } else {
      manager.beginTransaction().remove(page).commitNow();
    }
    // The stack holds one key per page in the order the pages were added, so the dismissed
    // page's key sits at its index, whatever was pushed since this task was posted.
    synchronized (owner.viewStack) {
      if (index < owner.viewStack.size() && owner.viewStack.size() > 1) {
        owner.viewStack.remove(index);
      }
    }
    owner.refreshAIChatButton();
    fragments = manager.getFragments();
    if (!fragments.isEmpty()) {
      UiUtil.post(new UpdateTask(fragments.get(fragments.size() - 1), true, 3));
    }
    owner.updateMenu();
  }
}
