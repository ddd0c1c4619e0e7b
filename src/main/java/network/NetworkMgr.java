/*
 * Coordinates four streams (ccog, info, freeInfo, g2) and two feeds (ff, sof) through their states
 * in SessionInfo, which this manager listens to; onStateChanged's switch turns each new state into
 * an action. Login and close answers are posted to delegate.handler before any state is touched,
 * so session state changes on that one thread. The constructor installs QuoteFeed's requester and
 * sender, which route through whichever quote stream is connected at the time. Feeds gate streams:
 * a feed login supplies the ssoToken that info and CCOG log in with, and g2 waits for sof to be
 * Connected.
 */
package network;

import account.AccountInfo;
import accounts.AccountSession;
import app.AppSession;
import app.login.SwitchMaps;
import appstate.AppContext2;
import com.taltelin.mobilecore.AppCoreDelegate;
import config.ServerConfig;
import feed.FeedClient;
import fieldCore.ConnStatus;
import fieldCore.ConnectionState;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import prefs.UserPrefs;
import quoteModel.QuoteFeed;
import session.SessionInfo;
import stream.StreamClient;
import textutil.StringUtils;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the streams and feeds: a stream whose state becomes Connecting gets its login task on the
 * core's thread; the answers move the states on, show them in AppContext2 and retry failed streams
 * after their back-off delay. Quotes go to the QuoteFeed, feed messages to the account.
 */
public class NetworkMgr {
  /**
   * Shared by every caller of nextRequestId; atomic so ids stay unique across threads, and the
   * first id handed out is 1.
   */
  private final AtomicLong requestIds = new AtomicLong();
  public final AppCoreDelegate delegate;
  public final SessionInfo sessionInfo;
  public final AccountInfo accountInfo = AccountInfo.instance;
  public final AppSession appSession = AppSession.instance;
  public final ServerConfig serverConfig = ServerConfig.instance;
  /**
   * Same instance as serverConfig; only its endpoint is read here, to decide whether the
   * trade-request client exists.
   */
  public final ServerConfig g2Settings = ServerConfig.instance;
  /**
   * The callbacks tell which stream answered by comparing the client they get with these fields by
   * identity.
   */
  public StreamClient ccogClient, infoClient, freeInfoClient, g2Stream;
  public FeedClient ffClient, sofClient;
  public long ccogRequestId, g2RequestId, freeInfoRequestId;

  public NetworkMgr(AppCoreDelegate delegate, SessionInfo sessionInfo) {
    this.delegate = delegate;
    this.sessionInfo = sessionInfo;
    // Makes this manager the session's listener, so it hears the state changes that the session's
    // setters report.
    sessionInfo.listener = this;
    // The client is picked when the posted task runs, so a request made while no quote stream is
    // Connected is dropped; onStateChanged asks again for every QuoteFeed symbol once a quote
    // stream connects.
    QuoteFeed.requester = symbol -> delegate.handler.post(() -> {
      StreamClient client = quoteClient();
      if (client != null) {
        client.requestQuote(symbol);
      }
    });
    // Raw requests take the same route and are dropped in the same way when neither quote stream
    // is Connected.
    QuoteFeed.sender = request -> delegate.handler.post(() -> {
      StreamClient client = quoteClient();
      if (client != null) {
        client.send(request);
      }
    });
  }

  /** The stream quotes come from: the signed-in info stream, else the free one. */
  StreamClient quoteClient() {
    // The signed-in stream wins when both are connected; null comes back when neither is.
    if (sessionInfo.infoState == ConnectionState.Connected) {
      return infoClient;
    }
    return sessionInfo.freeInfoState == ConnectionState.Connected ? freeInfoClient : null;
  }

  /**
   * The owner plays no part: one counter serves all owners, giving 1, then 2, and so on.
   */
  public long nextRequestId(Object owner) {
    return requestIds.incrementAndGet();
  }

  /** 0 any network, 1 Wi-Fi only, 2 mobile only. */
  public static int toNetworkType(int networkMode) {
    // Any value outside 0..2 falls back to 0; for example 5 or -1 gives 0, while 2 stays 2.
    return networkMode >= 0 && networkMode <= 2 ? networkMode : 0;
  }

