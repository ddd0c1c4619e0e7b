/*
 * A RelativeLayout that inflates the stock name layout into itself. It keeps its code, name and
 * market text views in a StockNameViews holder for other code to fill.
 */
package app.quote.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.login.LayoutIds;
import app.login.ViewIds;
import f4.StockNameViews;

public final class StockNameView extends RelativeLayout
{
    public final StockNameViews nameViews;

	public StockNameView(final Activity activity)
    {
        super(activity);

        nameViews = new StockNameViews();

        final LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated content becomes children of this view and inflate
        // returns this view, so the lookups below search this layout.
        final View newView = inflater.inflate(LayoutIds.uc_stock_name_view, this, true);

        nameViews.codeView = (TextView)newView.findViewById(ViewIds.lblCap_Code);
        nameViews.nameView = (TextView)newView.findViewById(ViewIds.lblVal_Name);
        nameViews.marketView = (TextView)newView.findViewById(ViewIds.lblVal_Market);
        // The border reference is the same object as the market view, not a separate view.
        nameViews.borderView = nameViews.marketView;
    }
}
