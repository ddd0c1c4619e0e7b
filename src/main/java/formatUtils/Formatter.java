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
   * A number as the type shows it: prices with 3 decimals below 10 and 2 above (or the decimals
   * given), changes signed, percentages with "%", volumes and amounts shortened with K, M or B.
   * No value, or a price of 0, shows "-".
   */
  public static String format(FormatType type, Object value, int decimals) {
    if (!(value instanceof Number) || Double.isNaN(((Number) value).doubleValue())) {
      return "-";
    }
    double number = ((Number) value).doubleValue();
    switch (type) {
      case TablePrice:
      case Nominal:
      case PrevClose:
      case Open:
      case High:
      case Low:
        return number <= 0 ? "-" : decimal(number, decimals != Integer.MIN_VALUE ? decimals : number < 10 ? 3 : 2);
      case NetChg:
        return (number > 0 ? "+" : "") + decimal(number, decimals != Integer.MIN_VALUE ? decimals : Math.abs(number) < 1 ? 3 : 2);
      case PctChg:
        return (number > 0 ? "+" : "") + decimal(number, 2) + "%";
      case PFluct:
        return decimal(number, 2) + "%";
      case Volume:
      case Turnover:
      case FBuyVol:
      case FSellVol:
      case FormatAFEFF:
      case FormatTLVol:
        return shortened(number);
      case QuoteCount:
        return decimal(number, 0);
      default:
        return decimal(number, decimals != Integer.MIN_VALUE ? decimals : 2);
    }
  }

  /** Two values as one text, "a - b"; a missing value shows "-". */
  public static String formatPair(Number a, Number b) {
    return format(FormatType.Nominal, a, Integer.MIN_VALUE) + " - " + format(FormatType.Nominal, b, Integer.MIN_VALUE);
  }

  /** A state with its detail, "type detail"; no state shows "-". */
  public static String formatState(String type, String data) {
    if (type == null || type.isEmpty()) {
      return "-";
    }
    return data == null || data.isEmpty() ? type : type + " " + data;
  }

  private static String decimal(double number, int decimals) {
    return String.format(Locale.US, "%,." + decimals + "f", number);
  }

  private static String shortened(double number) {
    double size = Math.abs(number);
    if (size >= 1e9) {
      return decimal(number / 1e9, 2) + "B";
    }
    if (size >= 1e6) {
      return decimal(number / 1e6, 2) + "M";
    }
    if (size >= 1e3) {
      return decimal(number / 1e3, 2) + "K";
    }
    return decimal(number, 0);
  }
}
