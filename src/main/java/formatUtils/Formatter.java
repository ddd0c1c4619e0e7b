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

  /**
   * A number as the format type shows it, with the given decimals (Integer.MIN_VALUE: the type's
   * own); no number gives "". Changes carry their sign, percentages a "%", volumes and turnovers
   * K/M/B.
   */
  public static String format(FormatType type, Number value, int decimals) {
    if (value == null || Double.isNaN(value.doubleValue())) {
      return "";
    }
    double number = value.doubleValue();
    switch (type) {
      case Volume:
      case Turnover:
      case FormatTLVol:
        return abbreviate(number);
      case QuoteCount:
        return String.format(Locale.US, "%,d", value.longValue());
      case PctChg:
        return String.format(Locale.US, "%+." + (decimals < 0 ? 2 : decimals) + "f%%", number);
      case NetChg:
        return String.format(Locale.US, "%+." + (decimals < 0 ? 3 : decimals) + "f", number);
      default:
        return String.format(Locale.US, "%." + (decimals < 0 ? 3 : decimals) + "f", number);
    }
  }

  private static String abbreviate(double number) {
    String[] units = {"", "K", "M", "B"};
    int unit = 0;
    while (Math.abs(number) >= 1000 && unit < units.length - 1) {
      number /= 1000;
      unit++;
    }
    return unit == 0 ? String.format(Locale.US, "%.0f", number) : String.format(Locale.US, "%.2f%s", number, units[unit]);
  }
}
