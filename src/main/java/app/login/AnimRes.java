package app.login;

/** Resource ids (anim), one per name the code uses. */
public final class AnimRes {
  public static final int slide_in_left = R.anim.slide_in_left;
  public static final int slide_out_right = R.anim.slide_out_right;
}
