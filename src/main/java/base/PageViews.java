package base;

import android.view.View;

/** The views every page has. */
public class PageViews {
  public View rootView;
}
