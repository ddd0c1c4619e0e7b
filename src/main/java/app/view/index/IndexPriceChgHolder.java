package app.view.index;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of an index's price/change view; the percent label is optional. */
public class IndexPriceChgHolder {
  public TextView priceLabel;
  public TextView chgLabel;
  public TextView pctChgLabel;
  public ImageView arrowIcon;
}
