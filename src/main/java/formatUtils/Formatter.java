package formatUtils;

import app.login.LabelId;
import fieldCore.ExchangeType;
import fieldCore.OrderStatus;
import catalog.CategoryItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Turns values into display text by format type. */
public class Formatter {
  /** Whether values are formatted (read by rows that show a label rather than a number). */
  public static boolean enabled = true;

  public static String format(FormatType type, Object value) {
    if (value == null) {
      return "";
    }
    if (value instanceof Number) {
      return format(type, value, Integer.MIN_VALUE);
    }
    switch (type) {
      case DateWithTimeNoSec:
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(value);
      case Date:
        return value == null ? "" : value instanceof Date ? new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(value)
            : String.valueOf(value);
      case FormatSymbol:
        return formatCode((String) value);
      case FuturesExpiryDate:
      case LastTradeDate:
        // yyyyMMdd → yyyy/MM/dd
        String date = value == null ? "" : String.valueOf(value);
        return date.length() == 8 ? date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6) : date;
      case HrMin:
        return value instanceof Date ? new SimpleDateFormat("HH:mm", Locale.US).format(value)
            : value == null ? "" : String.valueOf(value).length() > 5 ? String.valueOf(value).substring(0, 5) : String.valueOf(value);
      default:
        return String.valueOf(value);
    }
  }

  /**
   * A value as the type shows it; "" for none (null, NaN, Long.MIN_VALUE). Quantities are whole
   * with thousands separators, prices three decimals, amounts two; the KMBT types shorten large
   * amounts (12.35M), volumes K, M or B; changes are signed; dates yyyy/MM/dd. The int is the
   * instrument type (MIN_VALUE: none).
   */
  public static String format(FormatType type, Object value, int instrType) {
    if (value instanceof Date) {
      return format(type == FormatType.Date ? FormatType.Date : FormatType.DateWithTimeNoSec, value);
    }
    if (!(value instanceof Number)) {
      return value == null ? "" : String.valueOf(value);
    }
    double number = ((Number) value).doubleValue();
    if (Double.isNaN(number) || (value instanceof Long && (Long) value == Long.MIN_VALUE)) {
      return "";
    }
    switch (type) {
      case FormatQty:
      case ExecQty:
      case FormatSellableQty:
      case ReceivingQty:
      case OnHoldQty:
      case TotalBoughtQty:
      case TotalSoldQty:
      case FormatSubRatio:
      case FormatLotsize:
        return pattern("#,##0").format(number);
      case FormatCashAmtKMBT:
      case FormatProfitKMBT:
        return kmbt(number);
      case Deposit:
      case Withdraw:
        return number == 0 ? "" : pattern("#,##0.00").format(number);
      case Volume:
      case Turnover:
      case FBuyVol:
      case FSellVol:
      case FormatAFEFF:
      case FormatTLVol:
      case FormatMktCap:
      case IEV:
      case IssuedSh:
        return shortened(number);
      case QuoteCount:
        return pattern("#,##0").format(number);
      case NetChg:
      case IndexNChg:
        return (number > 0 ? "+" : "") + pattern("#,##0.000").format(number);
      case FuturesPrice:
      case FormatFuturesPremium:
        return pattern(decimals(instrType)).format(number);
      case FormatFuturesNChg:
        return (number > 0 ? "+" : "") + pattern(decimals(instrType)).format(number);
      case FuturesVolume:
      case FormatPrvVol:
      case VolPerTrade:
      case FormatOI:
      case FormatNumOfTrade:
        return pattern("#,##0").format(number);
      case VolChg:
      case OIChg:
        return (number > 0 ? "+" : "") + pattern("#,##0").format(number);
      case PctChg:
      case FormatTheorePChg:
        return (number > 0 ? "+" : "") + pattern("#,##0.00").format(number) + "%";
      case FormatYield:
      case FormatPremium:
      case PctOmv:
      case FormatIV:
      case PFluct:
      case UnrealizedPLPct:
      case Weight:
        return pattern("#,##0.00").format(number) + "%";
      case IEP:
      case InfoPrice:
      case RefPrice:
      case UpperPrice:
      case LowerPrice:
      case ExPrice:
      case CallPrice:
      case OMV:
      case FormatSpread:
      case FormatMonthHigh:
      case FormatMonthLow:
      case FormatIndexNominal:
      case FormatIndexPrvClose:
      case FormatIndexOpen:
      case FormatIndexHigh:
      case FormatIndexLow:
      case FormatIndexYearHigh:
      case FormatYearHigh:
      case FormatYearLow:
      case FormatMA10:
      case FormatMA50:
      case FormatEPS:
      case Nominal:
      case FuturesNominal:
      case FormatAvgPrice:
      case MarketPrice:
      case TablePrice:
      case FormatExecPrice:
      case PrevClose:
      case Open:
      case High:
      case Low:
      case AvgBoughtPrice:
      case AvgSoldPrice:
        return pattern("#,##0.000").format(number);
      default:
        return pattern("#,##0.00").format(number);
    }
  }

  /** The stock's name from the stock list in the app's language (short or full), or "". */
  public static String formatName(String code, boolean shortName) {
    return appstate.AppContext2.get().displayName(code, core.AppContext.get().language, shortName);
  }

  /** The name a halted side shows: the market's code as the quotes give it. */
  public static String formatMarketName(String marketId) {
    return marketId == null ? "" : marketId;
  }

  /** The pattern of a futures price: its contract's decimals (the int the futures types take). */
  private static String decimals(int decimals) {
    return decimals > 0 ? "#,##0." + "0".repeat(decimals) : "#,##0";
  }

  /** A quantity, whole; "" for none. */
  public static String formatDecimal(Number value, int instrType, Object unit) {
    return value == null ? "" : pattern("#,##0").format(new BigDecimal(value.toString()));
  }

  /** The exchange's short name ("" for none). */
  public static String formatExchange(ExchangeType exchange, boolean shortName) {
    return exchange == null || exchange == ExchangeType.None ? "" : exchange.name().toUpperCase(Locale.US);
  }

  /** An order type's name: the limit order's label, else the type's code. */
  public static String formatOrderType(String orderType, String boardType) {
    return orderType == null ? "" : "LO".equals(orderType) ? UiUtil.getString(LabelId.LBL_OT_LO) : orderType;
  }

  /** The board's exchange information, as sent. */
  public static String formatExchangeInfo(String exchangeInfo) {
    return exchangeInfo == null ? "" : exchangeInfo;
  }

  /** A text value as the type shows it ("" for none). */
  public static String formatString(FormatType type, String value) {
    return value == null ? "" : value;
  }

  /** A price given as text, with the decimals (negative: as given). */
  public static String formatPrice(String price, short decimals) {
    return formatNumber(price, decimals);
  }

  /** A number given as text, with the decimals; text that is no number is kept. */
  public static String formatNumber(String number, short decimals) {
    try {
      double value = Double.parseDouble(number);
      return decimals < 0 ? number : String.format(Locale.US, "%,." + decimals + "f", value);
    } catch (NumberFormatException | NullPointerException e) {
      return number == null ? "" : number;
    }
  }

  /** What a halted quote side shows in place of its price: the market it trades on ("" for none). */
  public static String formatStatus(String marketId) {
    return marketId == null ? "" : marketId;
  }

  /** A whole number with thousands separators. */
  public static String formatInteger(int value) {
    return pattern("#,##0").format(value);
  }

  /** A status's label ("" for none). */
  public static String formatStatus(OrderStatus status) {
    if (status == null) {
      return "";
    }
    switch (status) {
      case All:
        return UiUtil.getString(LabelId.LBL_ALL);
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

  /** A side's label: an order's "B"/"S", or a side filter's constant (All, Buy, Sell). */
  public static String formatSide(Object side, boolean order) {
    String name = String.valueOf(side);
    if (name.equals("B") || name.equals("Buy")) {
      return UiUtil.getString(LabelId.LBL_BUY);
    }
    if (name.equals("S") || name.equals("Sell")) {
      return UiUtil.getString(LabelId.LBL_SELL);
    }
    return name.equals("All") ? UiUtil.getString(LabelId.LBL_ALL) : "";
  }

  /** The code as shown beside the exchange. */
  public static String marketLabel(String code, ExchangeType exchange, boolean shortName) {
    return code == null ? "" : code;
  }

  /** The name of a market key of the quote table's picker, after the prefix. */
  public static String formatKey(String prefix, Short key) {
    int label;
    switch (key) {
      case CategoryItem.HK: label = LabelId.TT_EQUITY_HK; break;
      case CategoryItem.US: label = LabelId.TT_EQUITY_US; break;
      case CategoryItem.AH: label = LabelId.TT_EQUITY_AH; break;
      case CategoryItem.GREY_MARKET: label = LabelId.TT_GREYMKT; break;
      case CategoryItem.FUND: label = LabelId.TT_FUND; break;
      case CategoryItem.CRYPTO: label = LabelId.TT_CRYPTO; break;
      default: return prefix + key;
    }
    return prefix + UiUtil.getString(label);
  }

  /** An exchange's code as shown ("" for none, 0). */
  public static String formatCode(short exchange) {
    return exchange <= 0 || exchange >= ExchangeType.values().length ? "" : formatExchange(ExchangeType.values()[exchange], true);
  }

  /** A stock code as shown: HK codes with five digits ("00700"), others without the market suffix. */
  public static String formatCode(String symbol) {
    if (symbol == null) {
      return "";
    }
    if (symbol.matches("[0-9]+")) {
      return String.format(Locale.US, "%5s", symbol).replace(' ', '0');
    }
    int dot = symbol.lastIndexOf('.');
    return dot > 0 ? symbol.substring(0, dot) : symbol;
  }

  /** The imbalance row's pair (the quote's rangeA and rangeB): its side and quantity, as formatImbalance. */
  public static String formatPair(String side, Number quantity) {
    return formatImbalance(side, quantity);
  }

  /** A state with its detail, "type detail"; no state gives "". */
  public static String formatState(String type, String data) {
    if (type == null || type.isEmpty()) {
      return "";
    }
    return data == null || data.isEmpty() ? type : type + " " + data;
  }

  /** A volume shortened with K, M or B (1.25M). */
  private static String shortened(double number) {
    String[] units = {"K", "M", "B"};
    for (int i = units.length - 1; i >= 0; i--) {
      double scale = Math.pow(1000, i + 1);
      if (Math.abs(number) >= scale) {
        return pattern("#,##0.00").format(number / scale) + units[i];
      }
    }
    return pattern("#,##0").format(number);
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

  /** The auction imbalance: its side ("B" buy, "S" sell) and quantity, "" with none. */
  public static String formatImbalance(String direction, Number quantity) {
    if (quantity == null || direction == null || direction.isEmpty()) {
      return "";
    }
    return direction + " " + shortened(quantity.doubleValue());
  }

  /** A stock code; padded to five digits with padded set. */
  public static String formatCode(String code, boolean padded) {
    if (code == null) {
      return "";
    }
    return padded && code.matches("[0-9]{1,4}") ? String.format(Locale.US, "%5s", code).replace(' ', '0') : code;
  }

  /** The symbol as shown: the stock key's form, "" for none. */
  public static String formatSymbol(String symbol, ExchangeType exchange, boolean abbreviated) {
    String text = UiUtil.formatSymbol(symbol, exchange, 2);
    return text == null ? "" : text;
  }

  /** The ledger option's label. */
  public static String formatOption(fieldCore.OptionValue option) {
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
