package queries;

import org.json.JSONObject;

import java.util.Date;

/** A query's answer: its type (by the answer's op) and, when it succeeded, the time it arrived. */
public class QueryResult extends QueryEvent {
  public final QueryType type;
  /** Null when the query failed. */
  public final Date queryTime;
  public final JSONObject answer;

  public QueryResult(String clientId, JSONObject answer) {
    this.clientId = clientId;
    this.answer = answer;
    String op = answer.optString("op");
    type = op.equals("history") ? QueryType.OrderHistory : op.equals("ledger") ? QueryType.Ledger : QueryType.Unused0;
    queryTime = answer.optBoolean("ok", true) ? new Date() : null;
  }
}
