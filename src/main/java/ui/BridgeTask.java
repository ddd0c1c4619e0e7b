package ui;

import session.ActivityBridge;

/** Runs a bridge's work (on its activity's UI thread). */
public class BridgeTask implements Runnable {
  public final ActivityBridge bridge;

  public BridgeTask(ActivityBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public void run() {
    if (bridge.work != null) {
      bridge.work.run();
    }
  }
}
