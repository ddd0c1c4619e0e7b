package app.order.panel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.taltelin.mobilecore.customctrl.CustButton;

/** A button in two looks, one over the other: the active one and the inactive one. */
public class ButtonPanel extends FrameLayout {
  public static final class ButtonHolder {
    public View activeView;
    public View inactiveView;
  }

  public final ButtonHolder buttonHolder = new ButtonHolder();

  public ButtonPanel(Context context) {
    super(context);
    buttonHolder.activeView = new CustButton(context);
    buttonHolder.inactiveView = new CustButton(context);
    buttonHolder.inactiveView.setEnabled(false);
    addView(buttonHolder.inactiveView);
    addView(buttonHolder.activeView);
  }
}
