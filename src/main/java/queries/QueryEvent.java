package queries;

/** An answer to a query a page sent. */
public class QueryEvent {
  /** The account the query was for. */
  public String clientId;
}
