package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.widget.LinearLayout;

/** A control made of several views that take input together while it is active. */
public class CompositeCtrl extends LinearLayout {
  public CompositeCtrl(Context context) {
    super(context);
  }

  /** An active control takes input (its views enabled); an inactive one does not. */
  public void setActive(boolean active) {
    setEnabled(active);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).setEnabled(active);
    }
  }
}
