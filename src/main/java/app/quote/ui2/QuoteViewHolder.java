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

    public QuoteViewHolder()
    {
        layout = null;
        codeView = null;
        nameView = null;
        marketView = null;
        priceView = null;
    }
}
