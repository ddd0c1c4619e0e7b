package chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import config.AppConfig;
import fieldCore.PageKind;
import page.BasePage;

/** The chart page: the web chart of its symbol (pendingSymbol when shown), for the whole screen in landscape. */
public class ChartFragment extends BasePage {
  /** The page that shows this chart in its popup. */
  public BasePage ownerPage;
  public WebView chartView;

  public ChartFragment() {
    pageKind = PageKind.Chart;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    chartView = new WebView(inflater.getContext());
    views.rootView = chartView;
    return chartView;
  }

  /** The URL of the symbol's chart, or null without the server info. */
  public String chartUrl(String symbol) {
    String base = AppConfig.current.serverInfo == null ? null : AppConfig.current.serverInfo.webChartComp;
    return base == null || symbol == null ? null : base + "?symbol=" + symbol;
  }

  @Override
  public void onResumeData() {
    isActive = true;
    if (pendingSymbol != null) {
      currentSymbol = pendingSymbol;
      pendingSymbol = null;
    }
    String url = chartUrl(currentSymbol);
    if (chartView != null && url != null) {
      chartView.loadUrl(url);
    }
  }

  @Override
  public void onHide(boolean hidden) {
    super.onHide(hidden);
    if (chartView != null) {
      chartView.stopLoading();
    }
  }
}
