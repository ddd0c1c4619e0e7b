package formatUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Turns values into display text by format type. */
public class Formatter {
  public static String format(FormatType type, Object value) {
    switch (type) {
      case DateWithTimeNoSec:
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(value);
      default:
        return String.valueOf(value);
    }
  }
}
