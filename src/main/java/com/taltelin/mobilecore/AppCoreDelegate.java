package com.taltelin.mobilecore;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.AppSession;
import config.ServerConfig;
import view.ViewCtrl;

/**
 * The app core: it starts with the app's first screen, loads the server settings and the config
 * documents, and runs the network work on its own thread.
 */
public class AppCoreDelegate {
  public static AppCoreDelegate instance;
  /** 0 starting, 1 running. */
  public static int appState;

  public ViewCtrl viewCtrl;
  public final Handler handler;
  private Context context;

  private AppCoreDelegate() {
    HandlerThread thread = new HandlerThread("AppCore");
    thread.start();
    handler = new Handler(thread.getLooper());
  }

  /** Starts the core once per app, or hands the running one the new screen. */
  public static synchronized AppCoreDelegate start(Context context, ViewCtrl screen) {
    if (instance == null || instance.context != context) {
      if (instance != null) {
        instance.handler.getLooper().quitSafely();
      }
      instance = new AppCoreDelegate();
      instance.context = context;
      ServerConfig.instance.load(context);
      AppSession.instance.session.profile.dataDir = context.getFilesDir() + java.io.File.separator;
      instance.handler.post(() -> {
        config.ConfigLoader.loadAll();
        appState = 1;
      });
    }
    instance.viewCtrl = screen;
    return instance;
  }
}
