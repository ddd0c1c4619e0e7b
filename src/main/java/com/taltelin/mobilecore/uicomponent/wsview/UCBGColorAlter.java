package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.login.ThemeColor;
import formatUtils.UiUtil;

/** A column of rows whose visible rows take alternating backgrounds (the row colour, then none). */
public class UCBGColorAlter extends LinearLayout {
  public UCBGColorAlter(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  /** Colours the visible rows again, counting only those shown, in every shown section. */
  public void refresh() {
    paint(this, new int[1], UiUtil.getColor(ThemeColor.BGCOLOR_TABLE_ROW));
  }

  private static void paint(ViewGroup group, int[] count, int color) {
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child.getVisibility() != View.VISIBLE || !(child instanceof LinearLayout)) {
        continue;
      }
      LinearLayout row = (LinearLayout) child;
      if (row.getOrientation() == VERTICAL) {
        paint(row, count, color);
      } else {
        row.setBackgroundColor(count[0]++ % 2 == 0 ? color : Color.TRANSPARENT);
      }
    }
  }
}
