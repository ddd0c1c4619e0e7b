/*
 * Sends a login message over a socket connection and routes the server's replies to a NetworkMgr
 * listener. Login replies go to onFeedLogin, all other messages to onFeedMessage, and a closed
 * connection to onFeedClosed. The listener must be set before login, because every path calls it.
 */
package feed;

import network.NetworkMgr;

import org.json.JSONException;
import org.json.JSONObject;

import transport.SocketClient;

/** A trading feed connection (FF for securities, SOF for derivatives). */
public class FeedClient extends SocketClient {
  public final String name;
  public NetworkMgr listener;
  public String appCode, appVersion, buildNumber, deviceId;
  public int networkType;
  public int marketMode;

  public FeedClient(String name) {
    this.name = name;
  }

  /** Opens the feed and logs in with a password or a session token; the answer goes to the listener. */
  public void login(String brokerId, String userId, String account, String password, String deviceToken,
      String token, String extra) {
    boolean sent = false;
    if (open()) {
      try {
        sent = send(message("login").put("service", name).put("broker", brokerId).put("user", userId)
            .put("account", account).put("password", password).put("token", token).put("extra", extra)
            .put("app", appCode).put("version", appVersion).put("build", buildNumber).put("device", deviceId)
            .put("network", networkType).put("market", marketMode));
      } catch (JSONException e) {
        sent = false;
      }
    }
    // A failed open and a failed send are both reported as a login failure with code 11, so the
    // listener handles every failure the same way.
    if (!sent) {
      listener.onFeedLogin(this, false, 11, "Cannot reach the trading server", null);
    }
  }

  @Override
  protected void onMessage(JSONObject message) {
    if ("login".equals(message.optString("op"))) {
      // A reply without a code is reported as 11, the same code a failed send gives.
      listener.onFeedLogin(this, message.optBoolean("ok"), message.optInt("code", 11), message.optString("msg"),
          message);
    } else {
      listener.onFeedMessage(this, message);
    }
  }

  @Override
  protected void onClosed() {
    listener.onFeedClosed(this);
  }
}
