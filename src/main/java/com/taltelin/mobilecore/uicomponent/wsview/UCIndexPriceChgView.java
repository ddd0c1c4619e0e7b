/*
 * Creates the holder's four widgets and lays them in one horizontal row: price, arrow, change,
 * percent change. The view only supplies the layout; whoever holds the holder sets their content.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.index.IndexPriceChgHolder;

/** An index's value with its arrow, change and percent change. */
public class UCIndexPriceChgView extends RelativeLayout {
  /**
   * The only handle on the child widgets; its fields are set once the constructor returns.
   */
  public final IndexPriceChgHolder holder = new IndexPriceChgHolder();

  public UCIndexPriceChgView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LinearLayout row = new LinearLayout(context);
    holder.priceLabel = new TextView(context);
    holder.arrowIcon = new ImageView(context);
    holder.chgLabel = new TextView(context);
    holder.pctChgLabel = new TextView(context);
    row.addView(holder.priceLabel);
    row.addView(holder.arrowIcon);
    row.addView(holder.chgLabel);
    row.addView(holder.pctChgLabel);
    addView(row);
  }
}
