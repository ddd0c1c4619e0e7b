package app.holding;

import dataCore.DataSource;
import fieldCore.OrderStatus;
import priceCore.Price;

import org.json.JSONArray;

/** One order of the account, as the trading feed last told it. */
public class OrderData extends DataSource {
  public String orderId;
  /** The account the order belongs to. */
  public String clientId;
  /** The stock's names per language. */
  public final Price names = new Price();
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
  public String inputDate;
  public String inputTime;
  public String lastInstrTime;
  /** The order's instructions, oldest first: type, time, price, qty, status. */
  public JSONArray instructions = new JSONArray();

  public OrderData(String orderId) {
    this.orderId = orderId;
  }
}
