package app.login;

/** Resource ids (dimen), one per name the code uses. */
public final class Dimens {
  public static final int fontsize_medium = R.dimen.fontsize_medium;
  public static final int fontsize_small = R.dimen.fontsize_small;
  public static final int fontsize_x_small = R.dimen.fontsize_x_small;
  public static final int fontsize_xx_small = R.dimen.fontsize_xx_small;
}
