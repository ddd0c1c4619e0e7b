package app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.config.AppConfigParser;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;
import base.BaseFragment;
import config.AppConfig;
import fieldCore.Category;
import fieldCore.ThemeType;
import fieldCore.PageType;
import i18n.Language;
import textutil.StringUtils;
import views.WebHolder;

/**
 * The e-Service and AI pages (PageType.EService and PageType.AI): a web page that loads the URL
 * it is handed, or else the app config's URL for its type and category. With neither it shows the
 * service-unavailable label.
 */
public class WebPage extends BaseFragment {
  public final PageType type;
  public final Category category;
  public final WebHolder webHolder = new WebHolder();
  /** The URL handed to the page, if any. */
  public String url;

  public WebPage(PageType type, Category category) {
    this.type = type;
    this.category = category;
  }

  @Override
  public void setData(Object data) {
    super.setData(data);
    if (data instanceof String) {
      url = (String) data;
    }
  }

  /** The config's URL: AI News or AI Chat, the open-account page, else the e-Service page. */
  public String configUrl() {
    AppConfigParser config = AppConfig.current.document;
    if (config == null) {
      return null;
    }
    if (type == PageType.AI) {
      return category == Category.Chat ? config.aiChatUrl : config.aiNewsUrl;
    }
    return category == Category.OpenAccount ? config.openAccUrl : config.eServiceUrl;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.mx_fundamental_view_ctrl, container, false);
    views.rootView = view;
    WebView web = view.findViewById(ViewIds.webView);
    web.getSettings().setJavaScriptEnabled(true);
    web.getSettings().setDomStorageEnabled(true);
    // the page's links open in the page
    web.setWebViewClient(new WebViewClient());
    webHolder.webView = web;
    webHolder.progressBar = view.findViewById(ViewIds.progressBar);
    webHolder.serviceLabel = view.findViewById(ViewIds.lbl_Service);
    ((View) webHolder.progressBar).setVisibility(View.GONE);
    String target = StringUtils.isEmpty(url) ? configUrl() : url;
    if (StringUtils.isEmpty(target)) {
      web.setVisibility(View.GONE);
      ((View) webHolder.serviceLabel).setVisibility(View.VISIBLE);
    } else {
      web.loadUrl(target);
    }
    return view;
  }

  @Override
  public void onLanguageChanged(Language language) {
    setLabel((TextView) webHolder.serviceLabel, LabelId.LBL_SERVICE_UNAVAILABLE);
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    applyBackground(views.rootView, ThemeColor.BGCOLOR_APPLICATION);
    applyTextColor((View) webHolder.serviceLabel, ThemeColor.FGCOLOR_TEXT_VAL);
  }
}
