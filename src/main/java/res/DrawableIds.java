package res;

import app.login.R;

/** Resource ids (drawable), one per name the code uses. */
public final class DrawableIds {
  public static final int bd_round_gray = R.drawable.bd_round_gray;
  public static final int ic_arrow_down_n = R.drawable.ic_arrow_down_n;
}
