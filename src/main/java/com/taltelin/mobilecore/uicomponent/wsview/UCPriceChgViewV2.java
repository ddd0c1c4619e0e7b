/*
 * Extends the price/change view with a button pinned to its right edge, reached through
 * viewHolder. The button starts invisible and is added after the parent's children, so it draws
 * above them.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;

import com.taltelin.mobilecore.customctrl.CustButton;

import l.RowViewHolder;

/** The price/change view with an indicator button at its right, shown while showIndicator is set. */
public class UCPriceChgViewV2 extends UCPriceChgView {
  public final RowViewHolder viewHolder = new RowViewHolder();
  public boolean showIndicator;

  public UCPriceChgViewV2(Context context, AttributeSet attrs) {
    super(context, attrs);
    viewHolder.buttonView = new CustButton(context);
    // INVISIBLE rather than GONE keeps the button measured and laid out while hidden.
    viewHolder.buttonView.setVisibility(INVISIBLE);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.addRule(ALIGN_PARENT_RIGHT);
    addView(viewHolder.buttonView, params);
  }
}
