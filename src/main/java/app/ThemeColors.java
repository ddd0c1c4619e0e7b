/*
 * Gives the root screen's theme colours and images names under app, each one pointing to the
 * ThemeColor constant of the same name.
 */
package app;

import app.login.ThemeColor;

/** The root screen's theme colours and images. */
public final class ThemeColors {
  /**
   * Each field holds the same reference as its ThemeColor constant, so comparing with == against
   * ThemeColor still matches.
   */
  public static final ThemeColor BGCOLOR_ROOTVIEW = ThemeColor.BGCOLOR_ROOTVIEW;
  public static final ThemeColor FGCOLOR_TEXT_TOP = ThemeColor.FGCOLOR_TEXT_TOP;
  public static final ThemeColor FGCOLOR_TEXT_TOP_SUB = ThemeColor.FGCOLOR_TEXT_TOP_SUB;
  public static final ThemeColor IMG_BG_TITLE = ThemeColor.IMG_BG_TITLE;
  public static final ThemeColor IMG_BTN_REFRESH2 = ThemeColor.IMG_BTN_REFRESH2;
  public static final ThemeColor IMG_MENU_AICHAT_N = ThemeColor.IMG_MENU_AICHAT_N;
  public static final ThemeColor IMG_MENU_AICHAT_D = ThemeColor.IMG_MENU_AICHAT_D;
}
