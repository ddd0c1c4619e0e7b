package resources;

import app.login.R;

/** Resource ids (string), one per name the code uses. */
public final class StringKey {
  public static final int LBL_MARKET_PRICE = R.string.LBL_MARKET_PRICE;
}
