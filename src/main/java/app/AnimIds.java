package app;

import app.login.R;

/** Resource ids (anim), one per name the code uses. */
public final class AnimIds {
  public static final int slide_in_right = R.anim.slide_in_right;
  public static final int slide_out_left = R.anim.slide_out_left;
}
