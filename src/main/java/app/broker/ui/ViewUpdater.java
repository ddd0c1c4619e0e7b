package app.broker.ui;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/**
 * Lays out one of the broker page's two side-by-side containers. Mode 0: the container takes the
 * scroll view's width, and the web container gets its web view. Mode 1: scrolls the container
 * into view.
 */
public final class ViewUpdater implements Runnable {
  private final BrokerListFragment owner;
  private final ViewGroup container;
  private final int mode;

  public ViewUpdater(BrokerListFragment owner, ViewGroup container, int mode) {
    this.owner = owner;
    this.container = container;
    this.mode = mode;
  }

  @Override
  public void run() {
    CustHorizontalScrollView scroll = owner.views.scrollView;
    if (container == null || scroll == null) {
      return;
    }
    if (mode == 0) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
      params.width = scroll.getWidth() > 0 ? scroll.getWidth() : scroll.getResources().getDisplayMetrics().widthPixels;
      container.setLayoutParams(params);
      if (container == owner.views.webContainer && owner.webView == null) {
        owner.webView = new WebView(container.getContext());
        container.addView(owner.webView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }
    } else {
      scroll.smoothScrollTo(container.getLeft(), 0);
    }
  }
}
