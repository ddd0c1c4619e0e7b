/*
 * Builds a chart settings panel. The constructor inflates a layout into this view, stores its
 * child views in a ChartSettingViews holder, and attaches click listeners to three groups: the
 * chart type icons, the day range labels, and the moving-average and RSI period labels. The chart
 * type, day range and four periods are held in public fields. Each setter stores its value and
 * calls refresh, which reapplies the activated state, colors and text to every widget from those
 * fields. runOnUiThread lets callers on another thread run a ChartSettingTask on the main looper.
 */
package app.quote.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart.ChartSettingListener;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;
import formatUtils.UiUtil;

public final class ChartSettingView extends RelativeLayout {
    public final Context context;
    /**
     * Left null by the constructor; callers assign it after creating the panel.
     */
    public ChartSettingListener listener;
    /**
     * Filled once in the constructor and read by refresh and both update methods.
     */
    public final ChartSettingViews views;
    /**
     * Starts as Line. updateChartType calls equals on it, so a null value makes refresh throw.
     */
    public ChartType chartType;
    public Period dayRange;
    /**
     * The periods are boxed Integers that refresh turns into text with toString. Setting one of
     * these public fields to null makes the next refresh throw.
     */
    public Integer rsiPeriod;
    public Integer ma1Period;
    public Integer ma2Period;
    public Integer ma3Period;

