/*
 * Forwards info-level messages to Android's log under the caller's tag.
 */
package applog;

import android.util.Log;

public class AppLog {
  public static void info(String tag, String message) {
    Log.i(tag, message);
  }
}
