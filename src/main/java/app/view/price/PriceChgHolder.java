package app.view.price;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a price/change view. */
public class PriceChgHolder {
  public TextView priceLabel;
  public TextView chgLabel;
  public TextView pctChgLabel;
  public ImageView arrowIcon;
  /** A bar coloured by the change on the heat-map scale. */
  public View heatmapView;
}
