/*
 * Shows or hides parts of one of several panel types from a Runnable; type names the target's
 * class and visible gives the wanted state. Most branches switch views between VISIBLE and
 * INVISIBLE, so their layout space is kept, but the chart branch uses GONE. Some branches also
 * rebind or refresh their panel around the change. The target is cast to the class that type
 * names, so a mismatched pair throws ClassCastException when the task runs.
 */
package app.quote.ui2;

import android.view.View;
import android.widget.RelativeLayout;

import app.order.panel.ButtonPanel;
import app.order.panel.EditPanel;
import c6.ChartPanel;
import f6.QuoteCardPanel;
import g5.DetailPanel;
import l.RowViewHolder;
import app.quote.table.TablePanel;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

// Applies a visibility change to the views of the target selected by type.
public final class ViewVisibilityTask implements Runnable
{
    public final Object target;
    public final boolean visible;
    /**
     * The values are 0 price change view, 1 detail panel, 2 table panel, 3 edit panel, 4 button
     * panel, 5 chart panel; any other value means a quote card panel.
     */
    public final int type;

    public ViewVisibilityTask(final Object target, final boolean visible, final int type)
    {
        this.type = type;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public void run()
    {
        RowViewHolder viewHolder;
        switch (type)
        {
            case 0:
                final UCPriceChgViewV2 priceView = (UCPriceChgViewV2)target;
                viewHolder = priceView.viewHolder;
                if (viewHolder != null)
                {
                    // The flag is compared first, so repeating the same value does nothing. With
                    // no view holder, the flag is left unchanged as well.
                    if (priceView.showIndicator != visible)
                    {
                        priceView.showIndicator = visible;
                        if (viewHolder.buttonView != null)
                        {
                            viewHolder.buttonView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                break;

            case 1:
                final DetailPanel detailPanel = (DetailPanel)target;
                // The panel is rebound to its current key before its visibility is updated.
                detailPanel.dataBinder.bind(detailPanel.currentKey());
                detailPanel.updateVisibility(visible);
                break;

            case 2:
                final TablePanel tablePanel = (TablePanel)target;
                final TableBaseView baseView = tablePanel.tableView;
                // The table is rebound only when its view exists, but its visibility is updated
                // either way.
                if (baseView != null)
                {
                    baseView.bind(tablePanel.currentKey());
                }
                tablePanel.updateVisibility(visible);
                break;

            case 3:
                final EditPanel editPanel = (EditPanel)target;
                final CustEditText editText = editPanel.editHolder.inputView;
                if (editText != null)
                {
                    editText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                // The panel's own state is reapplied after the input's visibility changes, whether
                // or not the input exists.
                editPanel.refreshState(editPanel.editState);
                break;

            case 4:
                final ButtonPanel buttonPanel = (ButtonPanel)target;
                // The active and inactive views are set to opposite states, so when both exist
                // exactly one of them shows.
                if (buttonPanel.buttonHolder.activeView != null)
                {
                    buttonPanel.buttonHolder.activeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                if (buttonPanel.buttonHolder.inactiveView != null)
                {
                    buttonPanel.buttonHolder.inactiveView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                }
                break;

            case 5:
                final ChartPanel chartPanel = (ChartPanel)target;
                final RelativeLayout chartLayout = (RelativeLayout)chartPanel.chartHolder.chartContainer;
                if (chartLayout != null)
                {
                    // Unlike the other branches, GONE also gives up the container's layout space
                    // while it is hidden.
                    chartLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;

            default:
                // Each of the four row views is set only when it is present.
                final QuoteCardPanel quoteCardPanel = (QuoteCardPanel)target;
                if (quoteCardPanel.rowHolder.containerView != null)
                {
                    quoteCardPanel.rowHolder.containerView.setVisibility(visible ? View.VISIBLE	 : View.INVISIBLE);
                }
                if (quoteCardPanel.rowHolder.textView != null)
                {
                    quoteCardPanel.rowHolder.textView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                if (quoteCardPanel.rowHolder.editText != null)
                {
                    quoteCardPanel.rowHolder.editText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                if(quoteCardPanel.rowHolder.buttonView != null)
                {
                    quoteCardPanel.rowHolder.buttonView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
        }
    }
}
