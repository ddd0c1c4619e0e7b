/*
 * Holds a holdings row's views by field: price, quantity and profit-and-loss text cells, one icon,
 * and the buy, sell and detail buttons.
 */
package views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The cells of a holdings row, by field. */
public final class HoldingRowViews {
  public TextView stockCode;
  public TextView marketPrice;
  public ImageView icon;
  public TextView bidPrice;
  public TextView askPrice;
  public TextView onHoldQty;
  public TextView availQty;
  public TextView receivingQty;
  public TextView unrealizedPL;
  public TextView avgBoughtPrice;
  public TextView unrealizedPLPct;
  public TextView weight;
  public TextView marketValue;
  public TextView indexType;
  public View buyButton;
  public View sellButton;
  public View detailButton;
}
