package session;

import android.app.Activity;

/** Work for an activity's UI thread (DispatchRunnable's other kinds run a BridgeTask there). */
public class ActivityBridge {
  public Activity activity;
  /** What the bridge runs on the activity's UI thread. */
  public Runnable work;
}
