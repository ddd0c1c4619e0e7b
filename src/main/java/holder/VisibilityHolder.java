package holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The quote meter's views: the header (accumulated usage), the free rows and the charge rows.
 * The meter's two tasks and its language task name some of them by their role.
 */
public class VisibilityHolder {
  public RelativeLayout viewHeader;
  public TextView lblCapHeader;
  public View lblValHeader;
  public RelativeLayout viewFree;
  public TextView lblCapFree;
  public View lblValFree;
  public TextView lblCapFreeOpenBracket;
  public TextView lblCapFreeSub;
  public View lblValFreeSub;
  public TextView lblCapFreeCloseBracket;
  public View lblCapFreeNote;
  public RelativeLayout viewCharge;
  public TextView lblCapCharge;
  public View lblValCharge;
  public TextView lblCapChargeOpenBracket;
  public TextView lblCapChargeSub;
  public View lblValChargeSub;
  public TextView lblCapChargeCloseBracket;
  public TextView lblCapChargeNote;
  public View viewSep1;
  public View viewSep2;
  public View viewSep3;

  /** The free rows as the free-state task names them. */
  public TextView priceView;
  public View changeRow;
  public View statusView;
  public View lowLabel;
  public View highLabel;
  public View openLabel;
  public View closeLabel;
  /** The charge rows as the charge-state task names them. */
  public View chargeRow;
  public View chargeBar;
  public View freeLabel;
  public View freeHint;
  public View chargeLabel;
  public View chargeValue;
  public View freeValue;
  public View chargeHint;
  /** The captions as the language task names them. */
  public TextView accumulatedUsageLabel;
  public TextView freeLeftLabel;
  public View maxQuoteLabel;
  public View chargeUsageLabel;
  public View chargeMaxQuoteLabel;
}
