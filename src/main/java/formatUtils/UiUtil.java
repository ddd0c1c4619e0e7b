package formatUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.login.ThemeColor;
import core.AppContext;

/** Resources, theme colours and the UI thread, for code that has no view at hand. */
public class UiUtil {
  public static Context context;
  public static final AppContext appContext = AppContext.get();
  private static Handler handler;

  private static synchronized Handler handler() {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }

  /** Runs the task on the UI thread after the work in progress. */
  public static void post(Runnable task) {
    handler().post(task);
  }

  public static String getString(int resId) {
    return context.getString(resId);
  }

  /** The colour for the current theme. */
  public static int getColor(ThemeColor color) {
    return context.getColor(color.resource(appContext.theme));
  }

  /** The drawable resource for the current theme. */
  public static int getDrawable(ThemeColor drawable) {
    return drawable.resource(appContext.theme);
  }

  public static float getDimension(int resId) {
    return context.getResources().getDimension(resId);
  }

  /** A login id as the servers take it: without surrounding spaces. */
  public static String formatLoginId(String loginId) {
    return loginId == null ? "" : loginId.trim();
  }

  public static int dp_int(int value) {
    return Math.round(appContext.dp(value));
  }
}
