/*
 * A TextView subclass with only the code constructor, adding no behaviour.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;

import android.widget.TextView;

/** The app's text view. */
public class CustTextView extends TextView {
  public CustTextView(Context context) {
    super(context);
  }
}
