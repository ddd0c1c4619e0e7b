/*
 * Turns a QueryRequest into a JSON history query: op, from and to as yyyyMMdd days, plus symbol
 * only when one is set. It returns null unless both dates are present.
 */
package formatUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

import requests.QueryRequest;
import textutil.StringUtils;

/** Builds the trading feed's requests. */
public class QueryHelper {
  /** The history request for the query; null without a date range. */
  public static Object buildQuery(QueryRequest request) {
    if (request.startDate == null || request.endDate == null) {
      return null;
    }
    SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
    try {
      JSONObject query = new JSONObject().put("op", "history").put("from", day.format(request.startDate))
          .put("to", day.format(request.endDate));
      if (!StringUtils.isEmpty(request.symbol)) {
        query.put("symbol", request.symbol);
      }
      return query;
    } catch (JSONException e) {
      // The puts here use fixed keys and string values, so a JSONException is not expected and is
      // rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }
}
