/*
 * Re-exports string resource ids of the app.login R class as constants of the res package; each
 * field holds the same int as the R.string entry of the same name, so renaming one there breaks
 * this class at compile time.
 */
package res;

import app.login.R;

/** Resource ids (string), one per name the code uses. */
public final class StringIds {
  public static final int LBL_ACCUMULATED_USAGE = R.string.LBL_ACCUMULATED_USAGE;
  public static final int LBL_ALERTPRO = R.string.LBL_ALERTPRO;
  public static final int LBL_CHARGE_USAGE = R.string.LBL_CHARGE_USAGE;
  public static final int LBL_COPYRIGHT = R.string.LBL_COPYRIGHT;
  public static final int LBL_FREE_LEFT = R.string.LBL_FREE_LEFT;
  public static final int LBL_MAX_QUOTE = R.string.LBL_MAX_QUOTE;
  public static final int LBL_TOKENPRO = R.string.LBL_TOKENPRO;
  public static final int LBL_UPD = R.string.LBL_UPD;
  public static final int LBL_UPDATE_DELAY_REMARK = R.string.LBL_UPDATE_DELAY_REMARK;
}
