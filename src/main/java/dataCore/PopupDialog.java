package dataCore;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.login.ThemeColor;
import core.AppContext;
import formatUtils.UiUtil;

/** A small popup under an anchor view, sized in dp. */
public class PopupDialog {
  private final PopupWindow window;
  private View anchor;
  private int offsetX, offsetY;

  public PopupDialog(Context context) {
    window = new PopupWindow(context);
    // unsized (the trade history's filter panel), it spans the width as the panel does in its page
    window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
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

  /** Opens it on the current theme's panel colour. */
  public void show() {
    window.setBackgroundDrawable(new ColorDrawable(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL)));
    window.showAsDropDown(anchor, offsetX, offsetY);
  }

  public boolean isShowing() {
    return window.isShowing();
  }

  public void dismiss() {
    window.dismiss();
  }
}
