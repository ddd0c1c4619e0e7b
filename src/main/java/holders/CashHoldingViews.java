package holders;

import android.view.View;
import android.widget.TextView;

/** The cash-summary view's labels and its right-hand column, bound by id name (UCBaseView). */
public final class CashHoldingViews {
  public View columnView;
  public TextView lblAvailBalance, lblPurchasingPower, lblAccruedInterest, lblCashOnHold, lblAvailCashBalance;
  public TextView lblBuySellConsideration, lblAvailStockMarketValue, lblRealizedPL, lblUnrealizedPL;
  public TextView lblInitialMargin, lblInitialMarginAlt;
}
