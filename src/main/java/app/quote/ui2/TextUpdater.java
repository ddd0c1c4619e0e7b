package app.quote.ui2;

import android.view.View;
import android.widget.TextView;

import rowview.BaseRowView;
import formatUtils.StyleKind;
import formatUtils.StyleApplier;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

/**
 * Sets text and an optional style on one view. mode is fixed at construction and selects how
 * nulls, style and flash are handled.
 */
public final class TextUpdater implements Runnable {
    public final Object owner;
    public final StyleKind style;
    public final View view;
    public final boolean flash;
    public final String text;
    public final int mode;
    public final Object value;

    public TextUpdater(Object obj, View view, String str, StyleKind styleKind, Object obj2, boolean z, int i) {
        this.mode = i;
        this.owner = obj;
        this.view = view;
        this.text = str;
        this.style = styleKind;
        this.value = obj2;
        this.flash = z;
    }

    /**
     * Always mode 0, with no flash.
     */
    public TextUpdater(UCIndexPriceChgView uCIndexPriceChgView, TextView textView, String str, Number number, StyleKind styleKind) {
        this.mode = 0;
        this.owner = uCIndexPriceChgView;
        this.view = textView;
        this.text = str;
        this.value = number;
        this.style = styleKind;
        this.flash = false;
    }

    @Override
    public final void run() {
        StyleKind styleKind = StyleKind.None;
        switch (this.mode) {
            // Mode 0: null text shows as empty and skips styling. Styling also requires a non-null
            // value, which must be a Number.
            case 0:
                TextView textView = (TextView) this.view;
                if (textView != null) {
                    String str = this.text;
                    if (str == null) {
                        str = "";
                    }
                    textView.setText(str);
                    if (this.text != null) {
                        Number number = (Number) this.value;
                        if (number != null) {
                            StyleApplier.apply(textView, this.style, number, this.flash);
                        }
                    }
                }
                break;
            // Mode 1: styling happens only when the style is not None and the value is non-null.
            case 1:
                TextView textView2 = (TextView) this.view;
                if (textView2 != null) {
                    String str2 = this.text;
                    if (str2 == null) {
                        str2 = "";
                    }
                    textView2.setText(str2);
                    if (this.style != styleKind && this.value != null) {
                        StyleApplier.apply(textView2, this.style, this.value, this.flash);
                    }
                }
                break;
            // Mode 2: the text is passed as-is, even when null. The style is applied whenever it
            // is not None, even with a null value.
            case 2:
                View view = this.view;
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView) view).setText(this.text);
                    } else if (view instanceof CustEditText) {
                        ((CustEditText) view).setText(this.text);
                    }
                    if (this.style != styleKind) {
                        StyleApplier.apply(view, this.style, this.value, this.flash);
                    }
                }
                break;
            // Other modes: flashing also needs the owner's flashEnabled flag. owner is cast to
            // BaseRowView only when flash is true and the style is not None.
            default:
                View view2 = this.view;
                if (view2 != null) {
                    if (view2 instanceof TextView) {
                        String str3 = this.text;
                        if (str3 == null) {
                            str3 = "";
                        }
                        ((TextView) view2).setText(str3);
                    }
                    if (this.style != styleKind) {
                        StyleApplier.apply(view2, this.style, this.value, this.flash && ((BaseRowView) this.owner).flashEnabled);
                    }
                }
                break;
        }
    }
}
