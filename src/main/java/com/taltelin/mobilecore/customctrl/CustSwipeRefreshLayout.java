/*
 * A SwipeRefreshLayout with only the attribute constructor, so it is made by inflating a layout
 * rather than in code.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull to refresh around a page's content. */
public class CustSwipeRefreshLayout extends SwipeRefreshLayout {
  public CustSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
