package market;

import dataCore.DataSource;

/** A market whose state changes (a trading halt) concern the quotes that trade on it. */
public class Market extends DataSource {
  public String marketId;
}
