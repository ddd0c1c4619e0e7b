package model;

/** One trade of a symbol's trade log as the trade lists show it. */
public class TradeLog {
  /** The trade time, "HH:mm:ss". */
  public final String time;
  /** The trade's side flag as shown. */
  public final String flag;
  /** The price against the previous trade: 1 up, -1 down, 0 same. */
  public final int indicator;
  public final long volume;
  public final double price;

  public TradeLog(String time, String flag, int indicator, long volume, double price) {
    this.time = time;
    this.flag = flag;
    this.indicator = indicator;
    this.volume = volume;
    this.price = price;
  }
}
