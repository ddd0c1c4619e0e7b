/*
 * Makes the page's search button open the stock search screen, but only when the listener is of
 * kind 4.
 */
package action;

import android.view.View;

import base.BaseFragment;
import fieldCore.ViewKey;

/** Kind 4: the page's search button opens the stock search. */
public class SearchClickListener implements View.OnClickListener {
  private final int kind;
  private final BaseFragment owner;

  public SearchClickListener(int kind, BaseFragment owner) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    // Any other kind does nothing, and a null host drops the tap.
    if (kind == 4 && owner.host != null) {
      owner.host.navigateTo(ViewKey.Search, null);
    }
  }
}
