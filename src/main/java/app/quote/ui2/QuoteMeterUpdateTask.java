/*
 * Updates the price, status, low and close fields of a quote meter from values captured at
 * construction. hasQuote and hideStatus decide what is visible, and each value is written as text
 * whether or not its view is shown.
 */
package app.quote.ui2;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

public final class QuoteMeterUpdateTask implements Runnable
{
    public final UCQuoteMeterView meter;
    public final boolean hasQuote;
    public final int priceValue;
    public final boolean hideStatus;
    public final int lowValue;
    public final int closeValue;

    public QuoteMeterUpdateTask(final UCQuoteMeterView meter,
            final boolean hasQuote,
            final int priceValue,
            final boolean hideStatus,
            final int lowValue,
            final int closeValue)
    {
        this.meter = meter;
        this.hasQuote = hasQuote;
        this.priceValue = priceValue;
        this.hideStatus = hideStatus;
        this.lowValue = lowValue;
        this.closeValue = closeValue;
    }

    @Override
    public void run()
    {
        // Example: with hasQuote true, the price, change row, status and the low, high and open
        // labels are hidden and the close label is shown. With hasQuote false and hideStatus true,
        // the price and change row show, while the status, those three labels and the close label
        // are hidden.
        final int visibility = hasQuote ? View.INVISIBLE : View.VISIBLE;
        if (meter.viewHolder == null)
        {
            return;
        }

        meter.viewHolder.priceView.setVisibility(visibility);
        meter.viewHolder.changeRow.setVisibility(visibility);

        UCQuoteMeterView.setValueText(meter, meter.viewHolder.priceView, priceValue);
        meter.viewHolder.statusView.setVisibility(hasQuote || hideStatus ? View.INVISIBLE : View.VISIBLE);

        ((TextView)meter.viewHolder.lowLabel).setVisibility(hasQuote || hideStatus ? View.INVISIBLE : View.VISIBLE);
        ((TextView)meter.viewHolder.highLabel).setVisibility(hasQuote || hideStatus ? View.INVISIBLE : View.VISIBLE);
        ((TextView)meter.viewHolder.openLabel).setVisibility(hasQuote || hideStatus ? View.INVISIBLE : View.VISIBLE);
        // Only the low label gets a value here; the high and open labels only have their
        // visibility set.
        UCQuoteMeterView.setValueText(meter, (TextView)meter.viewHolder.lowLabel, lowValue);

        ((TextView)meter.viewHolder.closeLabel).setVisibility(hasQuote ? View.VISIBLE : View.INVISIBLE);
        // The close label is the inverse of the price row: it shows only when hasQuote is set.
        UCQuoteMeterView.setValueText(meter, (TextView)meter.viewHolder.closeLabel, closeValue);
    }
}
