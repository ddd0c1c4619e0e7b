package formatUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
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
   * A number as the type shows it; "" for no value (null, NaN, Long.MIN_VALUE). Quantities are
   * whole with thousands separators, prices three decimals, amounts two; the KMBT types shorten
   * large amounts (12.35M). The int is the instrument type (MIN_VALUE: none).
   */
  public static String format(FormatType type, Object value, int instrType) {
    if (!(value instanceof Number)) {
      return value == null ? "" : String.valueOf(value);
    }
    double number = ((Number) value).doubleValue();
    if (Double.isNaN(number) || (value instanceof Long && (Long) value == Long.MIN_VALUE)) {
      return "";
    }
    switch (type) {
      case FormatQty:
      case FormatSellableQty:
      case ReceivingQty:
      case OnHoldQty:
      case TotalBoughtQty:
      case TotalSoldQty:
        return pattern("#,##0").format(number);
      case FormatCashAmtKMBT:
      case FormatProfitKMBT:
        return kmbt(number);
      case UnrealizedPLPct:
      case Weight:
        return pattern("#,##0.00").format(number) + "%";
      case Nominal:
      case FuturesNominal:
      case FormatAvgPrice:
      case MarketPrice:
      case TablePrice:
      case AvgBoughtPrice:
      case AvgSoldPrice:
        return pattern("#,##0.000").format(number);
      default:
        return pattern("#,##0.00").format(number);
    }
  }

  /** A quantity, whole; "" for none. */
  public static String formatDecimal(Number value, int instrType, Object unit) {
    return value == null ? "" : pattern("#,##0").format(new BigDecimal(value.toString()));
  }

  /** The exchange's short name ("" for none). */
  public static String formatExchange(fieldCore.ExchangeType exchange, boolean shortName) {
    return exchange == null || exchange == fieldCore.ExchangeType.None ? "" : exchange.name().toUpperCase(Locale.US);
  }

  /** The code as shown beside the exchange. */
  public static String marketLabel(String code, fieldCore.ExchangeType exchange, boolean shortName) {
    return code == null ? "" : code;
  }

  private static String kmbt(double number) {
    String[] units = {"M", "B", "T"};
    double scale = 1e6;
    for (int i = 0; i < units.length; i++, scale *= 1000) {
      if (Math.abs(number) < scale * 1000 || i == units.length - 1) {
        if (Math.abs(number) >= scale) {
          return pattern("#,##0.00").format(number / scale) + units[i];
        }
        break;
      }
    }
    return pattern("#,##0.00").format(number);
  }

  private static DecimalFormat pattern(String pattern) {
    return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
  }
}
