package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.widget.EditText;

/** The app's edit field. */
public class CustEditText extends EditText {
  public CustEditText(Context context) {
    super(context);
  }

  public void setText(String text) {
    super.setText(text);
  }
}
