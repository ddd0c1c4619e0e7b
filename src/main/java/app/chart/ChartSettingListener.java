package app.chart;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import app.quote.ui2.ChartSettingView;
import app.quote.ui2.ChartType;
import app.quote.ui2.Period;

import config.AppConfig;

import formatUtils.UiUtil;

import layout.Alignment;

import q4.InfoPopup;

import java.util.Locale;

/**
 * The quote page's web chart (the chart the server info names) and its settings: a change of type,
 * range, SMA period or RSI period loads the chart again.
 */
public class ChartSettingListener {
  public final Activity activity;
  public final WebView chartView;
  public final ChartSettingView settingView;
  public ChartType chartType = ChartType.Line;
  public Period chartRange = Period.OneYear;
  public InfoPopup infoPopup;
  public String symbol;
  private PopupWindow window;

  public ChartSettingListener(Activity activity, WebView chartView, ChartSettingView settingView) {
    this.activity = activity;
    this.chartView = chartView;
    this.settingView = settingView;
    chartType = settingView.chartType;
    chartRange = settingView.dayRange;
  }

  /** The chart page's address for the symbol and settings; null without a symbol or a chart in the server info. */
  public String chartUrl() {
    if (symbol == null || AppConfig.current.serverInfo == null || AppConfig.current.serverInfo.webChartComp == null) {
      return null;
    }
    return String.format(Locale.US, "%s?symbol=%s&type=%s&range=%s&sma=%d,%d,%d&rsi=%d&data=%s",
        AppConfig.current.serverInfo.webChartComp, symbol, chartType, chartRange, settingView.ma1Period,
        settingView.ma2Period, settingView.ma3Period, settingView.rsiPeriod, AppConfig.current.serverInfo.webChartData);
  }

  public void reloadChart() {
    String url = chartUrl();
    if (url != null) {
      chartView.loadUrl(url);
    }
  }

  /** Shows the listener's chart type on the settings panel. */
  public void updateChartType() {
    settingView.setType(chartType);
  }

  public void updateChartRange() {
    settingView.setDayRange(chartRange);
  }

  /** Shows the popup beside the anchor, width by height in dp, on the side the alignment names. */
  public void showPopup(InfoPopup popup, View anchor, int width, int height, Alignment alignment, boolean modal) {
    if (window != null) {
      window.dismiss();
    }
    window = new PopupWindow(popup, UiUtil.dp_int(width), UiUtil.dp_int(height), true);
    window.setOutsideTouchable(!modal);
    if (alignment == Alignment.Right) {
      window.showAsDropDown(anchor, 0, 0, Gravity.END);
    } else {
      window.showAsDropDown(anchor);
    }
  }

  /** The popup's answer: a new period for the setting its tag names (ma1, ma2, ma3 or rsi). */
  public void setPeriod(String setting, int period) {
    if (window != null) {
      window.dismiss();
    }
    if (period <= 0) {
      return;
    }
    switch (setting) {
      case "ma1":
        settingView.ma1Period = period;
        break;
      case "ma2":
        settingView.ma2Period = period;
        break;
      case "ma3":
        settingView.ma3Period = period;
        break;
      case "rsi":
        settingView.rsiPeriod = period;
        break;
      default:
        return;
    }
    settingView.refresh();
    reloadChart();
  }
}
