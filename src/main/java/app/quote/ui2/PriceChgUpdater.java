/*
 * A Runnable that writes a price, a change and a percent change into either an index price view or
 * a plain price view, and then colors them with StyleApplier. The constructor that is called sets
 * kind: 0 for an index view, 1 for a price view. run switches on kind and casts view back to
 * match. The two constructors take flash and refValue in opposite order.
 */
package app.quote.ui2;

import android.widget.RelativeLayout;
import android.widget.TextView;

import formatUtils.StyleKind;
import formatUtils.StyleApplier;
import app.view.index.IndexPriceChgHolder;
import app.view.price.PriceChgHolder;

import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;

public final class PriceChgUpdater implements Runnable {
    public final RelativeLayout view;
    public final boolean flash;
    public final String priceText;
    /**
     * 0 comes from the index constructor and 1 from the price constructor. Any other value would
     * fall into the default branch and be cast to UCPriceChgView.
     */
    public final int kind;
    public final String chgText;
    public final String pctChgText;
    public final double change;
    /**
     * Used differently by the two branches: in the index branch it colors the price label, and in
     * the price branch it feeds the heatmap style.
     */
    public final double refValue;

    public PriceChgUpdater(UCIndexPriceChgView indexView, String priceText, String chgText, String pctChgText, double change, double refValue, boolean flash) {
        this.kind = 0;
        this.view = indexView;
        this.priceText = priceText;
        this.chgText = chgText;
        this.pctChgText = pctChgText;
        this.change = change;
        this.refValue = refValue;
        this.flash = flash;
    }

    public PriceChgUpdater(UCPriceChgView priceView, String priceText, String chgText, String pctChgText, double change, boolean flash, double refValue) {
        this.kind = 1;
        this.view = priceView;
        this.priceText = priceText;
        this.chgText = chgText;
        this.pctChgText = pctChgText;
        this.change = change;
        this.flash = flash;
        this.refValue = refValue;
    }

    @Override
    public final void run() {
        StyleKind styleUpDown = StyleKind.StyleUpDown;
        StyleKind upDownArrow = StyleKind.UpDownArrow;
        switch (this.kind) {
            case 0: {
                UCIndexPriceChgView indexView = (UCIndexPriceChgView) this.view;
                indexView.holder.priceLabel.setText(this.priceText);
                IndexPriceChgHolder indexHolder = indexView.holder;
                indexHolder.chgLabel.setText(this.chgText);
                TextView pctChgLabel = indexHolder.pctChgLabel;
                // The index holder may have no percent label, so its text is set only when the
                // label is present.
                if (pctChgLabel != null) {
                    pctChgLabel.setText(this.pctChgText);
                }
                // The arrow is styled from the sign of change and never flashes, in both branches.
                StyleApplier.apply(indexHolder.arrowIcon, upDownArrow, this.change, false);
                StyleKind prevUpDown = StyleKind.StylePrevUpDown;
                // A nonzero refValue styles the price from refValue with the caller's flash flag.
                // A zero refValue styles it with 0.0 and no flash, even if change is, say, -1.5.
                if (this.refValue != 0.0d) {
                    StyleApplier.apply(indexHolder.priceLabel, prevUpDown, this.refValue, this.flash);
                } else {
                    StyleApplier.apply(indexHolder.priceLabel, prevUpDown, 0.0d, false);
                }
                // In the index view the change and percent labels never flash.
                StyleApplier.apply(indexHolder.chgLabel, styleUpDown, this.change, false);
                StyleApplier.apply(indexHolder.pctChgLabel, styleUpDown, this.change, false);
                return;
            }
            default: {
                UCPriceChgView priceView = (UCPriceChgView) this.view;
                priceView.holder.priceLabel.setText(this.priceText);
                PriceChgHolder priceHolder = priceView.holder;
                priceHolder.chgLabel.setText(this.chgText);
                priceHolder.pctChgLabel.setText(this.pctChgText);
                StyleApplier.apply(priceHolder.arrowIcon, upDownArrow, this.change, false);
                // In the plain view the price, change and percent labels are all styled from
                // change and share the same flash flag.
                StyleApplier.apply(priceHolder.priceLabel, styleUpDown, this.change, this.flash);
                StyleApplier.apply(priceHolder.chgLabel, styleUpDown, this.change, this.flash);
                StyleApplier.apply(priceHolder.pctChgLabel, styleUpDown, this.change, this.flash);
                // The heatmap is styled from refValue, not from change, and never flashes.
                StyleApplier.apply(priceHolder.heatmapView, StyleKind.StyleHeatmap10, this.refValue, false);
                return;
            }
        }
    }
}
