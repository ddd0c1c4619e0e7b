package com.taltelin.mobilecore.mxuicore;

import android.view.View;

/**
 * The root screen's views: f the page container navCtrl, g the menu, h the status bar, i the
 * number pad and j the AI-chat button.
 */
public class RootViews {
  public View f, g, h, i, j;
}
