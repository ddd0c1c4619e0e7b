/*
 * A ListView subclass adding nothing; its constructors serve creation in code and inflation from a
 * layout.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's list view. */
public class CustListView extends ListView {
  public CustListView(Context context) {
    super(context);
  }

  public CustListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
