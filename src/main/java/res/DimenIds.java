/*
 * Mirrors dimension resource ids of the app.login R class as constants of the res package, so code
 * elsewhere names these sizes through this class; each field holds the same int as the R.dimen
 * field of the same name, so a resource renamed or removed there stops this class from compiling.
 */
package res;

import app.login.R;

/** Resource ids (dimen), one per name the code uses. */
public final class DimenIds {
  public static final int fontholder_medium = R.dimen.fontholder_medium;
  public static final int fontsize_large = R.dimen.fontsize_large;
  public static final int fontsize_medium = R.dimen.fontsize_medium;
  public static final int fontsize_small = R.dimen.fontsize_small;
  public static final int fontsize_x_large = R.dimen.fontsize_x_large;
  public static final int fontsize_x_small = R.dimen.fontsize_x_small;
  public static final int fontsize_xx_large = R.dimen.fontsize_xx_large;
  public static final int fontsize_xx_small = R.dimen.fontsize_xx_small;
  public static final int fontsize_xxx_small = R.dimen.fontsize_xxx_small;
  public static final int fontsize_xxxx_small = R.dimen.fontsize_xxxx_small;
}
