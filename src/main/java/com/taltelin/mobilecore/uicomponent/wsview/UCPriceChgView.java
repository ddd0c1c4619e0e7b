/*
 * Builds a price line across the top of a relative layout: a large price, then an arrow, change
 * and percent change. A thin heat-map bar is pinned to the bottom. All five widgets are handed out
 * through holder for others to fill, and sizes are given in dp and converted with the display
 * density.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.view.price.PriceChgHolder;

/** A quote's price with its arrow, change and percent change, over a heat-map bar. */
public class UCPriceChgView extends RelativeLayout {
  public final PriceChgHolder holder = new PriceChgHolder();
  /** The context whose UI thread draws the view. */
  public final Context ownerContext;

  public UCPriceChgView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ownerContext = context;
    LinearLayout row = new LinearLayout(context);
    row.setGravity(android.view.Gravity.CENTER_VERTICAL);
    row.setPadding(dp(8), 0, dp(8), 0);
    holder.priceLabel = label(context, 24);
    holder.arrowIcon = new ImageView(context);
    holder.chgLabel = label(context, 15);
    holder.pctChgLabel = label(context, 15);
    row.addView(holder.priceLabel);
    // The arrow is fixed at 16 by 16 dp whatever its image.
    row.addView(holder.arrowIcon, new LinearLayout.LayoutParams(dp(16), dp(16)));
    row.addView(holder.chgLabel);
    row.addView(holder.pctChgLabel);
    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    holder.heatmapView = new View(context);
    LayoutParams bar = new LayoutParams(LayoutParams.MATCH_PARENT, dp(3));
    // The bar is pinned to the bottom edge and added after the row, so it draws over the row where
    // they overlap.
    bar.addRule(ALIGN_PARENT_BOTTOM);
    addView(holder.heatmapView, bar);
  }

  private TextView label(Context context, int size) {
    TextView view = new TextView(context);
    view.setTextSize(size);
    view.setPadding(dp(4), 0, dp(4), 0);
    return view;
  }

  private int dp(int value) {
    // At density 2.0, dp(8) is 16 px; at 1.5, dp(3) is 4.5, which rounds to 5 px.
    return Math.round(value * getResources().getDisplayMetrics().density);
  }
}
