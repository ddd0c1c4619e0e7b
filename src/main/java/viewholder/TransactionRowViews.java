package viewholder;

import android.view.View;
import android.widget.TextView;

/** The cells of a ledger row. */
public class TransactionRowViews {
  public TextView tradeDateView, settleDateView, refNoView, trTypeView, stockCodeView, qtyView, descriptionView;
  public TextView depositView, withdrawView;
  public View indexImage;
  /** The row's layout mode. */
  public final int mode;

  public TransactionRowViews(int mode) {
    this.mode = mode;
  }
}
