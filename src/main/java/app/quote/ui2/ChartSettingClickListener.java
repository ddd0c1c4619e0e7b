/*
 * Handles clicks in the chart settings view, and type picks the behaviour: 0 chooses the chart
 * type, 1 chooses the data range, and any other value opens an info popup. For the two pickers,
 * the clicked view is matched against the owner's buttons and the owner's value is updated. When
 * the attached listener holds a different value, the listener is also updated and its chart
 * reloaded. The owner then redraws its selection. The info popup is created once, kept on the
 * owner's listener, and reused for later clicks.
 */
package app.quote.ui2;

import android.view.View;
import android.widget.ImageView;

import layout.Alignment;
import q4.InfoPopup;

public final class ChartSettingClickListener implements View.OnClickListener
{
    /**
     * Picks the onClick branch: 0 and 1 are the two pickers, and every other value means the info
     * popup.
     */
    public final int type;
    public final ChartSettingView owner;

    public ChartSettingClickListener(final ChartSettingView owner, final int type)
    {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        switch (type)
        {
            case 0: // chart type buttons
                if (view == null)
                {
                    break;
                }

                final ChartType newChartType;
                // A button counts only when its type differs from the current one, so a click on
                // the selected icon, or on a view that is none of the three icons, keeps the
                // current type.
                if (owner.chartType != ChartType.Bar && view == ((ImageView) owner.views.typeBarIcon))
                {
                    newChartType = ChartType.Bar;
                }
                else if (owner.chartType != ChartType.Line && view == ((ImageView) owner.views.typeLineIcon))
                {
                    newChartType = ChartType.Line;
                }
                else if (owner.chartType != (ChartType.Stick) && view == ((ImageView) owner.views.typeStickIcon))
                {
                    newChartType = ChartType.Stick;
                }
                else
                {
                    newChartType = owner.chartType;
                }

                if (!owner.chartType.equals(newChartType))
                {
                    owner.chartType = newChartType;
                    // Owner and listener keep separate copies of the type. The listener is written
                    // and its chart reloaded only when its own copy also differs, so a listener
                    // already on the new type is not reloaded.
                    if (owner.listener != null &&
                            !owner.listener.chartType.equals(newChartType))
                    {
                        owner.listener.chartType = newChartType;
                        owner.listener.reloadChart();
                        owner.listener.updateChartType();
                    }
                }

                // This runs even when nothing changed, so a click on the selected icon still
                // refreshes the owner's selection display.
                owner.updateChartType();
                break;

            case 1: // data range buttons
                if (view == null)
                {
                    break;
                }

                final Period newChartRange;
                // The matching works as for the chart type. For example, with the range at
                // OneMonth, a click on twoMonthLabel gives TwoMonth, while a second click on
                // oneMonthLabel keeps OneMonth and changes nothing.
                if (owner.dayRange != Period.OneMonth && view == owner.views.oneMonthLabel)
                {
                    newChartRange = Period.OneMonth;
                }
                else if (owner.dayRange != Period.TwoMonth && view == owner.views.twoMonthLabel)
                {
                    newChartRange = Period.TwoMonth;
                }
                else if (owner.dayRange != Period.ThreeMonth && view == owner.views.threeMonthLabel)
                {
                    newChartRange = Period.ThreeMonth;
                }
                else if (owner.dayRange != Period.SixMonth && view == owner.views.sixMonthLabel)
                {
                    newChartRange = Period.SixMonth;
                }
                else if (owner.dayRange != Period.OneYear && view == owner.views.oneYearLabel)
                {
                    newChartRange = Period.OneYear;
                }
                else
                {
                    newChartRange = owner.dayRange;
                }

                if (!owner.dayRange.equals(newChartRange))
                {
                    owner.dayRange = newChartRange;
                    if (owner.listener != null &&
                            !owner.listener.chartRange.equals(newChartRange))
                    {
                        owner.listener.chartRange = newChartRange;
                        owner.listener.reloadChart();
                        owner.listener.updateChartRange();
                    }
                }

                owner.updateDayRange();
                break;

            // Without a listener there is nowhere to keep or show the popup, so the click is
            // ignored.
            default:
                // info popup
                if (owner.listener == null)
                    break;

                // The popup is built on first use and stored on the listener, so later clicks
                // reuse one instance and only reset its value, mode and text.
                if (owner.listener.infoPopup == null)
                {
                    owner.listener.infoPopup = new InfoPopup(owner.listener.activity);
                    owner.listener.infoPopup.screen = owner.listener;
                }

                // The message comes from the clicked view's tag, which must be a String or null,
                // or the cast throws.
                String infoValue = (String)view.getTag();
                owner.listener.infoPopup.setValue(0);
                owner.listener.infoPopup.mode = 1;
                owner.listener.infoPopup.text = infoValue;
                owner.listener.infoPopup.show();
                // The popup is anchored to the clicked view with right alignment.
                owner.listener.showPopup(owner.listener.infoPopup,
                        view,
                        360,
                        350,
                        Alignment.Right,
                        false);
        }
    }
}
