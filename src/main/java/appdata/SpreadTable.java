package appdata;

import android.content.res.Resources;

import formatUtils.UiUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * The markets' price-step tables (res/values/markets.xml, array spread_KEY): price bands, each
 * with its tick. A valid price is a whole number of ticks of its band; a band's upper bound
 * belongs to it. An unknown key leaves prices as they are.
 */
public class SpreadTable {
  private final Map<String, BigDecimal[][]> tables = new HashMap<>();

  /** The bands of the key's table: {upper bound (null: none), tick}; null for an unknown key. */
  private synchronized BigDecimal[][] bands(String key) {
    if (key == null) {
      return null;
    }
    if (!tables.containsKey(key)) {
      Resources resources = UiUtil.context.getResources();
      int id = resources.getIdentifier("spread_" + key, "array", UiUtil.context.getPackageName());
      BigDecimal[][] bands = null;
      if (id != 0) {
        String[] items = resources.getStringArray(id);
        bands = new BigDecimal[items.length][];
        for (int i = 0; i < items.length; i++) {
          String[] pair = items[i].split(":");
          bands[i] = new BigDecimal[] {pair[0].equals("-") ? null : new BigDecimal(pair[0]), new BigDecimal(pair[1])};
        }
      }
      tables.put(key, bands);
    }
    return tables.get(key);
  }

  /** The tick of the band holding value; above, the band starting at value. */
  private static BigDecimal tick(BigDecimal[][] bands, BigDecimal value, boolean above) {
    for (BigDecimal[] band : bands) {
      if (band[0] == null || value.compareTo(band[0]) < 0 || (!above && value.compareTo(band[0]) == 0)) {
        return band[1];
      }
    }
    return bands[bands.length - 1][1];
  }

  /** The nearest valid price. */
  public BigDecimal round(String key, BigDecimal value) {
    BigDecimal[][] bands = bands(key);
    if (bands == null || value == null || value.signum() <= 0) {
      return value;
    }
    BigDecimal tick = tick(bands, value, false);
    return value.divide(tick, 0, RoundingMode.HALF_UP).multiply(tick).stripTrailingZeros();
  }

  /** The next valid price above value. */
  public BigDecimal stepUp(String key, BigDecimal value) {
    BigDecimal[][] bands = bands(key);
    if (bands == null || value == null) {
      return value;
    }
    BigDecimal tick = tick(bands, value, true);
    return value.divide(tick, 0, RoundingMode.FLOOR).add(BigDecimal.ONE).multiply(tick).stripTrailingZeros();
  }

  /** The next valid price below value; a price at the lowest step stays. */
  public BigDecimal stepDown(String key, BigDecimal value) {
    BigDecimal[][] bands = bands(key);
    if (bands == null || value == null) {
      return value;
    }
    BigDecimal tick = tick(bands, value, false);
    BigDecimal down = value.divide(tick, 0, RoundingMode.CEILING).subtract(BigDecimal.ONE).multiply(tick);
    return (down.signum() > 0 ? down : value).stripTrailingZeros();
  }
}
