package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A linear layout with a border. */
public class CustLinearLayout extends LinearLayout {
  public CustLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Draws a border of the width (dp; 0 a hairline) and colour; colour 0 draws none. */
  public void setBorder(int width, int color) {
    GradientDrawable border = new GradientDrawable();
    border.setColor(Color.TRANSPARENT);
    border.setStroke(Math.max(1, Math.round(width * getResources().getDisplayMetrics().density)), color);
    setBackground(border);
  }
}
