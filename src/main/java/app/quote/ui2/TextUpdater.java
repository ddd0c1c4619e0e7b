/*
 * A Runnable that sets text on a view and optionally styles it with StyleApplier, in one of four
 * modes chosen by an int. Mode 0 styles a TextView only from a Number. Mode 1 accepts any value.
 * Mode 2 also writes to a CustEditText. Any other mode treats the view as a row cell whose flash
 * also depends on the owner's flashEnabled.
 */
package app.quote.ui2;

import android.view.View;
import android.widget.TextView;

import rowview.BaseRowView;
import formatUtils.StyleKind;
import formatUtils.StyleApplier;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

public final class TextUpdater implements Runnable {
    public final Object owner;
    public final StyleKind style;
    public final View view;
    public final boolean flash;
    public final String text;
    /**
     * The second constructor always sets mode 0 with flash false.
     */
    public final int mode;
    public final Object value;

    public TextUpdater(Object owner, View view, String text, StyleKind styleKind, Object value, boolean flash, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.text = text;
        this.style = styleKind;
        this.value = value;
        this.flash = flash;
    }

    public TextUpdater(UCIndexPriceChgView indexView, TextView textView, String text, Number number, StyleKind styleKind) {
        this.mode = 0;
        this.owner = indexView;
        this.view = textView;
        this.text = text;
        this.value = number;
        this.style = styleKind;
        this.flash = false;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Null text is shown as empty and skips styling. value is cast to Number, so any other
            // type throws, and a null value skips styling.
            case 0:
                TextView textView = (TextView) this.view;
                if (textView != null) {
                    textView.setText(this.text != null ? this.text : "");
                    if (this.text != null) {
                        Number number = (Number) this.value;
                        if (number != null) {
                            StyleApplier.apply(textView, this.style, number, this.flash);
                        }
                    }
                }
                break;
            // Styling is skipped when style is None or value is null. value may be of any type
            // here.
            case 1:
                TextView label = (TextView) this.view;
                if (label != null) {
                    label.setText(this.text != null ? this.text : "");
                    if (this.style != StyleKind.None && this.value != null) {
                        StyleApplier.apply(label, this.style, this.value, this.flash);
                    }
                }
                break;
            // Text is set as given, even null. A view that is neither a TextView nor a
            // CustEditText gets no text but is still styled, even with a null value.
            case 2:
                View view = this.view;
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView) view).setText(this.text);
                    } else if (view instanceof CustEditText) {
                        ((CustEditText) view).setText(this.text);
                    }
                    if (this.style != StyleKind.None) {
                        StyleApplier.apply(view, this.style, this.value, this.flash);
                    }
                }
                break;
            // The owner is cast to BaseRowView only when flash is true, because of the
            // short-circuit. For example, with flash true and flashEnabled false the cell is
            // styled without flashing.
            default:
                View cell = this.view;
                if (cell != null) {
                    if (cell instanceof TextView) {
                        ((TextView) cell).setText(this.text != null ? this.text : "");
                    }
                    if (this.style != StyleKind.None) {
                        StyleApplier.apply(cell, this.style, this.value, this.flash && ((BaseRowView) this.owner).flashEnabled);
                    }
                }
                break;
        }
    }
}
