/*
 * Draws four fund flow bars, XL, L, M and S, each with an amount label, plus a total. setValues
 * replaces the value list and the value a full bar stands for, then calls refreshData. refreshData
 * formats each value, scales it to a fraction of maxValue with a 1% floor, and posts an animated
 * width task for each bar. It also sums the positive values into the total label. applyTextSizes
 * and applyTheme set fonts and colors separately, with fundInflow choosing between the inflow and
 * outflow palettes.
 */
package com.taltelin.mobilecore.mxuicomponent;

import holders.BarWidthTask;
import holders.FundFlowViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.login.ThemeColor;
import app.login.Dimens;
import app.login.LayoutIds;
import app.login.ViewIds;

import fieldCore.ThemeType;

import formatUtils.Formatter;
import formatUtils.FormatType;
import formatUtils.StyleApplier;
import formatUtils.UiUtil;

import java.util.ArrayList;

import uibase.UCBaseView;

/// <summary>
/// Fund Flow Bar View
/// </summary>
public class UCFundFlowBarView extends UCBaseView
{
    public static final int defaultMode = 0;
    public final FundFlowViews views = new FundFlowViews(0);

    /**
     * Replaced under its own lock in setValues; refreshData reads it by index.
     */
    public final ArrayList<Double> values;
    /**
     * NaN until setValues supplies a maximum; while it is NaN, every bar is drawn at the 1% floor.
     */
    public double maxValue;
    /**
     * Read only by applyTheme, so changing it recolors nothing until applyTheme runs again.
     */
    public boolean fundInflow = true;

    public UCFundFlowBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        this.values = new ArrayList<Double>();
        this.maxValue = Double.NaN;

        // 1) layout inflator (including inflating the xml)
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // inflated children.
        View v = inflater.inflate(LayoutIds.uc_fundflow_bar_view, this, true);

        views.lblCapFund = (TextView)v.findViewById(ViewIds.lblCapFund);
        views.lblValFund = (TextView)v.findViewById(ViewIds.lblValFund);

        views.viewBarXL = v.findViewById(ViewIds.viewBarXL);
        views.viewBarL = v.findViewById(ViewIds.viewBarL);
        views.viewBarM = v.findViewById(ViewIds.viewBarM);
        views.viewBarS = v.findViewById(ViewIds.viewBarS);

        views.lblBarXL = (TextView)v.findViewById(ViewIds.lblBarXL);
        views.lblBarL = (TextView)v.findViewById(ViewIds.lblBarL);
        views.lblBarM = (TextView)v.findViewById(ViewIds.lblBarM);
        views.lblBarS = (TextView)v.findViewById(ViewIds.lblBarS);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    public final void refreshData()
    {
        // iterate the values to display bars and text, 4 empty bars when there is no value
        final int cnt = (this.values.size() == 0 ? 4 : this.values.size());
        double sum = 0;
        for (int i = 0; i < cnt; i++)
        {
            double value = Double.NaN;
            if (i < this.values.size())
                value = this.values.get(i);

            // Missing values show no text instead of a formatted zero.
            String txt = (!Double.isNaN(value) ? Formatter.format(FormatType.Turnover, value, Integer.MIN_VALUE) : "");
            // Only values from 0 up to maxValue are scaled; the rest fall to the floor. With
            // maxValue 200: 50 gives 0.25, 1 gives 0.005 raised to 0.01, and 250 or -30 give 0.01.
            // A maxValue of 0 with value 0 gives 0/0, which is NaN and also becomes 0.01.
            double percent = (Double.isNaN(value) ? 0 : value);
            if (!Double.isNaN(percent) && !Double.isNaN(this.maxValue) && (percent >= 0 && percent <= this.maxValue))
                percent = percent / this.maxValue;
            else
                percent = Double.NaN;

            // always assure there was some percentage can be seen, >= 1%
            if (Double.isNaN(percent) || percent < 0.01)
                percent = 0.01;

            // Index 0 maps to the XL bar through index 3 for the S bar.
            View bar = null;
            TextView label = null;
            switch (i)
            {
                case 0:
                    bar = views.viewBarXL;
                    label = (TextView) views.lblBarXL;
                    break;
                case 1:
                    bar = views.viewBarL;
                    label = (TextView) views.lblBarL;
                    break;
                case 2:
                    bar = views.viewBarM;
                    label = (TextView) views.lblBarM;
                    break;
                case 3:
                    bar = views.viewBarS;
                    label = (TextView) views.lblBarS;
                    break;
            }

            setLabelText(label, txt);

            int durationMillis = UiUtil.animSettings.getDuration(3);
            // Bar width is set by a task posted with the fraction, the animation duration and the
            // bar, rather than set directly.
            UiUtil.post(new BarWidthTask(this, percent, durationMillis, bar));

            // Only positive values count toward the total: [100, -20, NaN, 50] sums to 150.
            if (!Double.isNaN(value) && (value > 0))
                sum += value;
        }

        // Total is always written, including 0 when there are no values.
        setLabelText(views.lblValFund, Formatter.format(FormatType.Turnover, sum, Integer.MIN_VALUE));
    }

