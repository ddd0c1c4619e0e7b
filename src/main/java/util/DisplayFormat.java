/*
 * Turns ticket values into display text. Numbers go through US-locale DecimalFormat patterns
 * chosen by format type, and dates are written as year/month/day. Order-type names come from the
 * app data in the current language, and the three price fields get fixed captions.
 */
package util;

import app.login.LabelId;
import appdata.AppData;
import core.AppContext;
import formatUtils.FormatType;
import types.PriceKind;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The ticket's display texts: quantities, prices, amounts, dates and the price captions. */
public class DisplayFormat {
  private static String pattern(String pattern, double value) {
    // Locale.US symbols keep comma grouping and a dot decimal whatever the device locale; a new
    // formatter is built on each call.
    return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
  }

  /** Empty for null or NaN. decimals is unused (Integer.MIN_VALUE: the type's own). */
  public static String format(FormatType type, Number value, int decimals) {
    if (value == null || Double.isNaN(value.doubleValue())) {
      return "";
    }
    switch (type) {
      case FormatQty:
        return pattern("#,##0", value.doubleValue());
      case AmountRAW:
        // Floors first so the default half-even rounding cannot push 1234.9 up to 1,235; it shows
        // 1,234.
        return pattern("#,##0", Math.floor(value.doubleValue()));
      case TicketAmount:
        return pattern("#,##0.00", value.doubleValue());
      case TicketPrice:
        // At least three decimals and at most six: 12.5 shows as 12.500 and 0.1234567 as 0.123457.
        return pattern("0.000###", value.doubleValue());
      default:
        return String.valueOf(value);
    }
  }

  public static String formatDate(FormatType type, Date date) {
    return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(date);
  }

  /** The order type's name. */
  public static String orderTypeText(String code) {
    return AppData.shared().getOrderTypeName(AppContext.get().language, code);
  }

  public static String price1Caption(String code) {
    return AppUtil.getString(LabelId.LBL_PRICE);
  }

  public static String price2Caption(String code, PriceKind kind) {
    return AppUtil.getString(LabelId.LBL_TRIGGER_PRICE);
  }

  public static String price3Caption(String code) {
    return AppUtil.getString(LabelId.LBL_LIMIT_PRICE);
  }
}
