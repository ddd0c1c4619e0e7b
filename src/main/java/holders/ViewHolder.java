package holders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/** The cells of a watch-list quote row, by the field each shows. */
public class ViewHolder {
  public View stockNameView;
  public TextView nameView, longNameView, expiryView, infoView, nominalView, prevCloseView, netChgView, pctChgView;
  public TextView openView, highView, lowView, volumeView, turnoverView, bidPriceView, askPriceView, bidQtyView, askQtyView;
  public TextView oiView, fBuyView, fSellView, peView, epsView, estPremiumView, altPctChgView, afeView;
  public ImageView flagView, checkButton, downButton;
  public ImageButton upButton;
}
