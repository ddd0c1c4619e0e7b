package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A bid/ask queue table; its table takes the view's measured size (DispatchRunnable kind 24). */
public class UCOrderQueueView extends LinearLayout {
  public UCOrderQueueView(Context context) {
    super(context);
  }

  public void tableViewLayoutChanged(int width, int height) {
    for (int i = 0; i < getChildCount(); i++) {
      ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
      params.width = width;
      getChildAt(i).setLayoutParams(params);
    }
  }
}
