/*
 * Turns a click on a row button into an onCellAction call on the owning PortfolioTableView's
 * action listener, passing the row index and row item. index picks the reported field: 0 gives
 * BtnBuy, 1 gives BtnSell, 2 gives BtnTransfer, and any other value, including the 3 set for the
 * buy/sell button, gives BtnSell.
 */
package portfolio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import fieldCore.QuoteField;

@SuppressWarnings("NullableProblems")
public final class TableButtonListener implements View.OnClickListener {
    public final int          index;
    public final PortfolioTableView owner;

    /**
     * index is fixed at construction by PortfolioTableView.createCell.
     */
    public TableButtonListener(PortfolioTableView owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0: {
                // Each case fires only when the clicked view is the expected widget type, a
                // position is bound and an action listener is set; otherwise the click is ignored.
                if (!(v instanceof Button)) break;
                if (owner.portfolio == null) break;
                if (owner.actionListener == null) break;
                owner.actionListener.onCellAction(v, owner.rowIndex, owner.rowItem, QuoteField.BtnBuy, Integer.MIN_VALUE);
                break;
            }
            case 1: {
                if (!(v instanceof Button)) break;
                if (owner.portfolio == null) break;
                if (owner.actionListener == null) break;
                owner.actionListener.onCellAction(v, owner.rowIndex, owner.rowItem, QuoteField.BtnSell, Integer.MIN_VALUE);
                break;
            }
            case 2: {
                if (!(v instanceof ImageButton)) break;
                if (owner.portfolio == null) break;
                if (owner.actionListener == null) break;
                owner.actionListener.onCellAction(v, owner.rowIndex, owner.rowItem, QuoteField.BtnTransfer, Integer.MIN_VALUE);
                break;
            }
            default: {
                if (!(v instanceof Button)) break;
                if (owner.portfolio == null) break;
                if (owner.actionListener == null) break;
                owner.actionListener.onCellAction(v, owner.rowIndex, owner.rowItem, QuoteField.BtnSell, Integer.MIN_VALUE);
                break;
            }
        }
    }
}
