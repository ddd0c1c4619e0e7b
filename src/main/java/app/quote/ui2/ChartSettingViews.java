/*
 * Holds references to the chart settings panel's child views. Every slot stays null until
 * ChartSettingView's constructor fills it through findViewById.
 */
package app.quote.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ChartSettingViews {
    public RelativeLayout selectContainer = null;
    public ViewGroup selectBackground = null;
    public View selectShadow = null;
    public TextView title = null;
    public TextView typeTitle = null;
    /**
     * The type icons are typed as View, so ChartSettingView casts them to ImageView before using
     * them.
     */
    public View typeBarIcon = null;
    public View typeLineIcon = null;
    public View typeStickIcon = null;
    public TextView dayRangeTitle = null;
    public TextView oneMonthLabel = null;
    public TextView twoMonthLabel = null;
    public TextView threeMonthLabel = null;
    public TextView sixMonthLabel = null;
    public TextView oneYearLabel = null;
    public TextView maTitle = null;
    public View ma1View = null;
    public TextView ma1Label = null;
    public View ma2View = null;
    public TextView ma2Label = null;
    public View ma3View = null;
    public TextView ma3Label = null;
    public TextView rsiTitle = null;
    public View rsiView = null;
    public TextView rsiLabel = null;

    public ChartSettingViews() {
    }

    /**
     * The int argument is ignored; both constructors leave every field null.
     */
    public ChartSettingViews(int i) {
    }
}
