package pages;

import base.BaseFragment;
import fieldCore.ViewKey;
import nav.NavArgs;

/** Navigation requests from pages and the menu. */
public interface NavCallbacks {
  void onNavigate(ViewKey key, NavArgs args);

  void goTo(ViewKey key);

  void dismissFragment(BaseFragment page);
}
