package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.view.View;

import quoteModel.DataContext;

/** A chart of a symbol's trade log; updateChart draws it from the log (DispatchRunnable kind 23). */
public class UCChartTLogView extends View {
  public DataContext tradeLog;

  public UCChartTLogView(Context context) {
    super(context);
  }

  public void updateChart(DataContext log) {
    tradeLog = log;
    invalidate();
  }
}
