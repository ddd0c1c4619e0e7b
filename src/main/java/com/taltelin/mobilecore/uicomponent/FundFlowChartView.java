package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.login.ThemeColor;
import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.QuoteField;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;
import quoteModel.DataContext;

/**
 * The quote's fund flow against its turnover: a bar from the middle, right and in the up colour
 * for a net inflow, left and in the down colour for an outflow, with the value as its label.
 */
public class FundFlowChartView extends View implements DataObserver {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private DataContext data;
  private int labelColor;

  public FundFlowChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
  }

  public void setDataContext(DataContext data) {
    if (this.data != null) {
      this.data.removeObserver(this);
    }
    this.data = data;
    if (data != null) {
      data.addObserver(this, QuoteField.AFEFundFlow);
      data.addObserver(this, QuoteField.Value);
    }
    invalidate();
  }

  public void setColorLabel(int color) {
    labelColor = color;
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    invalidate();
  }

  /** The fund flow as a share of the turnover, -1 to 1; 0 with no data. */
  public double share() {
    if (data == null || data.afeFundFlow == null || data.turnover == null || data.turnover <= 0) {
      return 0;
    }
    return Math.max(-1, Math.min(1, data.afeFundFlow / data.turnover));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (data == null || data.afeFundFlow == null) {
      return;
    }
    float middle = getWidth() / 2f;
    float top = getHeight() * 0.3f;
    float bottom = getHeight() * 0.6f;
    double share = share();
    paint.setColor(UiUtil.getColor(share >= 0 ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN));
    float end = (float) (middle + share * middle * 0.9);
    canvas.drawRect(Math.min(middle, end), top, Math.max(middle, end), bottom, paint);
    paint.setColor(labelColor);
    canvas.drawLine(middle, 0, middle, getHeight(), paint);
    canvas.drawText(Formatter.format(FormatType.FormatAFEFF, data.afeFundFlow, Integer.MIN_VALUE), 4, getHeight() - 4, paint);
  }
}