  /** Starts every stream and feed that has what it needs to log in. */
  public void checkConnections() {
    // Every stream here starts only from None, so calling this again leaves a stream that is
    // connecting, connected, closed or failed as it is.
    if (sessionInfo.freeInfoState == ConnectionState.None && !StringUtils.isEmpty(accountInfo.freeInfoUser)) {
      sessionInfo.setFreeInfoState(ConnectionState.Connecting);
    }
    // The info stream needs an SSO token or a password, plus a port above zero; CCOG needs the
    // token itself.
    boolean infoCredentials = !StringUtils.isEmpty(sessionInfo.ssoToken) || !StringUtils.isEmpty(sessionInfo.password);
    if (sessionInfo.infoState == ConnectionState.None && infoCredentials && serverConfig.infoPort > 0) {
      sessionInfo.setInfoState(ConnectionState.Connecting);
    }
    if (sessionInfo.ccogState == ConnectionState.None && !StringUtils.isEmpty(sessionInfo.ssoToken) && serverConfig.ccogPort > 0) {
      sessionInfo.setCcogState(ConnectionState.Connecting);
    }
    // the trade-request stream serves the derivatives account once it is signed in
    if (g2Stream == null && !StringUtils.isEmpty(g2Settings.endpoint)) {
      // Built once, and only when an endpoint is configured; creating it does not connect it.
      g2Stream = new StreamClient(0, null);
      g2Stream.listener = this;
    }
    // g2 waits for sof to be Connected; the Connected branch of onStateChanged calls this method
    // again for ff and sof, which is what later starts g2.
    if (sessionInfo.g2State == ConnectionState.None && g2Stream != null && sessionInfo.sofState == ConnectionState.Connected) {
      sessionInfo.setG2State(ConnectionState.Connecting);
    }
    // Feeds start from their stored session tokens; a failed feed login clears its token, so later
    // checks do not start that feed again.
    if (sessionInfo.ffState == ConnectionState.None && !StringUtils.isEmpty(sessionInfo.ffToken)) {
      sessionInfo.setFfState(ConnectionState.Connecting);
    }
    if (sessionInfo.sofState == ConnectionState.None && !StringUtils.isEmpty(sessionInfo.sofToken)) {
      sessionInfo.setSofState(ConnectionState.Connecting);
    }
  }

  /** Closes every stream and feed and starts again; the feeds log in again with their session tokens. */
  public void restart(boolean keepFeeds, boolean check) {
    // With keepFeeds set, the feeds stay Connected with their tokens, so the check inside
    // reconnectStreams can put g2 straight back to Connecting once g2Stream exists.
    reconnectStreams(false);
    if (!keepFeeds) {
      reconnectFeeds(Boolean.FALSE);
    }
    if (check) {
      checkConnections();
    }
  }

  public void reconnectStreams(boolean check) {
    // Fields that are null are skipped; the client objects themselves stay in their fields.
    for (StreamClient client : new StreamClient[] {ccogClient, infoClient, freeInfoClient, g2Stream}) {
      if (client != null) {
        client.close();
      }
    }
    // The states are written directly rather than through the setters; checkConnections then moves
    // each stream that qualifies from None to Connecting.
    sessionInfo.ccogState = sessionInfo.infoState = sessionInfo.freeInfoState = sessionInfo.g2State = ConnectionState.None;
    checkConnections();
  }

  public void reconnectFeeds(Boolean check) {
    for (FeedClient client : new FeedClient[] {ffClient, sofClient}) {
      if (client != null) {
        client.close();
      }
    }
    // With sof back at None, g2 cannot start again until sof reaches Connected.
    sessionInfo.ffState = sessionInfo.sofState = ConnectionState.None;
    checkConnections();
  }

  /**
   * A login failure only records Failed; the shown status and the delayed retry come from
   * onStateChanged's Failed branch.
   */
  public void onCcogLoginFailed(StreamClient client, int code, String message, Object extra) {
    sessionInfo.setCcogState(ConnectionState.Failed);
  }

  public void onInfoLoginFailed(StreamClient client, int code, String message, Object extra, Object more) {
    sessionInfo.setInfoState(ConnectionState.Failed);
  }

  public void onFreeInfoLoginFailed(StreamClient client, int code, String message, Object extra, Object more) {
    sessionInfo.setFreeInfoState(ConnectionState.Failed);
  }

  public void onG2LoginFailed(int code, Object extra) {
    sessionInfo.setG2State(ConnectionState.Failed);
  }

  /** A stream's login answer, on the stream's thread. */
  public void onStreamLogin(StreamClient client, boolean ok, int code, String message) {
    // The client is matched by identity; a client that matches none of the fields changes no
    // state.
    delegate.handler.post(() -> {
      if (client == freeInfoClient) {
        sessionInfo.setFreeInfoState(ok ? ConnectionState.Connected : ConnectionState.Failed);
      } else if (client == infoClient) {
        sessionInfo.setInfoState(ok ? ConnectionState.Connected : ConnectionState.Failed);
      } else if (client == ccogClient) {
        sessionInfo.setCcogState(ok ? ConnectionState.Connected : ConnectionState.Failed);
      } else if (client == g2Stream) {
        sessionInfo.setG2State(ok ? ConnectionState.Connected : ConnectionState.Failed);
      }
    });
  }

