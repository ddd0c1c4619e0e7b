package session;

import fieldCore.ConnectionState;
import network.NetworkMgr;

/**
 * The session's credentials and the state of each stream and feed. A state change is handed to the
 * network manager, which acts on it.
 */
public class SessionInfo {
  public NetworkMgr listener;
  public ConnectionState ccogState = ConnectionState.None, g2State = ConnectionState.None, infoState = ConnectionState.None,
      freeInfoState = ConnectionState.None, ffState = ConnectionState.None, sofState = ConnectionState.None;
  /** Seconds before a failed stream or feed tries again; each try doubles it up to 60. */
  public int ccogRetryDelay = 5, g2RetryDelay = 5, infoRetryDelay = 5, freeInfoRetryDelay = 5, ffRetryDelay = 5,
      sofRetryDelay = 5;
  public String loginId, password, ssoToken, deviceToken, ssParams, groupId;
  public int connectOptions;
  public int streamTimeout = 30;
  public int networkMode;
  public String ffUserId, ffAccount, ffPassword, ffBrokerId, ffToken, ffExtra;
  public String sofUserId, sofAccount, sofPassword, sofBrokerId, sofToken, sofExtra;

  public void setCcogState(ConnectionState state) {
    ccogState = state;
    changed("ccog", state);
  }

  public void setG2State(ConnectionState state) {
    g2State = state;
    changed("g2", state);
  }

  public void setInfoState(ConnectionState state) {
    infoState = state;
    changed("info", state);
  }

  public void setFreeInfoState(ConnectionState state) {
    freeInfoState = state;
    changed("freeInfo", state);
  }

  public void setFfState(ConnectionState state) {
    ffState = state;
    changed("ff", state);
  }

  public void setSofState(ConnectionState state) {
    sofState = state;
    changed("sof", state);
  }

  private void changed(String stream, ConnectionState state) {
    if (listener != null) {
      listener.onStateChanged(stream, state);
    }
  }
}
