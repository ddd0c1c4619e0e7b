package account;

import org.json.JSONObject;

/** What the account can spend on one instrument, as the trading feed answers it. */
public class BuyingPower {
  /** The quantity the cash buys at the asked price; Long.MIN_VALUE when unknown. */
  public long maxQty = Long.MIN_VALUE;
  public double cashValue = Double.NaN;
  public double marginValue = Double.NaN;
  public double creditValue = Double.NaN;
  public double holdValue = Double.NaN;
  public double netValue = Double.NaN;
  public String currency = "";
  public String remark = "";

  /** @param kind 0: cash account. */
  public BuyingPower(int kind) {}

  /** From a buyingPower answer: maxQty and cash. */
  public static BuyingPower of(JSONObject answer) {
    BuyingPower bp = new BuyingPower(0);
    bp.maxQty = answer.has("maxQty") ? answer.optLong("maxQty") : Long.MIN_VALUE;
    bp.cashValue = answer.optDouble("cash");
    return bp;
  }
}
