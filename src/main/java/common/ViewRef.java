package common;

import android.view.View;

/** A view handed to a posted task (DispatchRunnable kind 28: a table to scroll to its top). */
public class ViewRef {
  public View view;
}
