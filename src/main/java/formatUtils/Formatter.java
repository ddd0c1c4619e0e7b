package formatUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.login.LabelId;
import fieldCore.ExchangeType;
import fieldCore.OptionValue;
import fieldCore.OrderStatus;
import fieldCore.SideFilter;

/** Turns values into display text by format type. */
public class Formatter {
  public static String format(FormatType type, Object value) {
    return format(type, value, Integer.MIN_VALUE);
  }

  /**
   * The value as the type shows it, with the decimals given (Integer.MIN_VALUE: the type's own).
   * No value (null, NaN, Long.MIN_VALUE) gives "", and so does a zero deposit or withdrawal.
   */
  public static String format(FormatType type, Object value, int decimals) {
    if (value == null || value instanceof Double && ((Double) value).isNaN()
        || value instanceof Long && (Long) value == Long.MIN_VALUE) {
      return "";
    }
    switch (type) {
      case DateWithTimeNoSec:
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(value);
      case Date:
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(value);
      case FormatQty:
      case ExecQty:
        return String.format(Locale.US, "%,d", ((Number) value).longValue());
      case TablePrice:
        return String.format(Locale.US, "%." + (decimals == Integer.MIN_VALUE ? 3 : decimals) + "f",
            ((Number) value).doubleValue());
      case Deposit:
      case Withdraw:
        double amount = ((Number) value).doubleValue();
        return amount == 0 ? "" : String.format(Locale.US, "%,." + (decimals == Integer.MIN_VALUE ? 2 : decimals) + "f", amount);
      default:
        return String.valueOf(value);
    }
  }

  /** The symbol as shown: the stock key's form, "" for none. */
  public static String formatSymbol(String symbol, ExchangeType exchange, boolean abbreviated) {
    String text = UiUtil.formatSymbol(symbol, exchange, 2);
    return text == null ? "" : text;
  }

  /** The exchange's name; "" for none. */
  public static String formatExchange(ExchangeType exchange, boolean abbreviated) {
    switch (exchange) {
      case Local:
        return UiUtil.getString(LabelId.LBL_EXCHANGE_LOCAL);
      case SSE:
        return "SSE";
      case SZSE:
        return "SZSE";
      default:
        return "";
    }
  }

  public static String formatSide(SideFilter side, boolean abbreviated) {
    switch (side) {
      case All:
        return UiUtil.getString(LabelId.LBL_ALL);
      case Buy:
        return UiUtil.getString(LabelId.LBL_BUY);
      case Sell:
        return UiUtil.getString(LabelId.LBL_SELL);
      default:
        return "";
    }
  }

  /** The order status's label. */
  public static String formatStatus(OrderStatus status) {
    switch (status) {
      case PFilled:
        return UiUtil.getString(LabelId.LBL_STATUS_PFILLED);
      case Queued:
        return UiUtil.getString(LabelId.LBL_STATUS_QUEUED);
      case Completed:
        return UiUtil.getString(LabelId.LBL_STATUS_COMPLETED);
      case Rejected:
        return UiUtil.getString(LabelId.LBL_STATUS_REJECTED);
      case Process:
        return UiUtil.getString(LabelId.LBL_STATUS_PROCESS);
      case Expired:
        return UiUtil.getString(LabelId.LBL_STATUS_EXPIRED);
      case PApproval:
        return UiUtil.getString(LabelId.LBL_STATUS_PAPPROVAL);
      case Cancelled:
        return UiUtil.getString(LabelId.LBL_STATUS_CANCELLED);
      case NewOrder:
        return UiUtil.getString(LabelId.LBL_STATUS_NEW_ORDER);
      default:
        return "";
    }
  }

  /** The ledger option's label. */
  public static String formatOption(OptionValue option) {
    switch (option) {
      case Week:
        return UiUtil.getString(LabelId.LBL_DATE_RANGE_1W);
      case Month:
        return UiUtil.getString(LabelId.LBL_DATE_RANGE_1M);
      case ThreeMonths:
        return UiUtil.getString(LabelId.LBL_DATE_RANGE_3M);
      case AllEntries:
        return UiUtil.getString(LabelId.LBL_ALL);
      case CashEntries:
        return UiUtil.getString(LabelId.LBL_LEDGER_CASH);
      case StockEntries:
        return UiUtil.getString(LabelId.LBL_LEDGER_STOCK);
      default:
        return "";
    }
  }
}
