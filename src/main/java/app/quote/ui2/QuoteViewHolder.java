package app.quote.ui2;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one trade-log row's views (UCTLogMiniView): time, flag, volume and price. Every field starts null until it is assigned.
 */
public final class QuoteViewHolder
{
    public LinearLayout rowLayout;
    
    public TextView lblTime;
    public TextView lblFlag;
    public TextView lblVolume;
    public TextView lblPrice;

    public QuoteViewHolder()
    {
        rowLayout = null;
        lblTime = null;
        lblFlag = null;
        lblVolume = null;
        lblPrice = null;
    }
}
