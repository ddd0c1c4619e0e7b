package formatUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;

import fieldCore.SideFilter;
import fieldCore.StatusFilter;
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
      if (request.side == SideFilter.Buy || request.side == SideFilter.Sell) {
        query.put("side", request.side == SideFilter.Buy ? "B" : "S");
      }
      if (request.status != null && request.status != StatusFilter.All) {
        query.put("status", request.status.name());
      }
      return query;
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}
