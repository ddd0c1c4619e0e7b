/*
 * Forwards a web view's load progress to the fundamentals fragment's progress bar, only for kind
 * 0. Other kinds ignore progress.
 */
package app.quote;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** Kind 0: the fundamentals page's load progress on its progress bar, hidden when done. */
public class WebChromeHandler extends WebChromeClient {
  public final FundamentalFragment owner;
  public final int kind;

  public WebChromeHandler(FundamentalFragment owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    ProgressBar bar = (ProgressBar) owner.webHolder.progressBar;
    if (kind == 0 && bar != null) {
      bar.setProgress(newProgress);
      // The bar is visible at any value below 100, e.g. at 40, and is hidden once loading reaches
      // 100.
      bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
  }
}
