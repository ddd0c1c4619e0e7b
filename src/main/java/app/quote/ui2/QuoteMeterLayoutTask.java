/*
 * Updates the free and charge parts of a quote meter from values captured at construction. As a
 * Runnable, it fixes the values when the task is made and applies them when it runs.
 */
package app.quote.ui2;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

public final class QuoteMeterLayoutTask implements Runnable
{
    public final UCQuoteMeterView meter;
    public final boolean hasQuote;
    public final int freeAmount;
    public final boolean hideCharge;
    public final int chargeAmount;

    public QuoteMeterLayoutTask(final UCQuoteMeterView meter,
            final boolean hasQuote,
            final int freeAmount,
            final boolean hideCharge,
            final int chargeAmount)
    {
        this.meter = meter;
        this.hasQuote = hasQuote;
        this.freeAmount = freeAmount;
        this.hideCharge = hideCharge;
        this.chargeAmount = chargeAmount;
    }

    @Override
    public void run()
    {
        // A quote hides the charge row and bar. INVISIBLE keeps their space, so the layout does
        // not shift; with no view holder the task does nothing.
        final int visibility = hasQuote ? View.INVISIBLE : View.VISIBLE;
        if (meter.viewHolder == null)
        {
            return;
        }

        ((RelativeLayout)meter.viewHolder.chargeRow).setVisibility(visibility);
        meter.viewHolder.chargeBar.setVisibility(visibility);

        ((TextView)meter.viewHolder.freeLabel).setVisibility(View.VISIBLE);
        ((TextView)meter.viewHolder.freeHint).setVisibility(View.VISIBLE);

        // The free label and hint are made visible just above, whatever the flags say, and the
        // free amount is written into the label itself.
        UCQuoteMeterView.setValueText(meter, (TextView)meter.viewHolder.freeLabel, freeAmount);
        ((TextView)meter.viewHolder.chargeLabel).setVisibility(hideCharge ? View.INVISIBLE : View.VISIBLE);
        ((TextView)meter.viewHolder.chargeValue).setVisibility(hideCharge ? View.INVISIBLE : View.VISIBLE);
        ((TextView)meter.viewHolder.freeValue).setVisibility(hideCharge ? View.INVISIBLE : View.VISIBLE);
        ((TextView)meter.viewHolder.chargeHint).setVisibility(hideCharge ? View.INVISIBLE : View.VISIBLE);
        // The charge value text is written even when hideCharge has hidden it, so it is already
        // current if a later task shows it again.
        UCQuoteMeterView.setValueText(meter, (TextView)meter.viewHolder.chargeValue, chargeAmount);
    }
}
