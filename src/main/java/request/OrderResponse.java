package request;

/** The trading feed's answer to an order. */
public class OrderResponse {
  public boolean ok;
  public String orderId;
  public String msg;
}