  public void onStreamClosed(StreamClient client) {
    // A closed stream takes the same route; Closed leads to a delayed retry in onStateChanged.
    delegate.handler.post(() -> {
      if (client == freeInfoClient) {
        sessionInfo.setFreeInfoState(ConnectionState.Closed);
      } else if (client == infoClient) {
        sessionInfo.setInfoState(ConnectionState.Closed);
      } else if (client == ccogClient) {
        sessionInfo.setCcogState(ConnectionState.Closed);
      } else if (client == g2Stream) {
        sessionInfo.setG2State(ConnectionState.Closed);
      }
    });
  }

  /** A quote stream's message: to the QuoteFeed, and its time to the status bar. */
  public void onQuote(StreamClient client, JSONObject quote) {
    // Posted with UiUtil.post, not the core handler; the time kept is the local time the message
    // arrived, reported under FreeInfoConnStatus whichever quote stream sent it.
    UiUtil.post(() -> {
      QuoteFeed.onQuote(quote);
      AppContext2 state = AppContext2.get();
      state.updateTime = new java.util.Date();
      state.notifyChanged(QuoteField.FreeInfoConnStatus);
    });
  }

  /** A feed's login answer: success keeps the session token for reconnecting and signs the account in. */
  public void onFeedLogin(FeedClient client, boolean ok, int code, String message, JSONObject answer) {
    delegate.handler.post(() -> {
      // The two feeds differ only in which token is kept and in ff also signing the account in and
      // enabling trading.
      boolean ff = client == ffClient;
      AppContext2 state = AppContext2.get();
      if (ok) {
        if (ff) {
          // The same token is also stored as ssoToken below, so one login answer serves both the
          // feed and the streams.
          sessionInfo.ffToken = answer.optString("token");
          accountInfo.accountId = answer.optString("account");
          accounts.MarketService.instance.setClientId(accountInfo.accountId);
          accountInfo.clientName = answer.optString("name");
          accountInfo.agId = answer.optString("agId");
          accountInfo.loggedIn = true;
          state.tradeEnabled = true;
        } else {
          sessionInfo.sofToken = answer.optString("token");
        }
        state.loginError = null;
        // the info and CCOG streams log in with the feed's session token; the account says what it may trade
        sessionInfo.ssoToken = answer.optString("token");
        UserPrefs prefs = appSession.userPrefs;
        prefs.futures = answer.optBoolean("futures");
        prefs.cover = answer.optBoolean("cover");
        // Derivatives are on if either right is granted; for example futures false and cover true
        // gives true.
        prefs.derivativesEnabled = prefs.futures || prefs.cover;
      } else {
        // On failure the error is shown and the token dropped, and the state becomes Ended rather
        // than Failed, so a failed feed login is not retried.
        state.loginError = message;
        if (ff) {
          sessionInfo.ffToken = null;
        } else {
          sessionInfo.sofToken = null;
        }
      }
      // Set last because Connected triggers checkConnections, and for ff AccountSession.load,
      // which rely on the token and account fields set above.
      ConnectionState next = ok ? ConnectionState.Connected : ConnectionState.Ended;
      if (ff) {
        sessionInfo.setFfState(next);
      } else {
        sessionInfo.setSofState(next);
      }
    });
  }

  public void onFeedMessage(FeedClient client, JSONObject message) {
    // Not posted: each feed message goes to the account session on the thread that delivered it.
    AccountSession.instance.onMessage(message);
  }

  public void onFeedClosed(FeedClient client) {
    delegate.handler.post(() -> {
      // A closed feed shows End and is not retried; see onStateChanged.
      if (client == ffClient) {
        sessionInfo.setFfState(ConnectionState.Closed);
      } else if (client == sofClient) {
        sessionInfo.setSofState(ConnectionState.Closed);
      }
    });
  }

