package tags;

/** What a sent query is for: its account. */
public class QueryTag {
  public final String clientId;

  public QueryTag(String clientId) {
    this.clientId = clientId;
  }
}
