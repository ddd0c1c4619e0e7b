package app.order.panel;

import android.view.View;

import com.google.android.material.datepicker.w_2;

import java.util.Calendar;

import fieldCore.QuoteField;

import rowview.BaseRowView;
import rowview.ClickListener;

/**
 * With kind 0 the owner must be an OrderPanel. With any other kind it must be a w_2. A mismatched
 * owner throws ClassCastException on click.
 */
public final class ButtonClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    /**
     * With kind 0 this is the row's cell index. Otherwise it is the first argument to n_2.a,
     * paired with month.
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
            default: {
                // Jumps the calendar to the tapped year, clamped to the allowed range.
                w_2 adapter = (w_2) owner;
                int month = adapter.d.d0.g;
                com.google.android.material.datepicker.n_2 selected = com.google.android.material.datepicker.n_2.a(position,
                        month);
                com.google.android.material.datepicker.k_2 calendar = adapter.d;
                com.google.android.material.datepicker.c_2 constraints = calendar.c0;
                com.google.android.material.datepicker.n_2 start = constraints.f;
                Calendar startCalendar = start.f;
                Calendar selectedCalendar = selected.f;
                // The start bound is tested first, and the end bound only when the value is not
                // before the start, so at most one bound replaces the selection.
                if (selectedCalendar.compareTo(startCalendar) < 0) {
                    selected = start;
                } else {
                    com.google.android.material.datepicker.n_2 end = constraints.g;
                    if (selectedCalendar.compareTo(end.f) > 0) {
                        selected = end;
                    }
                }
                // The clamped value is passed on whether or not it was replaced.
                calendar.G1(selected);
                calendar.H1(1);
                return;
            }
        }
    }
}
