package bridge;

import android.net.Uri;
import android.webkit.WebView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;

import app.quote.FundamentalFragment;

/** Messages a web page posts to the app. Kind 1: the fundamentals widget names a stock to show. */
public class JsMessageListener implements WebViewCompat.WebMessageListener {
  public final int kind;
  public final Object owner;

  public JsMessageListener(int kind, Object owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame,
      JavaScriptReplyProxy replyProxy) {
    if (kind == 1 && message.getData() != null) {
      ((FundamentalFragment) owner).setData(message.getData(), true);
    }
  }
}
