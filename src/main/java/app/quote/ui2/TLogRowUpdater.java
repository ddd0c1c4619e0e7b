package app.quote.ui2;

import app.login.ThemeColor;
import formatUtils.UiUtil;

/** Writes one trade-log row; the price takes the up or down colour by the indicator (none: the value colour). */
public final class TLogRowUpdater implements Runnable {
  public final QuoteViewHolder holder;
  public final String timeText;
  public final String flagText;
  public final String volumeText;
  public final String priceText;
  public final int indicator;

  public TLogRowUpdater(QuoteViewHolder holder, String timeText, String flagText, String volumeText, String priceText, int indicator) {
    this.holder = holder;
    this.timeText = timeText;
    this.flagText = flagText;
    this.volumeText = volumeText;
    this.priceText = priceText;
    this.indicator = indicator;
  }

  @Override
  public void run() {
    holder.lblTime.setText(timeText);
    holder.lblFlag.setText(flagText);
    holder.lblVolume.setText(volumeText);
    holder.lblPrice.setText(priceText);
    int value = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL);
    holder.lblTime.setTextColor(value);
    holder.lblFlag.setTextColor(value);
    holder.lblVolume.setTextColor(value);
    holder.lblPrice.setTextColor(indicator > 0 && indicator != Integer.MIN_VALUE ? UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_UP)
        : indicator < 0 && indicator != Integer.MIN_VALUE ? UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_DOWN) : value);
  }
}
