package l;

import android.view.View;

/** The indicator button of a price/change view. */
public final class RowViewHolder {
  public View buttonView;
}
