/*
 * Runs one login-related action on the app core, chosen by actionId when the task is run, so each
 * instance is a one-shot command. The branches fall into three groups: they restart or reconnect
 * NetworkMgr, log in one stream or feed client, or clean up and switch UI pages. Each stream and
 * feed login branch runs only while its session state is Connecting. It moves that state to Send,
 * creates the client lazily, refreshes its host, port and options, and logs in. It then doubles
 * that stream's retry delay in delegate.sessionInfo, whether or not a login was attempted.
 * Failures go to the matching NetworkMgr on…Failed callback, as a numeric code where 1 means
 * success.
 */
package app.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import applog.AppLog;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import config.MarketConfig;

import dataCore.UpdateTask;

import feed.FeedClient;

import fieldCore.ConnectionState;
import fieldCore.MarketType;
import fieldCore.PageType;

import java.util.List;
import java.util.Locale;

import network.NetworkMgr;

import panels.OverlayFragment;

import overlay.OverlayPageFragment;
import popup.PopupFragment;

import session.SessionInfo;

import stream.StreamClient;

import textutil.StringUtils;

import transport.HttpRequester;

import formatUtils.UiUtil;

import view.ViewCtrl;

import roottasks.FragmentTask;

public final class LoginDispatchTask implements Runnable {

    /**
     * Picks the branch in run(). Values 0 to 13 each have their own case, and any other value,
     * negatives included, falls to the default, which shows the LoginStockOpts page.
     */
    public final int actionId;
    /**
     * Read only inside run(), so the networkMgr, sessionInfo and viewCtrl current at run time are
     * used, not those present at construction.
     */
    public final AppCoreDelegate delegate;

