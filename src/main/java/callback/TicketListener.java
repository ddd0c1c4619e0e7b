package callback;

import request.OrderRequest;

/** Receives the orders a ticket completes. */
public interface TicketListener {
  void onOrderRequest(OrderRequest request);
}
