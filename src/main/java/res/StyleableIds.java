/*
 * Re-exports the UCTLogMiniView styleable: the int array lists the view's attributes, and each int
 * field is an index into the TypedArray obtained with that array.
 */
package res;

import app.login.R;

/** The attributes of the app's custom views. */
public final class StyleableIds {
  public static final int[] UCTLogMiniView = R.styleable.UCTLogMiniView;
  public static final int UCTLogMiniView_rowCount = R.styleable.UCTLogMiniView_rowCount;
  public static final int UCTLogMiniView_totalCount = R.styleable.UCTLogMiniView_totalCount;
  public static final int UCTLogMiniView_android_textSize = R.styleable.UCTLogMiniView_android_textSize;
}
