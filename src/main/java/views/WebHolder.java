package views;

/** A web page's views: the WebView, its progress bar and the service-unavailable label. */
public class WebHolder {
  public Object webView;
  public Object progressBar;
  public Object serviceLabel;
}
