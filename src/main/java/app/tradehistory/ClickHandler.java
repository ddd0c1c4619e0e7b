/*
 * Click listener shared by the trade-history screen's buttons; mode picks the action taken on the
 * owning TradeHistoryFragment. Mode 0 shows the filter popup, 1 opens the date picker, 2 clears
 * the filters and reloads, 3 reloads with the current filters, and 4 goes back. Any other mode
 * opens stock search with the fragment as the result listener.
 */
package app.tradehistory;

import android.view.View;

import fieldCore.SideFilter;
import fieldCore.StatusFilter;
import fieldCore.ProductType;
import fieldCore.ScreenType;
import fieldCore.SearchType;

import java.util.Date;

import navigation.ScreenParams;

import popups.Alignment;

import styles.ViewStyles;

public final class ClickHandler implements View.OnClickListener {

    public final int                    mode;
    public final TradeHistoryFragment owner;

    public ClickHandler(final TradeHistoryFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // The filter popup the fragment built (anchored to this button) is shown, when it
                // exists.
                if (owner.views.popup != null) {

                    owner.views.popup.show();
                }
                break;

            case 1: {
                if (owner.progressHelper != null) {

                    // The default date starts from ViewStyles.newDate(), is shifted by
                    // getDayCount((short) 1) through adjustDate, then moved back one more day.
                    final Date defaultDate = ViewStyles.newDate();

                    ViewStyles.adjustDate(defaultDate,
                            owner.repository.getDayCount((short) 1), false);

                    ViewStyles.addDays(-1, defaultDate);


                    // Trading days are handed over before setDate and setSelected, so they are in
                    // place when those calls run.
                    owner.progressHelper.tradingDays = owner.repository.tradingDays;

                    owner.progressHelper.setDate(defaultDate);

                    // The current fromDate is preselected, and the picker opens below the tapped
                    // view.
                    owner.progressHelper.setSelected(owner.fromDate);
                    owner.showPopup(owner.progressHelper, v, 510, 385, Alignment.Down, true);
                }
                break;
            }

            case 3:
                // Applying closes the popup first, then reloads the local list and requests fresh
                // history.
                owner.dismissPopup();

                owner.reloadFilteredOrders();
                owner.requestHistory();

                break;

            case 2:

                owner.dismissPopup();

                // Filters are reset to no symbol and All side and status before the reloads, so
                // both reloads see the cleared filters.
                owner.setSymbolFilter(null);
                owner.setSideFilter(SideFilter.All);
                owner.setStatusFilter(StatusFilter.All);
                owner.reloadFilteredOrders();
                owner.requestHistory();

                break;

            case 4:
                owner.goBack();
                break;
            default: {
                // Stock search reports its result back to the fragment, which is set as the
                // listener.
                final ScreenParams param = new ScreenParams();
                param.searchType = SearchType.StockSearch;
                param.productType = ProductType.Equity;
                param.listener = owner;
                owner.openScreen(ScreenType.StockSearch, param);

                break;
            }
        }
    }
}