    /// <summary>
    /// Apply the values
    /// </summary>
    /// <param name="values">be a double sequence</param>
    /// <param name="maxPercent">the value a full bar stands for</param>
    public final void setValues(ArrayList<Double> values, double maxPercent)
    {
        // A null or empty argument leaves the list empty, so refreshData draws the four empty
        // bars.
        synchronized (this.values)
        {
            if (this.values.size() > 0)
                this.values.clear();

            if (values != null && values.size() > 0)
                this.values.addAll(values);
        }
        this.maxValue = maxPercent;
        this.refreshData();
    }

    /**
     * Caption and total labels get the small font size and the four bar labels the extra small
     * one; each label is skipped if it was not found in the layout.
     */
    public final void applyTextSizes(float fontsizeinSp)
    {
        float fs_x_small = UiUtil.getDimension(Dimens.fontsize_x_small);
        float fs_small = UiUtil.getDimension(Dimens.fontsize_small);

        TextView label;
        if ((label = views.lblCapFund) != null)
            StyleApplier.setFontSize(label, fs_small, true);
        if ((label = views.lblValFund) != null)
            StyleApplier.setFontSize(label, fs_small, true);
        if ((label = (TextView) views.lblBarXL) != null)
            StyleApplier.setFontSize(label, fs_x_small, true);
        if ((label = (TextView) views.lblBarL) != null)
            StyleApplier.setFontSize(label, fs_x_small, true);
        if ((label = (TextView) views.lblBarM) != null)
            StyleApplier.setFontSize(label, fs_x_small, true);
        if ((label = (TextView) views.lblBarS) != null)
            StyleApplier.setFontSize(label, fs_x_small, true);
    }

    /**
     * Each bar and its label share one palette color; the total label uses the XL bar color and
     * the caption uses the caption text color.
     */
    public final void applyTheme(ThemeType theme)
    {
        int bg_color_xl = UiUtil.getColor((this.fundInflow ? ThemeColor.BGCOLOR_FUNDIN_XL : ThemeColor.BGCOLOR_FUNDOUT_XL));
        int bg_color_l  = UiUtil.getColor((this.fundInflow ? ThemeColor.BGCOLOR_FUNDIN_L  : ThemeColor.BGCOLOR_FUNDOUT_L));
        int bg_color_m  = UiUtil.getColor((this.fundInflow ? ThemeColor.BGCOLOR_FUNDIN_M  : ThemeColor.BGCOLOR_FUNDOUT_M));
        int bg_color_s  = UiUtil.getColor((this.fundInflow ? ThemeColor.BGCOLOR_FUNDIN_S  : ThemeColor.BGCOLOR_FUNDOUT_S));

        int fg_color_cap = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP);

        TextView label;
        if ((label = views.lblCapFund) != null)
            label.setTextColor(fg_color_cap);

        if ((label = views.lblValFund) != null)
            label.setTextColor(bg_color_xl);

        View v;
        if ((v = views.viewBarXL) != null)
            v.setBackgroundColor(bg_color_xl);
        if ((v = views.viewBarL) != null)
            v.setBackgroundColor(bg_color_l);
        if ((v = views.viewBarM) != null)
            v.setBackgroundColor(bg_color_m);
        if ((v = views.viewBarS) != null)
            v.setBackgroundColor(bg_color_s);

        if ((label = (TextView) views.lblBarXL) != null)
            label.setTextColor(bg_color_xl);
        if ((label = (TextView) views.lblBarL) != null)
            label.setTextColor(bg_color_l);
        if ((label = (TextView) views.lblBarM) != null)
            label.setTextColor(bg_color_m);
        if ((label = (TextView) views.lblBarS) != null)
            label.setTextColor(bg_color_s);
    }
}
