package stream;

import network.NetworkMgr;

import org.json.JSONException;
import org.json.JSONObject;

import transport.HttpRequester;
import transport.SocketClient;

/**
 * A quote stream connection (info, CCOG, FreeInfo or G2). login() opens it and sends the login;
 * the answer, the quotes and the end of the connection go to the listener.
 */
public class StreamClient extends SocketClient {
  public NetworkMgr listener;
  public HttpRequester requester;
  public boolean freeMode;
  public boolean secure;
  public int options;
  public String lastUser, lastPassword, lastToken;
  public String clientVersion;
  public String subscription;
  /** The pending HTTP logon's request id. */
  public long requestId = Long.MIN_VALUE;

  public StreamClient(int port, String host) {
    this.port = port;
    this.host = host;
  }

  public StreamClient(int port, int timeout, String host) {
    this(port, host);
    if (timeout > 0) {
      this.timeout = timeout;
    }
  }

  public void setOptions(int options) {
    this.options = options;
  }

  /**
   * Logs in: type 1 or 2 with a password, 4 with a token. Returns whether the login went out.
   */
  public boolean login(int type, String user, String credential, String version, String subscription) {
    lastUser = user;
    if (type == 4) {
      lastToken = credential;
    } else {
      lastPassword = credential;
    }
    clientVersion = version;
    this.subscription = subscription;
    if (!open()) {
      return false;
    }
    try {
      return send(message("login").put("service", freeMode ? "freeinfo" : "info").put("type", type)
          .put("user", user).put("cred", credential).put("version", version)
          .put("sub", subscription).put("options", options));
    } catch (JSONException e) {
      return false;
    }
  }

  /** Opens the G2 stream at endpoint (host:port). */
  public boolean connect(long id, String endpoint, int timeoutSeconds) {
    int colon = endpoint == null ? -1 : endpoint.lastIndexOf(':');
    if (colon < 0) {
      return false;
    }
    host = endpoint.substring(0, colon);
    port = Integer.parseInt(endpoint.substring(colon + 1));
    if (timeoutSeconds > 0) {
      timeout = timeoutSeconds;
    }
    try {
      return open() && send(message("connect").put("service", "g2").put("id", id));
    } catch (JSONException e) {
      return false;
    }
  }

  /** Asks for a symbol's quote and its updates. */
  public boolean requestQuote(String symbol) {
    try {
      return send(message("quote").put("symbol", symbol));
    } catch (JSONException e) {
      return false;
    }
  }

  /** The HTTP logon's answer: "OK <token>" logs in to the stream with the token. */
  public void onHttpResponse(long id, int kind, int status, String body) {
    if (id != requestId) {
      return;
    }
    requestId = Long.MIN_VALUE;
    if (status == 200 && body != null && body.startsWith("OK ")) {
      if (login(4, lastUser, body.substring(3).trim(), clientVersion, subscription)) {
        return;
      }
    }
    listener.onStreamLogin(this, false, 11, "Info Logon Fail");
  }

  @Override
  protected void onMessage(JSONObject message) {
    switch (message.optString("op")) {
      case "login":
        listener.onStreamLogin(this, message.optBoolean("ok"), message.optInt("code", 11), message.optString("msg"));
        break;
      case "connect":
        listener.onStreamLogin(this, message.optBoolean("ok"), 6, message.optString("msg"));
        break;
      case "quote":
      case "tlog":
      case "fundflow":
      case "meter":
        listener.onQuote(this, message);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onClosed() {
    listener.onStreamClosed(this);
  }
}
