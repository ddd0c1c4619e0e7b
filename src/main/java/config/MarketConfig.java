package config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The market's trading rules. */
public class MarketConfig {
  /** "HK" while signed in to an HK feed, else null. */
  public static String regionCode;

  /** The order-type codes offered, in order. */
  public final List<String> orderTypes = new ArrayList<>();
  /** The order types that may carry a good-till date. */
  public final List<String> gtdOrderTypes = new ArrayList<>();
  /** The good-till dates offered after today: the next trading days. */
  public final List<Date> expiryDates = new ArrayList<>();
  public String routeCode;
  /** The currency the market trades in. */
  public String currency;
  /** The key of the market's price-step table. */
  public String spreadCode;

  /** Fills expiryDates with the days weekdays after today (midnight). */
  public void setGoodTillDays(Date today, int days) {
    expiryDates.clear();
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(today);
    while (expiryDates.size() < days) {
      calendar.add(Calendar.DATE, 1);
      int weekday = calendar.get(Calendar.DAY_OF_WEEK);
      if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
        expiryDates.add(calendar.getTime());
      }
    }
  }
}
