package app.order.panel;

import android.content.Context;
import android.widget.LinearLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** A panel with one input field; the field takes input only while editState is set and it shows. */
public class EditPanel extends LinearLayout {
  public static final class EditHolder {
    public CustEditText inputView;
  }

  public final EditHolder editHolder = new EditHolder();
  public boolean editState = true;

  public EditPanel(Context context) {
    super(context);
    editHolder.inputView = new CustEditText(context);
    addView(editHolder.inputView);
  }

  /** Enables the input for the state, unless it is hidden. */
  public void refreshState(boolean editable) {
    CustEditText input = editHolder.inputView;
    if (input != null) {
      input.setEnabled(editable && input.getVisibility() == VISIBLE);
    }
  }
}
