/*
 * Recolours the quote meter's labels, and only for kind 2. The header value takes a colour value
 * that is already resolved. The captions and values take theme colours, resolved through UiUtil
 * each time the task runs.
 */
package theme;

import android.widget.TextView;

import app.login.ThemeColor;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

import formatUtils.UiUtil;

import holder.VisibilityHolder;

/** Kind 2: the quote meter's plain colours: the header value, the captions (with their brackets) and the values. */
public class ThemeTask implements Runnable {
  public final UCQuoteMeterView meter;
  /**
   * A colour value used as is, unlike captionColor and valueColor, which are theme keys looked up
   * when the task runs.
   */
  public final int headerColor;
  public final ThemeColor captionColor;
  public final ThemeColor valueColor;
  public final int kind;

  public ThemeTask(UCQuoteMeterView meter, int headerColor, ThemeColor captionColor, ThemeColor valueColor, int kind) {
    this.meter = meter;
    this.headerColor = headerColor;
    this.captionColor = captionColor;
    this.valueColor = valueColor;
    this.kind = kind;
  }

  @Override
  public void run() {
    VisibilityHolder views = meter.viewHolder;
    // Any other kind, or a meter without its holder, leaves every colour unchanged.
    if (kind != 2 || views == null) {
      return;
    }
    ((TextView) views.lblValHeader).setTextColor(headerColor);
    // All nine caption labels, including the brackets around the free and charge captions, are
    // dereferenced without a check, so each must be set.
    for (TextView caption : new TextView[] {views.lblCapHeader, views.lblCapFree, views.lblCapFreeSub, views.lblCapCharge,
        views.lblCapChargeSub, views.lblCapFreeOpenBracket, views.lblCapFreeCloseBracket, views.lblCapChargeOpenBracket,
        views.lblCapChargeCloseBracket}) {
      caption.setTextColor(UiUtil.getColor(captionColor));
    }
    // The four value labels for free and charge and their sub-values share valueColor.
    for (Object value : new Object[] {views.lblValFree, views.lblValFreeSub, views.lblValCharge, views.lblValChargeSub}) {
      ((TextView) value).setTextColor(UiUtil.getColor(valueColor));
    }
  }
}
