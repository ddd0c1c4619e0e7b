/*
 * Shows a fundamentals web page for the current stock code in a WebView, or a service-unavailable
 * label when no page address can be built. onCreateView finds the web view, progress bar and label
 * and stores them in webHolder; onViewCreated configures the web view, its asset loader, its
 * clients and a JavaScript message listener. reloadUrl builds the address from the configured base
 * URL, the stock code, the app language and the theme, then posts tasks that load the page and
 * switch which views are visible. Resuming, setting data with a reload, and language or theme
 * changes all rebuild the address, while pausing clears it.
 */
package app.quote;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Locale;

import app.login.FontSize;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;
import bridge.JsMessageListener;
import androidx.webkit.WebViewFeature;
import core.AppContext;
import fieldCore.ExchangeType;
import fieldCore.ThemeType;
import formatUtils.StyleApplier;
import formatUtils.UiUtil;
import base.BaseFragment;
import i18n.Language;
import textutil.StringUtils;
import views.WebHolder;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewCompat;
import config.ServerConfig;

public class FundamentalFragment extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Holds the web view, progress bar and service label found in onCreateView; each stays null
     * until then, or if the inflated layout has no view with that id.
     */
    public final WebHolder webHolder = new WebHolder();

    /**
     * Last address built by reloadUrl; null after onPause, and null or empty when no address could
     * be built.
     */
    public String url = null;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onReset() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.mx_fundamental_view_ctrl, container, false);
        this.views.rootView = (ViewGroup)view;

        webHolder.webView = (WebView)view.findViewById(ViewIds.webView);
        webHolder.progressBar = (ProgressBar)view.findViewById(ViewIds.progressBar);
        webHolder.serviceLabel = (TextView)view.findViewById(ViewIds.lbl_Service);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public final void onPause() {
        super.onPause();

        // The address is dropped while paused; onResume then builds a fresh one from the current
        // code, language and theme.
        url = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        /* Start loading the page */
        reloadUrl();
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        WebView webView = (WebView)webHolder.webView;

        if (webView != null) {
            /* Enable all required features */
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);

            /* Inject path URL Handler functions */
            WebViewAssetLoader.Builder builder = new WebViewAssetLoader.Builder();
            // Serves the app's bundled assets and resources under these two paths; the built
            // loader is passed to the web view client set below.
            builder.addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(context));
            builder.addPathHandler("/res/", new WebViewAssetLoader.ResourcesPathHandler(context));

            WebViewAssetLoader handler = builder.build();

            ((WebView)webHolder.webView).setWebChromeClient(new WebChromeHandler(this, 0));
            ((WebView)webHolder.webView).setWebViewClient(new WebViewHandler(this, handler, 0));

            /* Connect message callback to the view now: only the widget's own origin may post */
            String baseUrl = ServerConfig.instance.fundamentalUrl;
            // The listener is added only when the WebView supports web message listeners and a
            // base URL is configured, because its allowed origin comes from that URL.
            if (WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER") && !StringUtils.isEmpty(baseUrl)) {
                Uri base = Uri.parse(baseUrl);
                HashSet<String> orgs = new HashSet<String>();
                // Only scheme and encoded authority form the origin and the path is dropped, so
                // any page on the same scheme and host can post to the object named Android.
                orgs.add(base.getScheme() + "://" + base.getEncodedAuthority());

                WebViewCompat.addWebMessageListener((WebView)webHolder.webView, "Android", orgs, new JsMessageListener(1, this));
            }
        }
    }

    @Override
    public final void setData(Object data) {
        setData(data, false);
    }

    @Override
    public final void setData(Object data, boolean reloadUrl) {
        if (data instanceof String) {
            // Only String data is taken; any other type leaves stockCode unchanged and triggers no
            // reload.
            stockCode = UiUtil.formatSymbol((String)data, ExchangeType.None, 4);

            /* Refresh it if needed */
            if (reloadUrl)
                reloadUrl();
        }
    }

    @Override
    public final void reloadUrl() {
        // This local shadows the field, which is assigned only after the whole address is built.
        String url = null;

        if (!StringUtils.isEmpty(stockCode)) {
            String code = stockCode;
            AppContext appCtx = this.appContext;

            Language lang = appCtx.language;
            ThemeType theme = appCtx.theme;

            StringBuilder builder = new StringBuilder();
            /* The base address is a setting (fundamentalUrl) */
            String baseUrl = ServerConfig.instance.fundamentalUrl;

            if (!StringUtils.isEmpty(baseUrl) && !StringUtils.isEmpty(code)) {
                Locale locale = Locale.US;
                // The address is the base URL, a slash and the widget path, followed by the stk,
                // lang, theme, incog and hprchg query parameters in that order.
                builder.append(String.format(locale, "%s/%s", baseUrl, "fundamental/Widget2"));

                String symbol;
                if (StringUtils.isEmpty(code)) {
                    symbol = null;
                } else {
                    // Numeric codes are passed through UiUtil.truncate with 4 before the dot test.
                    if (UiUtil.isNumeric(code)) {
                        code = UiUtil.truncate(code, 4);
                    }
                    // A code containing a dot is reformatted and loses one trailing 0 or 1; a code
                    // without a dot gets the .HK suffix, so a non-numeric code ABC becomes ABC.HK.
                    if (code.contains(".")) {
                        symbol = UiUtil.formatSymbol(code, ExchangeType.None, 4);
                        if (symbol.endsWith("0") || symbol.endsWith("1")) {
                            symbol = symbol.substring(0, symbol.length() - 1);
                        }
                    } else {
                        symbol = String.format(locale, "%s.HK", code);
                    }
                }
                builder.append(String.format(locale, "?stk=%s", symbol));

                String langCode;
                // Language ordinals 1 and 2 select zh-HK and zh-CN; every other language is sent
                // as en.
                switch (lang.ordinal()) {
                    case 1:  langCode = "zh-HK"; break;
                    case 2:  langCode = "zh-CN"; break;
                    default: langCode = null;
                }
                builder.append(String.format(locale, "&lang=%s", langCode == null ? "en" : langCode));

                String themeName = null;
                // Only theme ordinal 1 is sent as dark; every other theme is sent as white.
                if (theme.ordinal() == 1)
                    themeName = "dark";
                if (themeName == null)
                    themeName = "white";
                builder.append(String.format(locale, "&theme=%s", themeName));

                builder.append(String.format(locale, "&incog=%s", "1"));
                builder.append(String.format(locale, "&hprchg=%s", "1"));
            }
            // With an empty base URL the builder is still empty here, so url becomes an empty
            // string rather than null.
            url = builder.toString();
        }
        /* Assign URL and reload all */
        this.url = url;

        // canLoad is false for a null or empty url. The show task is always posted with that flag,
        // and the load task carries the url only when it can load.
        boolean canLoad = !StringUtils.isEmpty(url);

        /* Reload the view now */
        if (canLoad) {
            String target = this.url;
            if (!StringUtils.isEmpty(target)) {
                // The lambda captures target and checks the web view again when it runs, because
                // the view can be cleared between posting and running.
                Runnable task = () -> {
                    if (webHolder.webView != null)
                        ((WebView)webHolder.webView).loadUrl(target);
                };

                UiUtil.post(task);
            }
        }

        // Posted whether or not a page loads, so the service label takes the web view's place when
        // no address exists.
        Runnable task = () -> showPage(canLoad);
        UiUtil.post(task);
    }

    /** Shows the web page (with its progress) when it can load, else the service-unavailable label. */
    void showPage(boolean canLoad) {
        // Returns before touching the progress bar and label when the web view is absent.
        if (webHolder.webView == null)
            return;
        ((View)webHolder.webView).setVisibility(canLoad ? View.VISIBLE : View.GONE);
        ((View)webHolder.progressBar).setVisibility(canLoad ? View.VISIBLE : View.GONE);
        ((View)webHolder.serviceLabel).setVisibility(canLoad ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onLanguageChanged(Language language) {
        /* Clear the error messages */
        clearError();

        // The label text is fetched again in the new language, and the reload sends the new lang
        // parameter to the page.
        TextView label = (TextView)this.webHolder.serviceLabel;
        if (label != null)
            label.setText(UiUtil.getString(LabelId.LBL_SERVICE_UNAVAILABLE));
        /* Request a page reload now */
        reloadUrl();
    }

    @Override
    public final void onFontScaleChanged(float scale) {
        float size = UiUtil.getDimension(FontSize.fontsize_x_large);

        TextView label = (TextView)this.webHolder.serviceLabel;
        if (label != null)
            StyleApplier.setFontSize(label, size, true);
    }

    @Override
    public final void onThemeChanged(ThemeType type) {
        super.onThemeChanged(type);

        /* Update the background color for main view */
        ViewGroup view = (ViewGroup)this.views.rootView;
        // Reloading resends the theme parameter so the page matches the new colors.
        if (view != null)
            view.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
        TextView label = (TextView)this.webHolder.serviceLabel;
        if (label != null)
            label.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));

        /* Request a page reload now */
        reloadUrl();
    }
}
