package dataCore;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/** A dialog that shows one picker view. */
public class PickerDialog extends Dialog {
  public PickerDialog(Context context, View picker) {
    super(context);
    setContentView(picker);
  }
}
