/*
 * A Button subclass whose two constructors pass straight to Button, for creation in code or
 * inflation from a layout.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's text button. */
public class CustButton extends Button {
  public CustButton(Context context) {
    super(context);
  }

  public CustButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
