package util;

import app.login.ThemeColor;

import formatUtils.UiUtil;

/** Resources and the UI thread for the dispatch tasks (formatUtils.UiUtil's). */
public class UiUtils {
  public static String getString(int resId) {
    return UiUtil.getString(resId);
  }

  /** The drawable resource for the current theme. */
  public static int getDrawableResId(ThemeColor drawable) {
    return UiUtil.getDrawable(drawable);
  }

  public static void post(Runnable task) {
    UiUtil.post(task);
  }
}
