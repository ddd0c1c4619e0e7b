package app.holding;

import dataCore.DataSource;
import i18n.Language;
import priceCore.LocalizedText;

import org.json.JSONObject;

/** One instruction of an order (new, amend, cancel, trade …) as the order's history tells it. */
public class OrderSnapshot extends DataSource {
  public int instrType;
  public long execQty;
  public double limitPrice = Double.NaN;
  public String limitPriceText;
  public String origin;
  public String submitTime;
  public String inputTime;
  public String user;
  /** The order's status after the instruction, in English. */
  public final LocalizedText priceInfo = new LocalizedText();
  public String reason;
  public long partialCancelQty;
  public int remarkType;

  public OrderSnapshot(String orderId) {}

  /**
   * An instruction of the trading feed ({type, time, price, qty, status}). Instruction types are
   * kept as the row's label index + 1 (New 1, Cancel 3, Change 4, Traded 22, Fail New 31).
   */
  public static OrderSnapshot of(JSONObject instruction) {
    OrderSnapshot snapshot = new OrderSnapshot(null);
    int index;
    switch (instruction.optString("type")) {
      case "New":
        index = 1;
        break;
      case "Cancel":
        index = 3;
        break;
      case "Amend":
        index = 4;
        break;
      case "Traded":
        index = 22;
        break;
      case "Fail New":
        index = 31;
        break;
      default:
        index = -1;
        break;
    }
    snapshot.instrType = index + 1;
    snapshot.remarkType = snapshot.instrType;
    snapshot.inputTime = instruction.optString("time");
    snapshot.limitPrice = instruction.optDouble("price");
    snapshot.execQty = instruction.optLong("qty");
    snapshot.priceInfo.put(Language.English, instruction.optString("status"));
    return snapshot;
  }
}
