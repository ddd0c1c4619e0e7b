package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.widget.LinearLayout;

/** A row of page dots; the selected page's dot is selected. */
public class CustPageIndicator extends LinearLayout {
  public CustPageIndicator(Context context) {
    super(context);
  }

  public void setItemSelected(int page) {
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setSelected(i == page);
    }
  }
}
