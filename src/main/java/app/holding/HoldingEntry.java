package app.holding;

import dataCore.DataSource;
import fieldCore.TransactionType;
import i18n.Language;
import priceCore.LocalizedText;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One statement entry of the account: a cash or stock movement. */
public class HoldingEntry extends DataSource {
  /** A withheld entry: its reference, dates and type are not shown. */
  public boolean masked;
  public String refNo;
  public Date tradeDate;
  public Date settleDate;
  /** The transaction type's ordinal + 1; 0 for none. */
  public int trType;
  public double deposit = Double.NaN;
  public double withdraw = Double.NaN;
  public long qty;
  public final LocalizedText description = new LocalizedText();
  public String stockCode = "";

  public HoldingEntry(String refNo, long qty) {
    this.refNo = refNo;
    this.qty = qty;
  }

  /** The entry the trading feed's statement gives: a positive amount is a deposit, a negative one a withdrawal. */
  public static HoldingEntry of(JSONObject values) {
    HoldingEntry entry = new HoldingEntry(values.optString("refNo"), values.optLong("qty"));
    entry.masked = values.optBoolean("masked");
    entry.tradeDate = day(values.optString("date"));
    entry.settleDate = day(values.optString("settleDate"));
    try {
      entry.trType = TransactionType.valueOf(values.optString("trType")).ordinal() + 1;
    } catch (IllegalArgumentException e) {
      entry.trType = 0;
    }
    double amount = values.optDouble("amount", 0);
    entry.deposit = amount > 0 ? amount : 0;
    entry.withdraw = amount < 0 ? -amount : 0;
    entry.stockCode = values.optString("symbol");
    entry.description.put(Language.English, values.optString("remark"));
    return entry;
  }

  private static Date day(String text) {
    try {
      return text.isEmpty() ? null : new SimpleDateFormat("yyyyMMdd", Locale.US).parse(text);
    } catch (ParseException e) {
      return null;
    }
  }
}
