package com.taltelin.mobilecore.mxuicore;

import android.view.View;

/**
 * The root screen's views: the page container, the menu, the status bar, the number pad and the
 * AI-chat button.
 */
public class RootViews {
  public View navCtrl, menu, statusBar, numPad, aiChatButton;
}
