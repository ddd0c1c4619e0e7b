package app.quote.ui2;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one quote row's views. Every field starts null until it is assigned.
 */
public final class QuoteViewHolder
{
    public LinearLayout layout;
    
    public TextView codeView;
    public TextView nameView;
    public TextView marketView;
    public TextView priceView;

    /** A trade-log row: its layout and its time, flag, volume and price cells. */
    public LinearLayout rowLayout;
    public TextView lblTime;
    public TextView lblFlag;
    public TextView lblVolume;
    public TextView lblPrice;

    public QuoteViewHolder()
    {
        layout = null;
        codeView = null;
        nameView = null;
        marketView = null;
        priceView = null;
    }
}
