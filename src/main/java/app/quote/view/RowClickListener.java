package app.quote.view;

import android.view.View;

import fieldCore.QuoteField;

/** A tap on a quote row's check (kind 0), up (1) or down (2) button, handed to the row's click listener. */
public final class RowClickListener implements View.OnClickListener {
    private static final QuoteField[] BUTTONS = {QuoteField.BtnCheck, QuoteField.BtnUp, QuoteField.BtnDown};
    public final QuoteRowView row;
    public final int column;
    public final int kind;

    public RowClickListener(QuoteRowView row, int column, int kind) {
        this.row = row;
        this.column = column;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (row.clickListener != null) {
            row.clickListener.onCellClick(view, row.rowKey, row.quote, BUTTONS[kind], row.rowIndex);
        }
    }
}
