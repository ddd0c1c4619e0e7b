package app.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The cells of a stock row of the quote table. */
public class StockRowViews {
  /** The two-line code-and-name cell, when the row has one instead of the plain cells. */
  public View nameView;
  public TextView symbol, longName, nominal, netChange, pctChange, index, open, high, low, pctFluct, volume, value,
      foreignBuy, foreignSell, relVol, fundFlow;
  public ImageView indexType;
}
