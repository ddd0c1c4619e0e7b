package market;

import dataCore.DataSource;

/** A market of the quote stream (its code as the quotes give it). */
public class Market extends DataSource {
  public final String marketId;

  public Market(String marketId) {
    this.marketId = marketId;
  }
}
