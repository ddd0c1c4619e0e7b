package page;

import android.app.Activity;

import app.AppSession;
import app.PageFactory;

/** The page's links to the app: the page factory and the screen orientation. */
public class PageController {
  public final PageFactory pageFactory = AppSession.instance.fragmentFactory;
  private final BasePage page;

  public PageController(BasePage page) {
    this.page = page;
  }

  /** Asks for an orientation: 0 landscape, 1 portrait (ActivityInfo.SCREEN_ORIENTATION_*). */
  public void setOrientation(int orientation) {
    Activity activity = page.getActivity();
    if (activity != null) {
      activity.setRequestedOrientation(orientation);
    }
  }
}
