/*
 * An abstract RelativeLayout for label/value grids; each subclass recolours its own views when
 * applyTheme is given a theme.
 */
package dataview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import fieldCore.ThemeType;

/** A label/value grid that follows the theme. */
public abstract class PairDataView extends RelativeLayout {
  public PairDataView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public abstract void applyTheme(ThemeType theme);
}
