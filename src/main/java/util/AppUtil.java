package util;

import app.login.R;
import app.login.ThemeColor;
import appdata.DimensionManager;
import core.AppContext;
import fieldCore.ExchangeType;
import formatUtils.UiUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

/** Trading helpers for the ticket: order-type rules, decimals, exchanges and resources. */
public class AppUtil {
  public static final DimensionManager dimensions = new DimensionManager();

  public static void runOnUi(Runnable task) {
    UiUtil.post(task);
  }

  public static String getString(int resId) {
    return UiUtil.getString(resId);
  }

  public static int getColor(ThemeColor color) {
    return UiUtil.getColor(color);
  }

  public static int getImageId(ThemeColor image) {
    return UiUtil.getDrawable(image);
  }

  public static float getDimension(int resId) {
    return UiUtil.getDimension(resId);
  }

  /** A size in dp scaled by the user's font-size ratio, in pixels. */
  public static int scaledSize(int dp) {
    return Math.round(dimensions.toPixels(dp) * AppContext.get().fontSize);
  }

  private static boolean listed(int arrayId, String code) {
    List<String> codes = Arrays.asList(UiUtil.context.getResources().getStringArray(arrayId));
    return code != null && codes.contains(code);
  }

  /** A market-price type: sent without a price. */
  public static boolean isMarketPrice(String code) {
    return listed(R.array.order_types_market, code);
  }

  public static boolean hasPrice1(String code) {
    return !isMarketPrice(code);
  }

  public static boolean hasPrice2(String code) {
    return listed(R.array.order_types_price2, code);
  }

  public static boolean hasPrice3(String code) {
    return listed(R.array.order_types_price3, code);
  }

  /** null for NaN. */
  public static BigDecimal toDecimal(double value) {
    return Double.isNaN(value) || Double.isInfinite(value) ? null : BigDecimal.valueOf(value);
  }

  /** Plain digits without trailing zeros; empty for null. */
  public static String decimalToString(BigDecimal value) {
    return value == null ? "" : value.stripTrailingZeros().toPlainString();
  }

  /** The exchange of a market code: HK trades locally, the AH market's A shares in Shanghai, US stocks in the US. */
  public static ExchangeType toExchangeType(String marketCode) {
    return "HK".equals(marketCode) ? ExchangeType.Local : "AH".equals(marketCode) ? ExchangeType.SSE
        : "US".equals(marketCode) ? ExchangeType.US : ExchangeType.None;
  }

  public static boolean isFuturesExchange(String marketCode) {
    return "HKFE".equals(marketCode);
  }
}
