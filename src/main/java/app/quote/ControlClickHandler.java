/*
 * Click listener for a QuotePage control, where the index fixed at construction selects the
 * action: toggling the collapse state, reversing the sort direction through setAscending, or
 * showing one of the chart panels. Indexes not listed show the page's default panel.
 */
package app.quote;

import android.view.View;

public final class ControlClickHandler implements View.OnClickListener {

    public final int index;

    public final QuotePage owner;

    public ControlClickHandler(QuotePage owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                /* Flip the collapse state */
                // collapsed is flipped before refreshLayout so the layout reads the new value.
                owner.collapsed = !owner.collapsed;
                owner.refreshLayout();
                break;
            }
            case 1: {
                // Passes the inverse of the current direction, so each click alternates between
                // ascending and descending.
                owner.setAscending(!owner.ascending);
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                owner.showPanel(owner.chartViews.detailPanel);
                break;
            }
            case 4: {
                owner.showPanel(owner.chartViews.summaryPanel);
                break;
            }
            case 5: {
                owner.showPanel(owner.chartViews.headerPanel);
                break;
            }
            default: { /* Show the default panel now */
                owner.showPanel(owner.defaultPanel);
                break;
            }
        }
    }
}
