package runnables;

import android.view.View;

import app.login.ThemeColor;

import formatUtils.UiUtil;

/** Kind 9: gives the view the background colour. */
public class ColorRunnable implements Runnable {
  public final ThemeColor color;
  public final int kind;
  public final View view;

  public ColorRunnable(ThemeColor color, int kind, View view) {
    this.color = color;
    this.kind = kind;
    this.view = view;
  }

  @Override
  public void run() {
    if (kind == 9) {
      view.setBackgroundColor(UiUtil.getColor(color));
    }
  }
}
