package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The app's image button. */
public class CustImageButton extends ImageButton {
  public CustImageButton(Context context) {
    super(context);
  }

  public CustImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
