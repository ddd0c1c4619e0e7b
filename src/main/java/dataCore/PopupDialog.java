package dataCore;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.login.ThemeColor;
import formatUtils.UiUtil;

/** A popup shown below its anchor, with an offset and a size in dp; a tap outside closes it. */
public class PopupDialog {
  private final PopupWindow window;
  private View anchor;
  private int offsetX, offsetY;

  public PopupDialog(Context context) {
    window = new PopupWindow(context);
    window.setOutsideTouchable(true);
    window.setFocusable(true);
    window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public void setOffset(int x, int y) {
    offsetX = x;
    offsetY = y;
  }

  /** The view the popup opens below; the alignment is always below. */
  public void setAnchor(View anchor, Object alignment) {
    this.anchor = anchor;
  }

  public void setContentView(View content) {
    window.setContentView(content);
  }

  public void setSize(int width, int height) {
    window.setWidth(UiUtil.dp_int(width));
    window.setHeight(UiUtil.dp_int(height));
  }

  public boolean isShowing() {
    return window.isShowing();
  }

  public void dismiss() {
    window.dismiss();
  }

  public void show() {
    if (anchor == null || window.getContentView() == null || window.isShowing()) {
      return;
    }
    window.setBackgroundDrawable(new ColorDrawable(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL_H)));
    window.showAsDropDown(anchor, UiUtil.dp_int(offsetX), UiUtil.dp_int(offsetY) - anchor.getHeight());
  }
}
