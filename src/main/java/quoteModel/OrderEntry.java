package quoteModel;

/** One price level of an order queue: its price, queued quantity and number of orders. */
public class OrderEntry {
  public final double price;
  public final long quantity;
  public final int orders;

  public OrderEntry(double price, long quantity, int orders) {
    this.price = price;
    this.quantity = quantity;
    this.orders = orders;
  }
}