    /**
     * Stores both arguments without checks, so a null delegate fails only when run() dereferences
     * it.
     */
    public LoginDispatchTask(AppCoreDelegate delegate, int actionId) {
        this.actionId = actionId;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 0: {
                // Case 0 hands the whole restart to NetworkMgr.restart with flags false and true,
                // and has no state guard or retry backoff here.
                this.delegate.networkMgr.restart(false, true);
                return;
            }
            case 1: {
                // Case 1 does a plain reconnect of streams with false, and case 2 below passes a
                // boxed Boolean.FALSE to reconnectFeeds.
                this.delegate.networkMgr.reconnectStreams(false);
                return;
            }
            case 2: {
                this.delegate.networkMgr.reconnectFeeds(Boolean.FALSE);
                return;
            }
            case 3: {
                NetworkMgr netMgr = this.delegate.networkMgr;
                // Setting Send before any network call means a second run of this task while the
                // login is in flight finds the state no longer Connecting and skips the whole
                // block.
                if (netMgr.sessionInfo.ccogState == ConnectionState.Connecting) {
                    netMgr.sessionInfo.setCcogState(ConnectionState.Send);
                    String account = netMgr.sessionInfo.loginId;
                    String token = netMgr.sessionInfo.ssoToken;
                    // For example, with app code "X", product code "P", version "1.0" and build 7,
                    // firmCode is "MOX_" and clientVersion is "MOX_P_1.0_A7". The "_A" marker
                    // before the build differs from the "_I" used by the info and free-info
                    // logins.
                    String firmCode = String.format(Locale.US, "MO%s_", netMgr.accountInfo.getAppCode());
                    String clientVersion = String.format(Locale.US, "%s%s_%s_A%s", firmCode, netMgr.accountInfo.productCode, netMgr.accountInfo.appVersion, netMgr.accountInfo.buildNumber);
                    // 11 is the code reported when login is disabled or client.login returns
                    // false, and only a successful login sets it to 1.
                    int netCode = 11;
                    if (netMgr.accountInfo.loginEnabled) {
                        AppLog.info("NetworkMgr", "connecting CCOG InfoStream...");
                        // The client is built only once, and later runs reuse it. Host, port,
                        // options, freeMode and secure are reassigned below on every run, so
                        // changes in serverConfig or accountInfo apply to the next attempt.
                        if (netMgr.ccogClient == null) {
                            netMgr.ccogClient = new StreamClient(netMgr.serverConfig.ccogPort, netMgr.serverConfig.ccogHost);
                            netMgr.ccogClient.listener = netMgr;
                            // replace any previous requester with a fresh one bound to this client
                            HttpRequester requester = netMgr.ccogClient.requester;
                            if (requester != null) {
                                requester.listener = null;
                                netMgr.ccogClient.requester = null;
                            }

                            // This test always passes here, because the block above leaves
                            // requester null in both paths. A new HttpRequester(30, false) is
                            // therefore installed on every freshly built client, with the client
                            // as its listener.
                            if (netMgr.ccogClient.requester == null) {
                                netMgr.ccogClient.requester = new HttpRequester(30, false);
                                netMgr.ccogClient.requester.listener = netMgr.ccogClient;
                            }
                        }

                        netMgr.ccogClient.host = netMgr.serverConfig.ccogHost;
                        netMgr.ccogClient.port = netMgr.serverConfig.ccogPort;
                        netMgr.ccogClient.setOptions(netMgr.sessionInfo.connectOptions);
                        netMgr.ccogClient.freeMode = false;
                        netMgr.ccogClient.secure = netMgr.accountInfo.useSsl;
                        // Login type 2 sends the session loginId and SSO token. Only on success is
                        // a new request id taken and stored in ccogRequestId.
                        if (netMgr.ccogClient.login(2, account, token, clientVersion, null)) {
                            netMgr.ccogRequestId = netMgr.nextRequestId(null);
                            netCode = 1;
                        }
                    }

                    if (netCode != 1) {
                        // When login is disabled and no client was ever built, ccogClient passed
                        // here can be null.
                        netMgr.onCcogLoginFailed(netMgr.ccogClient, netCode, "CCOG Login call Fail", null);
                    }
                }

                // back off the next retry, capped at 60
                SessionInfo retryInfo = this.delegate.sessionInfo;
                // Doubling, for example, 8 gives 16, then 32, then 60, and then 60 stays. A delay
                // of 0 stays 0 forever. This runs even when the state guard above skipped the
                // login.
                retryInfo.ccogRetryDelay = Math.min(retryInfo.ccogRetryDelay * 2, 60);
                return;
            }
            case 4: {
                // Unlike the page-switching cases, this cast and the calls after it run without a
                // null check on viewCtrl.
                RootMXViewCtrl viewCtrl = (RootMXViewCtrl) this.delegate.viewCtrl;
                FragmentManager fragmentManager = viewCtrl.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // loopCount counts the removed fragments. It gates both the one-time animation
                // setup and the final commit.
                int loopCount = 0;
                List fragmentList = fragmentManager.getFragments();
                Fragment topFragment = null;
                // close overlay fragments from the top of the stack down to the first regular one
                if (!fragmentList.isEmpty()) {
                    // Walks from the last fragment in the manager's list toward the first, and
                    // stops at the first one that is not a popup or overlay. If every fragment is
                    // an overlay, all are removed and topFragment stays null.
                    for (int i = fragmentList.size() - 1; i >= 0; i--) {
                        Fragment f = (Fragment) fragmentList.get(i);
                        if (!(f instanceof PopupFragment) && !(f instanceof OverlayPageFragment) && !(f instanceof OverlayFragment)) {
                            topFragment = f;
                            break;
                        }

                        // For each overlay fragment, a FragmentTask(false, 1) is posted, a page is
                        // popped from the controller, and the controller's popupFragment reference
                        // is cleared if it points at this fragment, before the fragment is queued
                        // for removal.
                        UiUtil.post(new FragmentTask(viewCtrl, f, false, 1));
                        viewCtrl.popPage();
                        if (f == viewCtrl.popupFragment) {
                            viewCtrl.popupFragment = null;
                        }
                        if (loopCount == 0) {
                            // The animations are set once, before the first remove, so they cover
                            // the whole batched transaction.
                            fragmentTransaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                        }

                        fragmentTransaction.remove(f);
                        ++loopCount;
                    }
                }

                // When nothing was removed, the empty transaction is left uncommitted.
                if (loopCount > 0) {
                    fragmentTransaction.commit();
                }

                if (topFragment != null) {
                    // The first regular fragment found below the overlays gets an UpdateTask(true,
                    // 3) posted to it.
                    UiUtil.post(new UpdateTask(topFragment, true, 3));
                }

                return;
            }
            case 5: {
                NetworkMgr netMgr = this.delegate.networkMgr;
                if (netMgr.sessionInfo.g2State == ConnectionState.Connecting) {
                    netMgr.sessionInfo.setG2State(ConnectionState.Send);
                    // The code starts at 1 here, not 11. With g2Stream null, no failure callback
                    // fires and only the state moves to Send. A false result from connect maps to
                    // code 6.
                    int netCode = 1;
                    if (netMgr.g2Stream != null) {
                        AppLog.info("NetworkMgr", "connecting G2Stream...");
                        // A fresh request id is stored in g2RequestId before connect and passed to
                        // it together with the endpoint and -1.
                        netMgr.g2RequestId = netMgr.nextRequestId(null);
                        netCode = netMgr.g2Stream.connect(netMgr.g2RequestId, netMgr.g2Settings.endpoint, -1) ? 1 : 6;
                    }

                    if (netCode != 1) {
                        netMgr.onG2LoginFailed(netCode, null);
                    }
                }

                SessionInfo retryInfo = this.delegate.sessionInfo;
                // Same backoff as the other streams: the G2 delay doubles up to 60 on every run of
                // this case.
                retryInfo.g2RetryDelay = Math.min(retryInfo.g2RetryDelay * 2, 60);
                return;
            }
            case 6: {
                // Cases 6, 10, 13 and the default differ only in the page shown, and each does
                // nothing when viewCtrl is null.
                ViewCtrl target = this.delegate.viewCtrl;
                if (target != null) {
                    ((RootMXViewCtrl) target).showPage(PageType.LoginEquity, null);
                }

                return;
            }
            case 7: {
                NetworkMgr netMgr = this.delegate.networkMgr;
                if (netMgr.sessionInfo.infoState == ConnectionState.Connecting) {
                    netMgr.sessionInfo.setInfoState(ConnectionState.Send);
                    AppLog.info("NetworkMgr", "connecting InfoStream...");
                    // A non-empty SSO token makes the token-based login win over both password
                    // paths below.
                    boolean hasToken = !StringUtils.isEmpty(netMgr.sessionInfo.ssoToken);
                    if (netMgr.infoClient == null) {
                        // Unlike the CCOG client, this one is built with the session's stream
                        // timeout, and freeMode and secure are not set on it in this case.
                        netMgr.infoClient = new StreamClient(netMgr.serverConfig.infoPort, netMgr.sessionInfo.streamTimeout, netMgr.serverConfig.infoHost);
                        netMgr.infoClient.listener = netMgr;
                        HttpRequester requester = netMgr.infoClient.requester;
                        if (requester != null) {
                            requester.listener = null;
                            netMgr.infoClient.requester = null;
                        }

                        if (netMgr.infoClient.requester == null) {
                            netMgr.infoClient.requester = new HttpRequester(30, false);
                            netMgr.infoClient.requester.listener = netMgr.infoClient;
                        }
                    }

                    netMgr.infoClient.host = netMgr.serverConfig.infoHost;
                    netMgr.infoClient.port = netMgr.serverConfig.infoPort;
                    netMgr.infoClient.setOptions(netMgr.sessionInfo.connectOptions);
                    String subscriptionCommand = null;
                    // Only the HK market sends a subscription, "6" for loginMode 4 and "4"
                    // otherwise. Every other market passes null.
                    if (netMgr.accountInfo.market == MarketType.HK) {
                        subscriptionCommand = netMgr.accountInfo.loginMode == 4 ? "6" : "4";
                    }

                    String firmCode = String.format("MO%s_", netMgr.accountInfo.getAppCode());
                    String userName = UiUtil.formatLoginId(netMgr.sessionInfo.loginId);
                    // This format has no Locale argument, unlike the CCOG one. With the example
                    // values above it gives "MOX_P_1.0_I7".
                    String clientVersion = String.format("%s%s_%s_I%s", firmCode, netMgr.accountInfo.productCode, netMgr.accountInfo.appVersion, netMgr.accountInfo.buildNumber);
                    // loginMode 3 is the only mode treated as derivative. It selects both the HTTP
                    // branch and login type 1.
                    boolean isDerivative = netMgr.accountInfo.loginMode == 3;
                    int netCode = 11;
                    if (netMgr.accountInfo.loginEnabled) {
                        // Only a tokenless derivative login in the HK market goes through an HTTP
                        // POST. For example, hasToken false with loginMode 3 in HK posts, while
                        // hasToken false with loginMode 2 falls to login type 2 with the password.
                        if (!hasToken && isDerivative && netMgr.accountInfo.market == MarketType.HK) {
                            StreamClient client = netMgr.infoClient;
                            String params = netMgr.sessionInfo.ssParams;
                            String path = netMgr.appSession.serverSettings.webHost;
                            String url = null;
                            if (!StringUtils.isEmpty(path)) {
                                // The scheme follows useSsl, and the host is the server settings'
                                // webHost followed by a fixed path. An empty webHost leaves url
                                // null, and it becomes "" below.
                                url = String.format(Locale.US, "%s://%s/%s", netMgr.accountInfo.useSsl ? "https" : "http", path, "iphone/ssLogon.asp");
                            }

                            if (url == null) {
                                url = "";
                            }

                            String groupId = netMgr.sessionInfo.groupId;
                            // All three strings must be non-empty and a requester must exist.
                            // Otherwise no request is sent, the code stays 11, and the failure
                            // callback fires.
                            if (!StringUtils.isEmpty(params) && !StringUtils.isEmpty(url) && !StringUtils.isEmpty(groupId) && client.requester != null) {
                                // Stored credentials on the client are cleared, and clientVersion
                                // and the subscription are stored on it, before the post.
                                client.lastUser = null;
                                client.lastPassword = null;
                                client.lastToken = null;
                                client.clientVersion = clientVersion;
                                client.subscription = subscriptionCommand;
                                String body = String.format(Locale.US, "SupportSnapshot=Y&groupid=%s&params=%s", groupId, params);
                                // The post's return value becomes client.requestId. Long.MIN_VALUE
                                // is taken as a failed send and leaves the code at 11.
                                if ((client.requestId = client.requester.post(1, 0, url, body)) != Long.MIN_VALUE) {
                                    netCode = 1;
                                }
                            }
                        } else {
                            // Token present gives type 4 with the token. Derivative without a
                            // token gives type 1 with the password. Everything else gives type 2
                            // with the password.
                            int loginType = hasToken ? 4 : (isDerivative ? 1 : 2);
                            String params = hasToken ? netMgr.sessionInfo.ssoToken : netMgr.sessionInfo.password;
                            StreamClient client = netMgr.infoClient;
                            netCode = client.login(loginType, userName, params, clientVersion, subscriptionCommand) ? 1 : 11;
                        }
                    }

                    if (netCode != 1) {
                        netMgr.onInfoLoginFailed(netMgr.infoClient, netCode, "Info Login Call Fail", null, null);
                    }
                }

                SessionInfo retryInfo = this.delegate.sessionInfo;
                retryInfo.infoRetryDelay = Math.min(retryInfo.infoRetryDelay * 2, 60);
                return;
            }
            case 8: {
                NetworkMgr netMgr = this.delegate.networkMgr;
                if (netMgr.sessionInfo.freeInfoState == ConnectionState.Connecting) {
                    netMgr.sessionInfo.setFreeInfoState(ConnectionState.Send);
                    String account = netMgr.accountInfo.freeInfoUser;
                    String firmCode = String.format("MO%s_", netMgr.accountInfo.getAppCode());
                    // The product segment is the fixed literal unless productMode is exactly 1, in
                    // which case productCode is used. With productMode 0 and the example values,
                    // this gives "MOX_TCAPP_1.0_I7".
                    String clientVersion = String.format("%s%s_%s_I%s", firmCode, netMgr.accountInfo.productMode != 1 ? "TCAPP" : netMgr.accountInfo.productCode, netMgr.accountInfo.appVersion, netMgr.accountInfo.buildNumber);
                    AppLog.info("NetworkMgr", "connecting FreeInfoStream...");
                    int netCode = 11;
                    if (netMgr.accountInfo.loginEnabled) {
                        if (netMgr.freeInfoClient == null) {
                            // This client gets no HttpRequester setup in this case, unlike the
                            // CCOG and info clients.
                            netMgr.freeInfoClient = new StreamClient(netMgr.serverConfig.freeInfoPort, netMgr.sessionInfo.streamTimeout, netMgr.serverConfig.freeInfoHost);
                            netMgr.freeInfoClient.listener = netMgr;
                        }

                        netMgr.freeInfoClient.host = netMgr.serverConfig.freeInfoHost;
                        netMgr.freeInfoClient.port = netMgr.serverConfig.freeInfoPort;
                        netMgr.freeInfoClient.setOptions(netMgr.sessionInfo.connectOptions);
                        netMgr.freeInfoClient.freeMode = true;
                        // freeMode is set to true just before this call. The login sends
                        // freeInfoUser with the same fixed literal in the password position.
                        if (netMgr.freeInfoClient.login(2, account, "TCAPP", clientVersion, null)) {
                            netMgr.freeInfoRequestId = netMgr.nextRequestId(null);
                            netCode = 1;
                        }
                    }

                    if (netCode != 1) {
                        netMgr.onFreeInfoLoginFailed(netMgr.freeInfoClient, netCode, "FreeInfo Login call Fail", null, null);
                    }
                }

                SessionInfo retryInfo = this.delegate.sessionInfo;
                retryInfo.freeInfoRetryDelay = Math.min(retryInfo.freeInfoRetryDelay * 2, 60);
                return;
            }
            case 9: {
                // Case 9 hands everything to the delegate's checkConnections, with no state guard
                // or backoff.
                this.delegate.checkConnections();
                return;
            }
            case 10: {
                ViewCtrl target = this.delegate.viewCtrl;
                if (target != null) {
                    ((RootMXViewCtrl) target).showPage(PageType.Main, null);
                }

                return;
            }
            case 11: {
                NetworkMgr netMgr = this.delegate.networkMgr;
                if (netMgr.sessionInfo.ffState == ConnectionState.Connecting) {
                    netMgr.sessionInfo.setFfState(ConnectionState.Send);
                    // Identity fields such as appCode, version, build, deviceId and listener are
                    // set only when the client is created. Host, port, network type and market
                    // mode are refreshed on every run.
                    if (netMgr.ffClient == null) {
                        netMgr.ffClient = new FeedClient("FF");
                        netMgr.ffClient.appCode = netMgr.accountInfo.getAppCode();
                        netMgr.ffClient.appVersion = netMgr.accountInfo.appVersion;
                        netMgr.ffClient.buildNumber = netMgr.accountInfo.buildNumber;
                        netMgr.ffClient.deviceId = netMgr.accountInfo.deviceId;
                        netMgr.ffClient.listener = netMgr;
                    }

                    String hostname = netMgr.serverConfig.ffHost;
                    int port = netMgr.serverConfig.ffPort;
                    int networkType = NetworkMgr.toNetworkType(netMgr.sessionInfo.networkMode);
                    // Market ordinal 0 gives mode 2, and any other market gives mode 3.
                    int marketMode = 3;
                    if (netMgr.accountInfo.market.ordinal() == 0) {
                        marketMode = 2;
                    }

                    netMgr.ffClient.host = hostname;
                    netMgr.ffClient.port = port;
                    netMgr.ffClient.networkType = networkType;
                    netMgr.ffClient.marketMode = marketMode;
                    // regionCode is a static shared with the SOF case, so whichever feed login ran
                    // last decides it: "HK" for mode 2, otherwise null.
                    MarketConfig.regionCode = marketMode != 2 ? null : "HK";
                    AppLog.info("NetworkMgr", "connecting G2FF...");
                    String userId = netMgr.sessionInfo.ffUserId;
                    String account = netMgr.sessionInfo.ffAccount;
                    String password = netMgr.sessionInfo.ffPassword;
                    // The login result is not checked, so this case never calls a failure
                    // callback.
                    netMgr.ffClient.login(netMgr.sessionInfo.ffBrokerId, userId, account, password, netMgr.sessionInfo.deviceToken, netMgr.sessionInfo.ffToken, netMgr.sessionInfo.ffExtra);
                    // The password is cleared right after the call, so a later retry passes null
                    // unless ffPassword is set again before it.
                    netMgr.sessionInfo.ffPassword = null;
                }

                SessionInfo retryInfo = this.delegate.sessionInfo;
                retryInfo.ffRetryDelay = Math.min(retryInfo.ffRetryDelay * 2, 60);
                return;
            }
            case 12: {
                NetworkMgr netMgr = this.delegate.networkMgr;
                if (netMgr.sessionInfo.sofState == ConnectionState.Connecting) {
                    netMgr.sessionInfo.setSofState(ConnectionState.Send);
                    // Mirrors the FF case, but reads the SOF host, port and credentials and writes
                    // the SOF client and state.
                    if (netMgr.sofClient == null) {
                        netMgr.sofClient = new FeedClient("SOF");
                        netMgr.sofClient.appCode = netMgr.accountInfo.getAppCode();
                        netMgr.sofClient.appVersion = netMgr.accountInfo.appVersion;
                        netMgr.sofClient.buildNumber = netMgr.accountInfo.buildNumber;
                        netMgr.sofClient.deviceId = netMgr.accountInfo.deviceId;
                        netMgr.sofClient.listener = netMgr;
                    }

                    String hostname = netMgr.serverConfig.sofHost;
                    int port = netMgr.serverConfig.sofPort;
                    int networkType = NetworkMgr.toNetworkType(netMgr.sessionInfo.networkMode);
                    int marketMode = 3;
                    if (netMgr.accountInfo.market.ordinal() == 0) {
                        marketMode = 2;
                    }

                    netMgr.sofClient.host = hostname;
                    netMgr.sofClient.port = port;
                    netMgr.sofClient.networkType = networkType;
                    netMgr.sofClient.marketMode = marketMode;
                    MarketConfig.regionCode = marketMode != 2 ? null : "HK";
                    AppLog.info("NetworkMgr", "connecting G2SOF...");
                    String userId = netMgr.sessionInfo.sofUserId;
                    String account = netMgr.sessionInfo.sofAccount;
                    String password = netMgr.sessionInfo.sofPassword;
                    netMgr.sofClient.login(netMgr.sessionInfo.sofBrokerId, userId, account, password, netMgr.sessionInfo.deviceToken, netMgr.sessionInfo.sofToken, netMgr.sessionInfo.sofExtra);
                    // As in the FF case, the SOF password is cleared after one login attempt.
                    netMgr.sessionInfo.sofPassword = null;
                }

                SessionInfo retryInfo = this.delegate.sessionInfo;
                // Doubles the SOF delay up to 60 on every run, even when the state guard skipped
                // the login.
                retryInfo.sofRetryDelay = Math.min(retryInfo.sofRetryDelay * 2, 60);
                return;
            }
            case 13: {
                ViewCtrl target = this.delegate.viewCtrl;
                if (target != null) {
                    ((RootMXViewCtrl) target).showPage(PageType.LoginDerivatives, null);
                }

                return;
            }
            default: {
                ViewCtrl target = this.delegate.viewCtrl;
                if (target != null) {
                    ((RootMXViewCtrl) target).showPage(PageType.LoginStockOpts, null);
                }

                return;
            }
        }
    }
}
