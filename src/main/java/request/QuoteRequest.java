package request;

/** A request for a symbol's quote. */
public class QuoteRequest {
  public String symbol;
}