  /** Acts on a stream's new state (on the core's thread). */
  public void onStateChanged(String stream, ConnectionState state) {
    // The main connection status follows the info stream, and follows freeInfo only while info is
    // still None.
    if (stream.equals("info") || (stream.equals("freeInfo") && sessionInfo.infoState == ConnectionState.None)) {
      AppContext2 context = AppContext2.get();
      context.connectionState = state;
      context.notifyChanged(QuoteField.ConnState);
    }
    // SwitchMaps turns the enum's ordinal into the case numbers used below, so the numbers come
    // from that table, not from the ordinals.
    switch (SwitchMaps.$SwitchMap$fieldCore$ConnectionState[state.ordinal()]) {
      case 1: // Connecting: log in
        // The id from loginAction goes to the core, which runs that stream's login.
        delegate.dispatch(loginAction(stream));
        break;
      case 2: // Connected
        // show updates only ff, sof, g2 and freeInfo; for info and ccog it changes nothing.
        show(stream, ConnStatus.Connected);
        if (stream.equals("ff")) {
          AccountSession.instance.load();
        }
        // A feed coming up can enable more streams: either feed supplies ssoToken, and sof is g2's
        // precondition.
        if (stream.equals("ff") || stream.equals("sof")) {
          checkConnections();
        }
        if (stream.equals("freeInfo") || stream.equals("info")) {
          // Asks again for every symbol the feed holds, since requests made while no quote stream
          // was connected were dropped.
          for (String symbol : QuoteFeed.symbols()) {
            quoteClient().requestQuote(symbol);
            // a trade log asked for before the stream was up is asked for again
            if (QuoteFeed.tradeLogs.contains(symbol)) {
              QuoteFeed.requestTradeLog(symbol);
            }
          }
        }
        break;
      case 3: // Closed by the server: a stream tries again, a feed ends
      case 4: // Failed: tried again after the back-off
        // Feeds are not retried after Closed or Failed; losing sof also ends g2, which depends on
        // it.
        if (stream.equals("ff") || stream.equals("sof")) {
          show(stream, ConnStatus.End);
          if (stream.equals("sof") && sessionInfo.g2State != ConnectionState.None) {
            g2Stream.close();
            sessionInfo.setG2State(ConnectionState.Ended);
          }
        } else {
          show(stream, ConnStatus.None);
          // Each stream waits its own back-off in seconds; for example a delay of 5 schedules the
          // retry 5000 ms later.
          delegate.handler.postDelayed(() -> retry(stream, state), retryDelay(stream) * 1000L);
        }
        break;
      case 5: // Ended: no retry
        show(stream, ConnStatus.End);
        break;
      case 6: // Retry now
        connecting(stream);
        break;
      default:
        break;
    }
  }

  private void retry(String stream, ConnectionState from) {
    // Acts only if the state is still the one that scheduled the retry; for example, Failed
    // followed by a reset to None means the retry does nothing.
    if (stateOf(stream) == from) {
      connecting(stream);
    }
  }

  private void connecting(String stream) {
    // Any name not listed falls to sof; stateOf and loginAction use the same default.
    switch (stream) {
      case "ccog": sessionInfo.setCcogState(ConnectionState.Connecting); break;
      case "g2": sessionInfo.setG2State(ConnectionState.Connecting); break;
      case "info": sessionInfo.setInfoState(ConnectionState.Connecting); break;
      case "freeInfo": sessionInfo.setFreeInfoState(ConnectionState.Connecting); break;
      case "ff": sessionInfo.setFfState(ConnectionState.Connecting); break;
      default: sessionInfo.setSofState(ConnectionState.Connecting); break;
    }
  }

  private ConnectionState stateOf(String stream) {
    switch (stream) {
      case "ccog": return sessionInfo.ccogState;
      case "g2": return sessionInfo.g2State;
      case "info": return sessionInfo.infoState;
      case "freeInfo": return sessionInfo.freeInfoState;
      case "ff": return sessionInfo.ffState;
      default: return sessionInfo.sofState;
    }
  }

  /**
   * Any name not listed, ff and sof included, gets freeInfo's delay, but only streams ever reach
   * the retry branch.
   */
  private int retryDelay(String stream) {
    switch (stream) {
      case "ccog": return sessionInfo.ccogRetryDelay;
      case "g2": return sessionInfo.g2RetryDelay;
      case "info": return sessionInfo.infoRetryDelay;
      default: return sessionInfo.freeInfoRetryDelay;
    }
  }

  /** The LoginDispatchTask action that logs a stream in. */
  private static int loginAction(String stream) {
    // These numbers are the action ids passed to delegate.dispatch; unknown names get 12, the sof
    // action.
    switch (stream) {
      case "ccog": return 3;
      case "g2": return 5;
      case "info": return 7;
      case "freeInfo": return 8;
      case "ff": return 11;
      default: return 12;
    }
  }

  /** Shows a stream's state in AppContext2, for the streams the screens show. */
  private void show(String stream, ConnStatus status) {
    // info and ccog change nothing here; info's status travels as connectionState in
    // onStateChanged.
    AppContext2 state = AppContext2.get();
    switch (stream) {
      case "ff":
        state.ffConnStatus = status;
        state.notifyChanged(QuoteField.G2FFConnStatus);
        break;
      case "sof":
        state.sofConnStatus = status;
        state.notifyChanged(QuoteField.G2SOFConnStatus);
        break;
      case "g2":
        state.tradeReqStatus = status;
        state.notifyChanged(QuoteField.TradeReqStatus);
        break;
      case "freeInfo":
        state.freeInfoConnStatus = status;
        state.notifyChanged(QuoteField.FreeInfoConnStatus);
        break;
      default:
        break;
    }
  }
}
