/*
 * Holds one rights entitlement: the constructor sets symbol and exchange, then setEntitlement
 * overwrites every field from the feed's JSON, the symbol from the JSON and the exchange from its
 * argument. Only the English slot of the description is filled. Dates that fail to parse stay
 * null.
 */
package holding;

import dataCore.DataSource;
import i18n.Language;
import priceCore.LocalizedText;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One rights entitlement the account holds, from the feed. */
public class RightSubscriptionData extends DataSource {
  public final LocalizedText description = new LocalizedText();
  public String symbol;
  public String exchange;
  public Date dateFrom;
  public Date dateTo;
  public int entitlementId;
  public Number exercisedQty, exercisableQty, price, rateNumerator, rateDenominator;
  /** The rate is known (both its parts are). */
  public boolean rateAvailable;

  public RightSubscriptionData(String symbol, String exchange) {
    this.symbol = symbol;
    this.exchange = exchange;
  }

  /** Takes the feed's entitlement (its dates as yyyyMMdd, its description in English). */
  public void setEntitlement(JSONObject entitlement, String exchange) {
    // Replaces the symbol given to the constructor; a missing field gives an empty string.
    symbol = entitlement.optString("symbol");
    this.exchange = exchange;
    entitlementId = entitlement.optInt("entitlementId");
    description.put(Language.English, entitlement.optString("description"));
    exercisableQty = entitlement.optLong("exercisableQty");
    exercisedQty = entitlement.optLong("exercisedQty");
    // A missing price becomes NaN rather than 0.
    price = entitlement.optDouble("price", Double.NaN);
    // The has checks are needed because optInt gives 0 for a missing part; for example, a
    // numerator of 1 alone gives a denominator of 0 and rateAvailable false.
    rateAvailable = entitlement.has("rateNumerator") && entitlement.has("rateDenominator");
    rateNumerator = entitlement.optInt("rateNumerator");
    rateDenominator = entitlement.optInt("rateDenominator");
    dateFrom = date(entitlement.optString("dateFrom"));
    dateTo = date(entitlement.optString("dateTo"));
  }

  /**
   * A new formatter each call, since SimpleDateFormat is not safe to share across threads.
   */
  private static Date date(String text) {
    try {
      return new SimpleDateFormat("yyyyMMdd", Locale.US).parse(text);
    } catch (ParseException e) {
      // A missing field reaches here as an empty string, fails to parse and gives null.
      return null;
    }
  }
}
