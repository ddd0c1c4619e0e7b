package app.broker.ui;

import android.view.View;
import android.webkit.WebView;

/**
 * The broker page's UI steps. 0 redraws the broker list, 1 empties the web view, 2 shows the
 * buttons of the shown container (Back on the web page, Refresh on the list).
 */
public final class BrokerRunnable implements Runnable {
  private final BrokerListFragment owner;
  private final int kind;

  public BrokerRunnable(BrokerListFragment owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void run() {
    switch (kind) {
      case 0:
        if (owner.brokerListFragment != null) {
          owner.brokerListFragment.updateList();
        }
        break;
      case 1: {
        WebView web = owner.webView;
        if (web != null) {
          web.stopLoading();
          web.loadUrl("about:blank");
          web.clearHistory();
        }
        break;
      }
      default:
        if (owner.views.backButton != null) {
          owner.views.backButton.setVisibility(owner.showWebView ? View.VISIBLE : View.GONE);
        }
        if (owner.views.refreshButton != null) {
          owner.views.refreshButton.setVisibility(owner.showWebView ? View.GONE : View.VISIBLE);
        }
        break;
    }
  }
}
