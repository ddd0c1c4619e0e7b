package quoteModel;

import model.TradeLog;

import org.json.JSONObject;

/**
 * A trade of the trade log with its side as the HK quote page counts it: "A" for a trade at the
 * ask (buyer-started, flag "B"), "B" at the bid (seller-started, flag "S"); quantity is its volume.
 */
public class TradeRecord extends TradeLog {
  public final String side;
  public final long quantity;

  public TradeRecord(int index, JSONObject trade) {
    super(index, trade);
    side = "B".equals(flag) ? "A" : "S".equals(flag) ? "B" : "";
    quantity = volume;
  }
}
