package cashholding;

import android.app.Activity;
import android.view.ViewGroup;

import app.holding.HoldingModel;
import fieldCore.QuoteField;
import rows.RowViewHolder;
import ui.cashholding.CashHoldingRow;

/** A group's header line in the key/value panel: a holding row (label and value) on the header colour. */
public final class CashHoldingItemRow {
  /** The rows' views, the root tagged with this header. */
  public final RowViewHolder rowViews = new RowViewHolder(0);
  /** Where the header's tasks run. */
  public final Activity owner;
  public final CashHoldingRow row;

  public CashHoldingItemRow(Activity activity, ViewGroup parent) {
    owner = activity;
    row = new CashHoldingRow(activity, parent);
  }

  public void setup() {
    row.setupRow(1);
    rowViews.root = row._rowViews.rowView;
    rowViews.root.setTag(this);
  }

  public void bind(HoldingModel model, String label, QuoteField field, boolean update) {
    row.bindHolding(model, label, field, update);
  }
}
