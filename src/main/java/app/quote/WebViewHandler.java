/*
 * Serves the fundamentals web view. Every request, whatever the kind, is first offered to the
 * asset loader. For kind 0, a main-frame load error switches the owner to its unavailable state,
 * and a finished page hides the progress bar.
 */
package app.quote;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

/**
 * Kind 0: the fundamentals page's client: the app's /assets/ and /res/ paths come from the asset
 * loader; a failed main page shows the service-unavailable label.
 */
public class WebViewHandler extends WebViewClient {
  public final FundamentalFragment owner;
  public final WebViewAssetLoader loader;
  public final int kind;

  public WebViewHandler(FundamentalFragment owner, WebViewAssetLoader loader, int kind) {
    this.owner = owner;
    this.loader = loader;
    this.kind = kind;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    // The loader answers only the paths it handles and gives null for the rest, which lets the web
    // view fetch those itself.
    return loader.shouldInterceptRequest(request.getUrl());
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    // Errors on sub-resources such as an image are ignored; only a failed main page hides the
    // content.
    if (kind == 0 && request.isForMainFrame()) {
      owner.showPage(false);
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // The bar is hidden here as well as when progress reaches 100.
    if (kind == 0 && owner.webHolder.progressBar != null) {
      ((View) owner.webHolder.progressBar).setVisibility(View.GONE);
    }
  }
}
