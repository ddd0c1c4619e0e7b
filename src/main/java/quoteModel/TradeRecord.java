package quoteModel;

import model.TradeLog;

/**
 * A trade of the trade log: side "A" for a trade at the ask (buyer-started), "B" at the bid
 * (seller-started); quantity is its volume.
 */
public class TradeRecord extends TradeLog {
  public final String side;
  public final long quantity;

  public TradeRecord(String time, String side, int indicator, long quantity, double price) {
    super(time, side, indicator, quantity, price);
    this.side = side;
    this.quantity = quantity;
  }
}
