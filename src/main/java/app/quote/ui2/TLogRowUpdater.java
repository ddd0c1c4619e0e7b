/*
 * Carries one trade-log row's four texts and its direction, and when run writes them into the
 * holder's labels and gives all four the direction's colour.
 */
package app.quote.ui2;

import app.login.ThemeColor;

import formatUtils.UiUtil;

/** Paints one mini trade-log row: its texts, and time, volume and price in the buy/sell colour. */
public final class TLogRowUpdater implements Runnable {
  public final QuoteViewHolder holder;
  public final String time;
  public final String flag;
  public final String volume;
  public final String price;
  /** 1 buy, -1 sell, 0 neither; Integer.MIN_VALUE for an empty row. */
  public final int indicator;

  public TLogRowUpdater(QuoteViewHolder holder, String time, String flag, String volume, String price, int indicator) {
    this.holder = holder;
    this.time = time;
    this.flag = flag;
    this.volume = volume;
    this.price = price;
    this.indicator = indicator;
  }

  @Override
  public void run() {
    // Empty (MIN_VALUE) and neutral (0) rows use the plain text colour; any positive value uses
    // the up colour and any negative value the down colour, so values beyond 1 and -1 still pick a
    // side.
    int colour = UiUtil.getColor(indicator == Integer.MIN_VALUE || indicator == 0 ? ThemeColor.FGCOLOR_TEXT_VAL
        : indicator > 0 ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN);
    // A null time shows as blank, while the other texts are set as given.
    holder.lblTime.setText(time == null ? "" : time);
    holder.lblFlag.setText(flag);
    holder.lblVolume.setText(volume);
    holder.lblPrice.setText(price);
    holder.lblTime.setTextColor(colour);
    holder.lblFlag.setTextColor(colour);
    holder.lblVolume.setTextColor(colour);
    holder.lblPrice.setTextColor(colour);
  }
}
