/*
 * A ScrollView subclass with only the inflation constructor, adding no behaviour of its own.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A vertical scroll view. */
public class VScrollView extends ScrollView {
  public VScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
