package com.taltelin.mobilecore;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.login.LoginDispatchTask;
import app.AppSession;
import config.ServerConfig;
import network.NetworkMgr;
import session.SessionInfo;
import view.ViewCtrl;

/**
 * The app core: it starts with the app's first screen, loads the server settings and the config
 * documents, then starts the streams, running the network work on its own thread.
 */
public class AppCoreDelegate {
  public static AppCoreDelegate instance;
  /** 0 starting, 1 running. */
  public static int appState;

  public ViewCtrl viewCtrl;
  public final Handler handler;
  public final SessionInfo sessionInfo = new SessionInfo();
  public final NetworkMgr networkMgr;
  private Context context;

  private AppCoreDelegate() {
    HandlerThread thread = new HandlerThread("AppCore");
    thread.start();
    handler = new Handler(thread.getLooper());
    networkMgr = new NetworkMgr(this, sessionInfo);
  }

  /** Starts the core once per app, or hands the running one the new screen. */
  public static synchronized AppCoreDelegate start(Context context, ViewCtrl screen) {
    if (instance == null || instance.context != context) {
      if (instance != null) {
        instance.stop();
      }
      appState = 0;
      instance = new AppCoreDelegate();
      instance.context = context;
      ServerConfig.instance.load(context);
      AppSession.instance.session.profile.dataDir = context.getFilesDir() + java.io.File.separator;
      AppCoreDelegate core = instance;
      core.handler.post(() -> {
        config.ConfigLoader.loadAll();
        appState = 1;
        core.dispatch(9);
      });
    }
    instance.viewCtrl = screen;
    return instance;
  }

  /** Starts each stream and feed that can log in and is not connected. */
  public void checkConnections() {
    networkMgr.checkConnections();
  }

  /** Runs a LoginDispatchTask action: network steps on the core's thread, page steps on the UI thread. */
  public void dispatch(int action) {
    LoginDispatchTask task = new LoginDispatchTask(this, action);
    boolean network = action >= 0 && action <= 12 && action != 4 && action != 6 && action != 10;
    if (network) {
      handler.post(task);
    } else {
      formatUtils.UiUtil.post(task);
    }
  }

  private void stop() {
    handler.post(() -> {
      for (transport.SocketClient client : new transport.SocketClient[] {networkMgr.ccogClient,
          networkMgr.infoClient, networkMgr.freeInfoClient, networkMgr.g2Stream, networkMgr.ffClient,
          networkMgr.sofClient}) {
        if (client != null) {
          client.close();
        }
      }
      handler.getLooper().quitSafely();
    });
  }
}
