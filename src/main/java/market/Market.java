package market;

import dataCore.DataSource;

/** A market of the quote stream (its code as the quotes give it). */
public class Market extends DataSource {
  public final String marketId;
  /** The market's trading phase as the stream reports it (4, 5: closing auction). */
  public int tradeStatus;

  public Market(String marketId) {
    this.marketId = marketId;
  }
}
