package app.order.panel;

import android.view.View;

import fieldCore.QuoteField;

import rowview.BaseRowView;
import rowview.ClickListener;

/**
 * With kind 0 the owner must be an OrderPanel. A mismatched owner throws ClassCastException on
 * click.
 */
public final class ButtonClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    /**
     * With kind 0 this is the row's cell index.
     */
    public final int position;

    public ButtonClickDispatcher(int position, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                BaseRowView panel = (OrderPanel) owner;
                ClickListener listener = panel.clickListener;
                if (listener != null) {
                    // Only the BtnCheck field and the position are passed on. Nothing happens when
                    // the panel has no listener.
                    listener.onCellClick(view, panel.rowKey, panel.rowData, QuoteField.BtnCheck, position);
                }
                return;
            }
            default:
                return;
        }
    }
}
