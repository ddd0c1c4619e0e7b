package lormedor;

import android.view.View;

import quoteModel.SymbolListSource;

/**
 * The quote page's taps: 0 and 1 the quick buy and sell rows, 2 and 3 the broker-queue captions,
 * 4 the underlying button (opens the underlying's quote), 5 the my-quotes button (adds or removes
 * the symbol).
 */
public class QuickClickListener implements View.OnClickListener {
  public final LormeDorFragment page;
  public final int kind;

  public QuickClickListener(LormeDorFragment page, int kind) {
    this.page = page;
    this.kind = kind;
  }

  @Override
  public void onClick(View view) {
    switch (kind) {
      case 0:
      case 1:
        LormeDorFragment.onQuickBuyClick(page, view);
        break;
      case 2:
      case 3:
        LormeDorFragment.toggleBrokerQueueMode(page, view);
        break;
      case 4:
        if (view.getTag() instanceof String) {
          page.setSymbol((String) view.getTag(), false);
        }
        break;
      case 5:
        SymbolListSource list = page.symbolList;
        if (list != null && page.primaryData != null) {
          String symbol = page.primaryData.symbol;
          if (list.contains(symbol)) {
            list.remove(symbol);
          } else {
            list.add(symbol);
          }
        }
        break;
      default:
        break;
    }
  }
}
