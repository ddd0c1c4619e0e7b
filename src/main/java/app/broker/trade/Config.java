package app.broker.trade;

import core.AppContext;

/** The order-detail rows' layout: 3 is the compact one. */
public final class Config {
  public static int layoutMode = AppContext.get().layoutMode;

  private Config() {}
}
