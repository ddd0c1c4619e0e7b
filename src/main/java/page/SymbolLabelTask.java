/*
 * When run with kind 3, sets the page's market label from its primary data, using the enabled flag
 * and the market code; any other kind, or a page without the label, does nothing.
 */
package page;

import android.view.View;

import lormedor.LormeDorFragment;

/** Kind 3: the market label beside the symbol box shows the quote's market, for plain stocks only. */
public class SymbolLabelTask implements Runnable {
  public final LormeDorFragment page;
  public final String code;
  public final boolean enabled;
  public final int kind;

  public SymbolLabelTask(LormeDorFragment page, String code, boolean enabled, int kind) {
    this.page = page;
    this.code = code;
    this.enabled = enabled;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 3 && page.widgets.lblVal_Market != null) {
      String market = page.primaryData == null ? null : page.primaryData.marketCode;
      // Disabled, or with no primary data or market code, the label is emptied and made INVISIBLE,
      // so it still holds its place.
      page.widgets.lblVal_Market.setText(enabled && market != null ? market : "");
      page.widgets.lblVal_Market.setVisibility(enabled && market != null ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
