/*
 * Refreshes the chart settings view's fixed content as a task. Type 0 writes the section titles
 * from label ids, and any other type reapplies the theme's colours and drawables. The theme branch
 * styles the popup frame first, then each section in turn: chart type, data range, moving averages
 * and RSI. It ends by asking the owner to redraw the chosen range. Only fields of the owner's
 * views holder are touched, so that holder must already hold every view named here.
 */
package app.quote.ui2;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.login.LabelId;
import app.login.ThemeColor;

import formatUtils.UiUtil;

public final class ChartSettingTextUpdater implements ChartSettingTask
{
    /**
     * 0 means a text update; any other value means a theme update.
     */
    public final int type;
    public final ChartSettingView owner;

    public ChartSettingTextUpdater(ChartSettingView owner, int type)
    {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void run()
    {
        switch (type)
        {
            // Only the five titles are written here. The range, average and RSI labels keep
            // whatever text they already have.
            case 0: // updateText
                owner.views.title.setText(LabelId.LBL_CHART_SETTING);
                owner.views.typeTitle.setText(LabelId.LBL_CHART_TYPE);
                owner.views.dayRangeTitle.setText(LabelId.LBL_DATA_RANGE);
                owner.views.maTitle.setText(LabelId.LBL_SMA);
                owner.views.rsiTitle.setText(LabelId.LBL_RSI);
                break;

            default: // updateTheme
                // Each drawable and colour is looked up by its theme key through UiUtil on every
                // run, so running this branch again applies whatever those keys currently resolve
                // to.
                owner.views.selectShadow.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_SHADOW_RIGHT_DOWN));
                ((RelativeLayout)owner.views.selectBackground).setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_DROPDOWN_ITEM));
                owner.views.title.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));

                // The line, bar and stick icons form one segmented group, using the left, center
                // and right backgrounds in that order; each icon sits at the start, its word beside
                // it. The padding of 0,3,0,3 is in pixels, which is the unit setPadding takes.
                owner.views.typeTitle.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                // Every section title gets the same caption text colour over the subtitle
                // background. The main title at the top only has its text colour set.
                owner.views.typeTitle.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_CHART_SETTING_SUBTITLE));
                ((ImageView)owner.views.typeLineIcon).setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_ROUNDED_GROUP_BTN_LEFT));
                ((ImageView)owner.views.typeLineIcon).setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_CHART_LINE));
                ((ImageView)owner.views.typeLineIcon).setScaleType(ImageView.ScaleType.FIT_START);
                ((ImageView)owner.views.typeLineIcon).setPadding(0, 3, 0, 3);

                ((ImageView)owner.views.typeBarIcon).setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_ROUNDED_GROUP_BTN_CENTER));
                ((ImageView)owner.views.typeBarIcon).setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_CHART_BAR));
                ((ImageView)owner.views.typeBarIcon).setScaleType(ImageView.ScaleType.FIT_START);
                ((ImageView)owner.views.typeBarIcon).setPadding(0, 3, 0, 3);

                ((ImageView)owner.views.typeStickIcon).setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_ROUNDED_GROUP_BTN_RIGHT));
                ((ImageView)owner.views.typeStickIcon).setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_CHART_STICK));
                ((ImageView)owner.views.typeStickIcon).setScaleType(ImageView.ScaleType.FIT_START);
                ((ImageView)owner.views.typeStickIcon).setPadding(0, 3, 0, 3);

                // The five range labels form a segmented row like the icons: one month takes the
                // left background, one year the right, and the three between them the center. All
                // five start in the same caption colour.
                owner.views.dayRangeTitle.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.dayRangeTitle.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_CHART_SETTING_SUBTITLE));
                owner.views.oneMonthLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.oneMonthLabel.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_ROUNDED_GROUP_BTN_LEFT));
                owner.views.twoMonthLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.twoMonthLabel.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_ROUNDED_GROUP_BTN_CENTER));
                owner.views.threeMonthLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.threeMonthLabel.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_ROUNDED_GROUP_BTN_CENTER));
                owner.views.sixMonthLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.sixMonthLabel.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_ROUNDED_GROUP_BTN_CENTER));
                owner.views.oneYearLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.oneYearLabel.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_ROUNDED_GROUP_BTN_RIGHT));

                // Each of the three moving-average swatches and the RSI swatch gets its own theme
                // colour, while their labels share the caption colour.
                owner.views.maTitle.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.maTitle.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_CHART_SETTING_SUBTITLE));
                owner.views.ma1Label.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.ma2Label.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.ma3Label.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.ma1View.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_CHART_SETTING_MA1));
                owner.views.ma2View.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_CHART_SETTING_MA2));
                owner.views.ma3View.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_CHART_SETTING_MA3));

                owner.views.rsiTitle.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.rsiTitle.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_CHART_SETTING_SUBTITLE));
                owner.views.rsiLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
                owner.views.rsiView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_CHART_SETTING_RSI));
                // the chosen range keeps its own colour
                owner.updateDayRange();
        }
    }
}
