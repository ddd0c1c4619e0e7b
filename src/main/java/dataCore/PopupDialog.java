package dataCore;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import core.AppContext;

/** A small popup under an anchor view, sized in dp. */
public class PopupDialog {
  private final PopupWindow window;
  private View anchor;
  private int offsetX, offsetY;

  public PopupDialog(Context context) {
    window = new PopupWindow(context);
    window.setFocusable(true);
    window.setOutsideTouchable(true);
  }

  /** Where the popup opens relative to the anchor's bottom left, in pixels. */
  public void setOffset(int x, int y) {
    offsetX = x;
    offsetY = y;
  }

  public void setSize(int width, int height) {
    window.setWidth(AppContext.get().dp(width));
    window.setHeight(AppContext.get().dp(height));
  }

  /** The view the popup opens under; position is unused. */
  public void setAnchor(View anchor, Object position) {
    this.anchor = anchor;
  }

  public void setContentView(View content) {
    window.setContentView(content);
  }

  public void show() {
    window.showAsDropDown(anchor, offsetX, offsetY);
  }

  public boolean isShowing() {
    return window.isShowing();
  }

  public void dismiss() {
    window.dismiss();
  }
}