    public ChartSettingView(Activity activity) {
        super(activity);
        this.listener = null;
        // The int argument is ignored by that ChartSettingViews constructor, so every slot starts
        // null.
        this.views = new ChartSettingViews(0);
        // Defaults: Line chart, one-year range, RSI 9, and moving averages 9, 8 and 50. The
        // refresh at the end of the constructor shows these values right away.
        this.chartType = ChartType.Line;
        this.dayRange = Period.OneYear;
        this.rsiPeriod = 9;
        this.ma1Period = 9;
        this.ma2Period = 8;
        this.ma3Period = 50;
        // This must be assigned before the inflate call below, which gets the inflater service
        // from this.context.
        this.context = activity;
        ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.uc_chart_setting_select_view, this, true);
        // Each lookup depends on the inflated layout containing that id. A missing id leaves its
        // slot null, and the setText or setOnClickListener calls below then throw.
        ChartSettingViews settingViews = this.views;
        settingViews.selectContainer = (RelativeLayout) findViewById(ViewIds.view_SelectViewContainer);
        settingViews.selectShadow = findViewById(ViewIds.view_SelectViewShadow);
        settingViews.selectBackground = (RelativeLayout) findViewById(ViewIds.view_SelectViewBackground);
        settingViews.title = (TextView) findViewById(ViewIds.textView_SelectViewTitle);
        settingViews.typeTitle = (TextView) findViewById(ViewIds.textView_TypeTitle);
        settingViews.typeBarIcon = (ImageView) findViewById(ViewIds.imageView_TypeBar);
        settingViews.typeLineIcon = (ImageView) findViewById(ViewIds.imageView_TypeLine);
        settingViews.typeStickIcon = (ImageView) findViewById(ViewIds.imageView_TypeStick);
        settingViews.dayRangeTitle = (TextView) findViewById(ViewIds.textView_DayRangeTitle);
        settingViews.oneMonthLabel = (TextView) findViewById(ViewIds.textView_DayRangeOneMonth);
        settingViews.twoMonthLabel = (TextView) findViewById(ViewIds.textView_DayRangeTwoMonth);
        settingViews.threeMonthLabel = (TextView) findViewById(ViewIds.textView_DayRangeThreeMonth);
        settingViews.sixMonthLabel = (TextView) findViewById(ViewIds.textView_DayRangeSixMonth);
        settingViews.oneYearLabel = (TextView) findViewById(ViewIds.textView_DayRangeOneYear);
        // The range captions are set here in code, so they do not come from the layout.
        settingViews.oneMonthLabel.setText("1M");
        settingViews.twoMonthLabel.setText("2M");
        settingViews.threeMonthLabel.setText("3M");
        settingViews.sixMonthLabel.setText("6M");
        settingViews.oneYearLabel.setText("1Y");
        settingViews.maTitle = (TextView) findViewById(ViewIds.textView_MaTitle);
        settingViews.ma1View = findViewById(ViewIds.view_Ma1);
        settingViews.ma1Label = (TextView) findViewById(ViewIds.textView_Ma1);
        settingViews.ma2View = findViewById(ViewIds.view_Ma2);
        settingViews.ma2Label = (TextView) findViewById(ViewIds.textView_Ma2);
        settingViews.ma3View = findViewById(ViewIds.view_Ma3);
        settingViews.ma3Label = (TextView) findViewById(ViewIds.textView_Ma3);
        settingViews.rsiTitle = (TextView) findViewById(ViewIds.textView_RsiTitle);
        settingViews.rsiView = findViewById(ViewIds.view_Rsi);
        settingViews.rsiLabel = (TextView) findViewById(ViewIds.textView_Rsi);
        // Each group shares one ChartSettingClickListener, built with a different code: 0 for the
        // type icons, 1 for the range labels and 2 for the period labels.
        ChartSettingClickListener typeListener = new ChartSettingClickListener(this, 0);
        ((ImageView) settingViews.typeBarIcon).setOnClickListener(typeListener);
        ((ImageView) settingViews.typeLineIcon).setOnClickListener(typeListener);
        ((ImageView) settingViews.typeStickIcon).setOnClickListener(typeListener);
        ChartSettingClickListener rangeListener = new ChartSettingClickListener(this, 1);
        settingViews.oneMonthLabel.setOnClickListener(rangeListener);
        settingViews.twoMonthLabel.setOnClickListener(rangeListener);
        settingViews.threeMonthLabel.setOnClickListener(rangeListener);
        settingViews.sixMonthLabel.setOnClickListener(rangeListener);
        settingViews.oneYearLabel.setOnClickListener(rangeListener);
        ChartSettingClickListener valueListener = new ChartSettingClickListener(this, 2);
        settingViews.ma1Label.setOnClickListener(valueListener);
        // The tags ma1, ma2, ma3 and rsi are the only thing set here that tells apart the four
        // labels sharing valueListener.
        settingViews.ma1Label.setTag("ma1");
        settingViews.ma2Label.setOnClickListener(valueListener);
        settingViews.ma2Label.setTag("ma2");
        settingViews.ma3Label.setOnClickListener(valueListener);
        settingViews.ma3Label.setTag("ma3");
        settingViews.rsiLabel.setOnClickListener(valueListener);
        settingViews.rsiLabel.setTag("rsi");
        // Draws the defaults so the panel is correct before any setter is called.
        refresh();
    }

    /**
     * Runs the task inline when the caller is already on the main looper's thread. Otherwise it
     * posts the task through a new Handler, so it runs later, after this call returns. With a null
     * context the task is dropped silently.
     */
    public final void runOnUiThread(ChartSettingTask task) {
        if (this.context == null) {
            return;
        }
        if (Thread.currentThread() == this.context.getMainLooper().getThread()) {
            task.run();
        } else {
            new Handler(this.context.getMainLooper()).post(task);
        }
    }

    /**
     * Redraws everything in a fixed order: the type icons, the range labels, then the three
     * moving-average labels and the RSI label. For example, after setRSI(14), rsiLabel shows "14".
     */
    public final void refresh() {
        if (this.views == null) {
            return;
        }
        updateChartType();
        updateDayRange();
        this.views.ma1Label.setText(this.ma1Period.toString());
        this.views.ma2Label.setText(this.ma2Period.toString());
        this.views.ma3Label.setText(this.ma3Period.toString());
        this.views.rsiLabel.setText(this.rsiPeriod.toString());
    }

    /**
     * Activates exactly one of the three icons when chartType is Bar, Line or Stick. The other two
     * are deactivated.
     */
    public final void updateChartType() {
        ChartSettingViews settingViews = this.views;
        if (settingViews != null) {
            ((ImageView) settingViews.typeBarIcon).setActivated(this.chartType.equals(ChartType.Bar));
            ((ImageView) settingViews.typeLineIcon).setActivated(this.chartType.equals(ChartType.Line));
            ((ImageView) settingViews.typeStickIcon).setActivated(this.chartType.equals(ChartType.Stick));
        }
    }

    /**
     * Marks the selected range two ways: its label is activated and drawn in
     * FGCOLOR_TEXT_DEF_WHITE, and the other four get FGCOLOR_TEXT_CAP. For example, with TwoMonth
     * only twoMonthLabel is activated and white. This reads views without a null check, so the
     * holder must already be filled.
     */
    public final void updateDayRange() {
        boolean isOneMonth = this.dayRange.equals(Period.OneMonth);
        boolean isTwoMonth = this.dayRange.equals(Period.TwoMonth);
        boolean isThreeMonth = this.dayRange.equals(Period.ThreeMonth);
        boolean isSixMonth = this.dayRange.equals(Period.SixMonth);
        boolean isOneYear = this.dayRange.equals(Period.OneYear);
        ChartSettingViews settingViews = this.views;
        settingViews.oneMonthLabel.setActivated(isOneMonth);
        settingViews.twoMonthLabel.setActivated(isTwoMonth);
        settingViews.threeMonthLabel.setActivated(isThreeMonth);
        settingViews.sixMonthLabel.setActivated(isSixMonth);
        settingViews.oneYearLabel.setActivated(isOneYear);
        settingViews.oneMonthLabel.setTextColor(UiUtil.getColor(isOneMonth ? ThemeColor.FGCOLOR_TEXT_DEF_WHITE : ThemeColor.FGCOLOR_TEXT_CAP));
        settingViews.twoMonthLabel.setTextColor(UiUtil.getColor(isTwoMonth ? ThemeColor.FGCOLOR_TEXT_DEF_WHITE : ThemeColor.FGCOLOR_TEXT_CAP));
        settingViews.threeMonthLabel.setTextColor(UiUtil.getColor(isThreeMonth ? ThemeColor.FGCOLOR_TEXT_DEF_WHITE : ThemeColor.FGCOLOR_TEXT_CAP));
        settingViews.sixMonthLabel.setTextColor(UiUtil.getColor(isSixMonth ? ThemeColor.FGCOLOR_TEXT_DEF_WHITE : ThemeColor.FGCOLOR_TEXT_CAP));
        settingViews.oneYearLabel.setTextColor(UiUtil.getColor(isOneYear ? ThemeColor.FGCOLOR_TEXT_DEF_WHITE : ThemeColor.FGCOLOR_TEXT_CAP));
    }

    /**
     * There is no change check, so setting the same range again still redraws every widget.
     */
    public void setDayRange(Period dayRange) {
        this.dayRange = dayRange;
        refresh();
    }

    /**
     * Boxes the int into rsiPeriod, then redraws the whole panel, not just the RSI label.
     */
    public void setRSI(int period) {
        this.rsiPeriod = Integer.valueOf(period);
        refresh();
    }

    public void setType(ChartType chartType) {
        this.chartType = chartType;
        refresh();
    }
}
