/*
 * Holds the five text cells of one trade-log row.
 */
package app.quote;

import android.widget.TextView;

/** A trade-log row's cells. */
public class TradeLogCells {
  public TextView flagLabel;
  public TextView priceLabel;
  public TextView timeLabel;
  public TextView netChgLabel;
  public TextView volumeLabel;
}
