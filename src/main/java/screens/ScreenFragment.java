package screens;

import base.BaseFragment;

/** A page whose redraw is due (updatePending, set by DispatchRunnable kind 16) when it is next shown. */
public class ScreenFragment extends BaseFragment {
  @Override
  public void onPageActivated() {
    super.onPageActivated();
    if (updatePending) {
      updatePending = false;
      onPageShown();
    }
  }
}
