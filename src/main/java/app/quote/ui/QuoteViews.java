/*
 * Builds the column layout of a futures quote row for each of its four pages, and holds the row's
 * cells. columns chooses a field set by page number, and add turns a leading field with its own
 * weight plus further fields into ColumnSpecs in order.
 */
package app.quote.ui;

import android.widget.TextView;

import fieldCore.QuoteField;

import rowview.ColumnSpec;

import java.util.ArrayList;
import java.util.List;

/** The cells of a futures quote row, and the columns of each of its four pages. */
public class QuoteViews {
  public TextView monthLabel, expiryDate, nominal, prevClose, netChange, pctChange, open, high, low;
  public TextView volume, prevVolume, volumeChange, volumePerTrade, turnover;
  public TextView bidPrice, askPrice, bidQty, askQty, openInterest, numOfTrades, lifeHigh, lifeLow;
  public TextView premium, openInterestChange, detailNominal;
  public TextView lastPrice1, lastPrice2, lastPrice3, lastQty0, lastQty1, lastQty2, lastQty3;

  /**
   * Page 0: month, nominal, change (percent change in brackets), open, high, low, turnover;
   * 1: bid/ask; 2: last trades; 3: contract life.
   */
  public static List<ColumnSpec> columns(int page) {
    List<ColumnSpec> columns = new ArrayList<>();
    switch (page) {
      case 1:
        add(columns, QuoteField.LongName, 1.2F, QuoteField.BidQty, QuoteField.BidPrice, QuoteField.AskPrice,
            QuoteField.AskQty, QuoteField.DetailNominal, QuoteField.LastQty0, QuoteField.Volume);
        break;
      case 2:
        add(columns, QuoteField.LongName, 1.2F, QuoteField.LastPrice1, QuoteField.LastQty1, QuoteField.LastPrice2,
            QuoteField.LastQty2, QuoteField.LastPrice3, QuoteField.LastQty3, QuoteField.PrevClose);
        break;
      case 3:
        add(columns, QuoteField.LongName, 1.2F, QuoteField.LifeHigh, QuoteField.LifeLow, QuoteField.OpenInterest,
            QuoteField.OIChg, QuoteField.NumOfTrade, QuoteField.ExpiryDate);
        break;
      // Any page other than 1, 2 or 3 lands here, so 0 and out-of-range values such as 4 or -1 all
      // get the page 0 layout.
      default:
        add(columns, QuoteField.LongName, 1.2F, QuoteField.Nominal, QuoteField.NetChg);
        // The percent change sits between two narrow None-field columns that hold only the literal
        // bracket text.
        columns.add(new ColumnSpec(QuoteField.None, 0, 0.1F, "("));
        columns.add(new ColumnSpec(QuoteField.PctChg, 0, 0.8F));
        columns.add(new ColumnSpec(QuoteField.None, 0, 0.1F, ")"));
        // Page 0 totals 7.2 in weight: 1.2 + 1 + 1 for name, nominal and change, 0.1 + 0.8 + 0.1
        // for the bracketed percent, and 1 each for open, high, low and value.
        add(columns, QuoteField.Open, 1F, QuoteField.High, QuoteField.Low, QuoteField.Value);
        break;
    }
    return columns;
  }

  /**
   * The first field takes firstWeight and every other field weight 1; page 3, for example, yields
   * LongName at 1.2 followed by six columns at 1, a total of 7.2.
   */
  private static void add(List<ColumnSpec> columns, QuoteField first, float firstWeight, QuoteField... others) {
    columns.add(new ColumnSpec(first, 0, firstWeight));
    for (QuoteField field : others) {
      columns.add(new ColumnSpec(field, 0, 1F));
    }
  }
}
