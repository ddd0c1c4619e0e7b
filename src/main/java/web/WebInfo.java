package web;

/** A web page to show for a broker. */
public class WebInfo {
  public final String brokerId;
  public final String url;

  public WebInfo(String brokerId, String url) {
    this.brokerId = brokerId;
    this.url = url;
  }
}
