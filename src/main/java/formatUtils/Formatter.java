package formatUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Turns values into display text by format type. */
public class Formatter {
  public static String format(FormatType type, Object value) {
    if (value == null) {
      return "";
    }
    if (value instanceof Number) {
      return format(type, (Number) value, Integer.MIN_VALUE);
    }
    switch (type) {
      case HrMin:
        String time = String.valueOf(value);
        return time.length() > 5 ? time.substring(0, 5) : time;
      case LastTradeDate:
        String date = String.valueOf(value);
        return date.matches("[0-9]{8}") ? date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6) : date;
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
      case FormatMktCap:
      case IEV:
      case IssuedSh:
        return abbreviate(number);
      case FormatLotsize:
        return String.format(Locale.US, "%,d", value.longValue());
      case PctChg:
      case FormatTheorePChg:
      case FormatAFEFF:
        return String.format(Locale.US, "%+." + (decimals < 0 ? 2 : decimals) + "f%%", number);
      case FormatYield:
      case FormatPremium:
      case PctOmv:
      case FormatIV:
        return String.format(Locale.US, "%." + (decimals < 0 ? 2 : decimals) + "f%%", number);
      case NetChg:
        return String.format(Locale.US, "%+." + (decimals < 0 ? 3 : decimals) + "f", number);
      case FormatPE:
      case FormatPBook:
      case FormatRSI14:
      case FormatEffGear:
      case FormatCVRatio:
        return String.format(Locale.US, "%." + (decimals < 0 ? 2 : decimals) + "f", number);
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

  /** The auction imbalance: its side ("B" buy, "S" sell) and quantity, "" with none. */
  public static String formatImbalance(String direction, Number quantity) {
    if (quantity == null || direction == null || direction.isEmpty()) {
      return "";
    }
    return direction + " " + abbreviate(quantity.doubleValue());
  }

  /** A stock code; padded to five digits with padded set. */
  public static String formatCode(String code, boolean padded) {
    if (code == null) {
      return "";
    }
    return padded && code.matches("[0-9]{1,4}") ? String.format(Locale.US, "%5s", code).replace(' ', '0') : code;
  }
}
