/*
 * Holds the views of the filter drop-down as plain fields for others to build and fill: a shadow
 * and background, then side, status, from-date and to-date rows, each with a container, title and
 * value; side and status also carry a notation image.
 */
package app.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of the order-history filter drop-down. */
public final class OrderBookSettingViews {
  public View selectShadow;
  public RelativeLayout selectBackground;
  public RelativeLayout bsTypeContainer;
  public TextView bsTypeTitle;
  public ImageView bsTypeNotation;
  public TextView bsTypeValue;
  public RelativeLayout statusContainer;
  public TextView statusTitle;
  public ImageView statusNotation;
  public TextView statusValue;
  public RelativeLayout dateFromContainer;
  public TextView dateFromTitle;
  public TextView dateFromValue;
  public RelativeLayout dateToContainer;
  public TextView dateToTitle;
  public TextView dateToValue;
}
