package app.login;

/** Resource ids (dimen), one per name the code uses. */
public final class FontSize {
  public static final int fontsize_small = R.dimen.fontsize_small;
  public static final int fontsize_x_large = R.dimen.fontsize_x_large;
}
