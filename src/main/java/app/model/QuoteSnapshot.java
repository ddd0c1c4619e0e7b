package app.model;

import dataCore.DataSource;

/**
 * One trade of a trade log: its time, buy/sell flag (and the flag's colour: 1 buy, -1 sell, 0
 * neither), volume, price and change from the previous close.
 */
public class QuoteSnapshot extends DataSource {
  /** The trade's place in its symbol's log; Integer.MIN_VALUE for none. */
  public final int index;
  public String flag;
  public Integer flagColor;
  public double price = Double.NaN;
  /** "HH:mm:ss"; tradeTimeValue is the same as seconds of the day, Integer.MIN_VALUE for none. */
  public String tradeTime;
  public int tradeTimeValue = Integer.MIN_VALUE;
  public double netChg = Double.NaN;
  public long volume = Long.MIN_VALUE;

  public QuoteSnapshot(int index) {
    this.index = index;
  }
}
