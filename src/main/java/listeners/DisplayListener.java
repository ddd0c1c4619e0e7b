package listeners;

import java.util.Date;

import listener.TabSelectListener;
import pickers.ProgressHelper;
import queries.QueryEvent;

/** A page that takes picked dates, chosen stocks and its queries' answers. */
public interface DisplayListener extends TabSelectListener {
  void onDatePicked(ProgressHelper picker, Date date);

  /** A chosen stock symbol, applied when the page is shown again. */
  void onResult(Object result);

  /** A chosen stock symbol, applied at once when apply is set. */
  void applyResult(Object result, boolean apply);

  /** The answer to a query the page sent. */
  void onQueryTimeUpdate(QueryEvent event);

  void applyLayout();
}
