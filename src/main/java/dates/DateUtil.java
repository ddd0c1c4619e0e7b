package dates;

import java.util.Date;

/** An "empty" date is null or the epoch. */
public final class DateUtil {
  private DateUtil() {}

  public static boolean isEmpty(Date date) {
    return date == null || date.getTime() == 0;
  }

  public static void clear(Date date) {
    if (date != null) {
      date.setTime(0);
    }
  }
}
