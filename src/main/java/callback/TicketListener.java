package callback;

import request.OrderRequest;

/** Receives the orders a ticket completes, and its price as it changes. */
public interface TicketListener {
  void onOrderRequest(OrderRequest request);

  void onPriceChanged(java.math.BigDecimal price);
}
