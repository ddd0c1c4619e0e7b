package app.quote;

import android.view.View;

/**
 * The index picks the action. 0 toggles collapse, 1 flips the sort order and 2 does nothing. 3 to
 * 5 show the detail, summary and header panels, and any other index shows the default panel.
 */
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
                QuotePage page = this.owner;

                // collapsed is flipped before refreshLayout so the layout reads the new value.
                page.collapsed = !page.collapsed;
                page.refreshLayout();
                break;
            }
            case 1: {
                QuotePage page = this.owner;

                page.setAscending(!page.ascending);
                break;
            }
            case 2: {
                int panelIndex = QuotePage.NO_ACTION;
                break;
            }
            case 3: {
                QuotePage page = this.owner;

                int panelIndex = QuotePage.NO_ACTION;
                
                page.showPanel(page.chartViews.detailPanel);
                break;
            }
            case 4: {
                QuotePage page = this.owner;
                
                page.showPanel(page.chartViews.summaryPanel);
                break;
            }
            case 5: {
                QuotePage page = this.owner;

                page.showPanel(page.chartViews.headerPanel);
                break;
            }
            default: { /* Show the default panel now */
                QuotePage page = this.owner;

                page.showPanel(page.defaultPanel);
                break;
            }
        }
    }
}
