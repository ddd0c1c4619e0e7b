package app.holding;

import dataCore.DataSource;
import fieldCore.ExchangeType;
import fieldCore.OrderStatus;
import fieldCore.QuoteField;
import priceCore.LocalizedText;

import org.json.JSONArray;

/** One order of the account, as the trading feed last told it. */
public class OrderData extends DataSource {
  public String orderId;
  /** The account the order belongs to. */
  public String clientId;
  /** The stock's names per language. */
  public final LocalizedText names = new LocalizedText();
  public String stockCode;
  public String symbol;
  /** B buy, S sell. */
  public String side;
  public String orderType;
  public double price;
  public long qty;
  public long execQty;
  public double avgPrice;
  public OrderStatus status = OrderStatus.Unknown;
  public OrderStatus statusDetail = OrderStatus.Unknown;
  /** The order can still be amended or cancelled. */
  public boolean amendable;
  public Double execPrice;
  /** Non-zero marks the average price as an estimate. */
  public short avgPriceFlag;
  public long cancelledQuantity;
  public long outstandingQuantity;
  public long originalQuantity;
  public String origin;
  public ExchangeType exchange;
  /** The order type's price text, where the type has no numeric price. */
  public String priceText;
  public String inputDate;
  public String inputTime;
  public String lastInstrTime;
  /** The order's instructions, oldest first: type, time, price, qty, status. */
  public JSONArray instructions = new JSONArray();

  public OrderData(String orderId) {
    this.orderId = orderId;
  }

  @Override
  protected QuoteField fieldFor(String key) {
    switch (key) {
      case "side":
        return QuoteField.SMF;
      case "orderId":
        return QuoteField.SysOrderID;
      case "amendable":
        return QuoteField.IsAllowAmendOrCancel;
      case "cancelledQuantity":
        return QuoteField.CancelledQty;
      case "outstandingQuantity":
        return QuoteField.Outstanding;
      case "originalQuantity":
        return QuoteField.OriginalQty;
      default:
        return super.fieldFor(key);
    }
  }
}
