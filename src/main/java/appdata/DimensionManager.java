package appdata;

import core.AppContext;

/** Density-independent sizes in pixels. */
public class DimensionManager {
  public int toPixels(int dp) {
    return AppContext.get().dp(dp);
  }
}
