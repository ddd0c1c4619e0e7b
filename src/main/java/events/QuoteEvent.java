package events;

/** An answer for a page: type 1 a requested symbol, 4 a tracked symbol (the underlying), 11 a sub-page event. */
public class QuoteEvent {
  /** The event type's ordinal + 1, as IndexMapper.toIndex reads it. */
  public final int type;
  public final String symbol;
  public final boolean success;
  /** A failure that is not to be told to the user. */
  public boolean silent;

  public QuoteEvent(int type, String symbol, boolean success) {
    this.type = type + 1;
    this.symbol = symbol;
    this.success = success;
  }
}
