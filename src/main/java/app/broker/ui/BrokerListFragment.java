/*
 * Runs the broker page. It shows a child fragment listing brokers, or a web container in its
 * place, with a footer that gives the broker data's last update time. showWebView chooses which
 * container is shown: resetView returns to the list and loadWebUrl switches to the web view. Both
 * end in refreshContainer, which posts the swap to the handler. While the page is active, the
 * fragment observes the broker data source for the fields in columns. One field change rewrites
 * the footer text, and another returns to the list unless the broker whose page is open is still
 * present.
 */
package app.broker.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;

import appstate.AppContext2;

import base.BaseFragment;

import brokerdata.BrokerDataSource;

import brokerinfo.BrokerInfoFragment;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import core.Session;

import dataCore.DataSource;

import fieldCore.ConnectionState;
import fieldCore.ThemeType;
import fieldCore.ProductType;
import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;

import holders.BrokerViews;

import i18n.Language;

import styles.ViewStyles;

import tasks.ColorAnimTask;

import textutil.StringUtils;

import web.WebInfo;

import java.util.ArrayList;
import java.util.Locale;

public class BrokerListFragment extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Child list fragment, created once in onViewCreated and reused whenever the view is
     * recreated; onThemeChanged also asks it to redraw.
     */
    public BrokerInfoFragment brokerListFragment;
    /**
     * loadWebUrl loads a page only when this and webInfo are both set.
     */
    public WebView webView;
    /**
     * True while the web container is the one shown; loadWebUrl sets it and resetView clears it.
     */
    public boolean showWebView;
    /**
     * Describes the open web page: its url is loaded and its brokerId is checked against the data
     * source; resetView clears it.
     */
    public WebInfo webInfo;
    public final BrokerViews views;
    /**
     * Fields registered with the data source in onPageActivated and unregistered in
     * onPageDeactivated.
     */
    public final ArrayList columns;
    /**
     * Shared instance from BrokerDataSource.getInstance, so other screens see the same data and
     * lastUpdate.
     */
    public final BrokerDataSource dataSource;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached, leaving the fragment framework to attach the
        // returned root.
        View root = inflater.inflate(LayoutIds.cashtrading_view_ctrl, null, false);

        views.title = root.findViewById(ViewIds.lblCap_Broker);
        views.mainContainer = root.findViewById(ViewIds.view_MainContainer);
        views.scrollView = (CustHorizontalScrollView) root.findViewById(ViewIds.scrollView_H);
        views.brokerList = (FrameLayout) root.findViewById(ViewIds.view_brokerList);
        views.webContainer = root.findViewById(ViewIds.view_Web);
        views.backButton = (Button) root.findViewById(ViewIds.btn_Back);
        views.refreshButton = (CustImageButton) root.findViewById(ViewIds.btn_Refresh);
        // the framework's white sync icon takes the title's colour, so it shows on either theme's page
        ((CustImageButton) views.refreshButton).setColorFilter(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_WS_TITLE));
        views.bottomContainer = root.findViewById(ViewIds.container_bottom);
        views.lastUpdateCaption = root.findViewById(ViewIds.lblCap_ModifiedTime);
        views.lastUpdateValue = root.findViewById(ViewIds.lblVal_ModifiedTime);
        views.bottomSnapContainer = root.findViewById(ViewIds.container_bottom_snap);
        views.lastUpdateValueSnap = root.findViewById(ViewIds.lblVal_ModifiedTime_snap);
        views.footerSnap = root.findViewById(ViewIds.footer_snap);

        return root;
    }

    @Override
    public final void onLayoutReady() {
        if (views != null) {
            UiUtil.post(new ViewUpdater(this, views.brokerList, 0), handler);
            UiUtil.post(new ViewUpdater(this, views.webContainer, 0), handler);
        }
    }

    public final void updateLayoutHeight() {
        // The footer counts as docked only when the view is attached and not GONE. Example:
        // attached and VISIBLE gives a 32 dp margin and the snap footer; detached gives 50 dp and
        // the normal bottom bar.
        boolean docked = !isViewAttached() || visibility == View.GONE ? false : true;
        int dp = docked ? 32 : 50;
        int bottomMargin = UiUtil.appContext.dp(dp);
        UiUtil.applyVisibility(visibility);
        // The layout change is posted to the handler, so views are touched after this call
        // returns, not during it.
        UiUtil.post(new LayoutUpdater(this, docked, bottomMargin), handler);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume works out the footer layout again, since attachment or visibility may have
        // changed while paused.
        updateLayoutHeight();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onPageActivated() {
        pageActive = true;
        updateLayoutHeight();
        // The observer is registered before the footer text is written, so later date changes also
        // reach onFieldChanged.
        dataSource.addObserver(this, columns);
        updateLastUpdateText();

        // A page that was already on the web view goes back to it; otherwise the list is shown
        // again.
        if (showWebView) {
            loadWebUrl(false);
        } else {
            resetView();
        }

        // refresh(true) is requested only while the base loaded flag is false, so reactivating a
        // loaded page does not fetch again.
        if (!loaded) {
            refresh(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPageDeactivated(boolean hidden) {
        // The base call always gets true, whatever hidden holds. The observer is then dropped and
        // the list restored, so showWebView is false on the next activation unless loadWebUrl runs
        // first.
        super.onPageDeactivated(true);
        dataSource.removeObserver(this);
        resetView();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onPageShown() {
        // The broker list load starts again each time the page is shown, not just once.
        loadBrokerList();
    }

    public final void loadBrokerList() {
        Session session = appState.session;
        String xmlPath = null, logoPath = null;

        // Paths are built only when dataDir is non-empty; otherwise both stay null and the task
        // receives nulls. They are joined by plain concatenation, so "dir/" yields
        // "dir/BrokerList.xml".
        if (!StringUtils.isEmpty(session.profile.dataDir)) {
            xmlPath = session.profile.dataDir + "BrokerList.xml";
            logoPath = session.profile.dataDir + "BrokerLogo";
        }

        UiUtil.runAsync(new ColorAnimTask(session, xmlPath, logoPath, 5));
    }

    public final void resetView() {
        showWebView = false;
        webInfo = null;
        refreshContainer();

        // Posted in the same order as in onViewCreated: code 1 before code 0.
        UiUtil.post(new BrokerRunnable(this, 1), handler);
        UiUtil.post(new BrokerRunnable(this, 0), handler);
    }

    public final void loadWebUrl(boolean force) {
        showWebView = true;

        // A load needs a web view, a webInfo and a valid URL. It then happens only when the view
        // has no original URL yet or force is true, so loadWebUrl(false) keeps a page that is
        // already showing.
        if (webView != null && webInfo != null
                && URLUtil.isValidUrl(webInfo.url)) {
            String current = webView.getOriginalUrl();
            if (StringUtils.isEmpty(current) || force) {
                webView.loadUrl(webInfo.url);
            }
        }

        // The container is swapped even when nothing was loaded, because showWebView is already
        // true.
        refreshContainer();
    }

    @Override
    public final void onFieldChanged(DataSource source, QuoteField field) {
        super.onFieldChanged(source, field);
        if (source instanceof BrokerDataSource) {
            BrokerDataSource ds = (BrokerDataSource) source;
            // ordinals of the watched fields
            int ordinal = field.ordinal();
            // At ordinal 169, an open web page is kept only when its broker is still found; in
            // every other case the list is restored. Ordinal 486 only rewrites the footer, and
            // other ordinals do nothing here.
            if (ordinal != 169) {
                if (ordinal == 486) {
                    updateLastUpdateText();
                }
            } else {
                if (showWebView) {
                    WebInfo info = webInfo;
                    if (info != null && ds.findBroker(info.brokerId) != null) {
                        return;
                    }
                }
                resetView();
            }
        } else if (source instanceof AppContext2) {
            AppContext2 context = (AppContext2) source;
            // Only ordinal 47 on the app context matters here; loading is shown while the state is
            // Connecting or Send and hidden otherwise.
            if (field.ordinal() == 47) {
                ConnectionState state = context.connectionState;
                setLoading(state == ConnectionState.Connecting || state == ConnectionState.Send);
            }
        }
    }

    public final void refreshContainer() {
        ViewGroup target;
        // The target follows showWebView at the time of the call. ViewUpdater gets code 1 here,
        // while onLayoutReady posts code 0 for both containers.
        if (showWebView) {
            target = views.webContainer;
        } else {
            target = views.brokerList;
        }
        UiUtil.post(new ViewUpdater(this, target, 1), handler);
        UiUtil.post(new BrokerRunnable(this, 2), handler);
    }

    @Override
    public final void onThemeChanged(ThemeType theme) {
        super.onThemeChanged(theme);

        applyTextColor(views.title, ThemeColor.FGCOLOR_TEXT_WS_TITLE);
        applyTextColor(views.lastUpdateCaption, ThemeColor.FGCOLOR_TEXT_CAP);
        applyTextColor(views.lastUpdateValue, ThemeColor.FGCOLOR_TEXT_VAL);
        applyTextColor(views.lastUpdateValueSnap, ThemeColor.FGCOLOR_TEXT_VAL);

        applyBackground(views.bottomContainer, ThemeColor.BGCOLOR_VIEW_TITLE);
        applyBackground(views.bottomSnapContainer, ThemeColor.BGCOLOR_VIEW_TITLE);
        applyDrawable(views.backButton, ThemeColor.DRAW_BTN_UDRLY);
        if (views.refreshButton != null)
            ((CustImageButton) views.refreshButton).setColorFilter(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_WS_TITLE));
        // The child list is redrawn so its rows pick up the new theme too.
        if (brokerListFragment != null)
            brokerListFragment.updateList();
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        applyLanguage();

        setLabel(views.title, LabelId.LBL_BROKER);
        setLabel(views.backButton, LabelId.BTN_BACK);
        updateLastUpdateText();
    }

    public final void updateLastUpdateText() {
        String formatted;

        // An empty date shows "-" rather than a formatted timestamp.
        if (ViewStyles.isEmptyDate(dataSource.lastUpdate)) {
            formatted = "-";
        } else {
            formatted = Formatter.format(FormatType.DateWithTimeNoSec, dataSource.lastUpdate);
        }

        String label = UiUtil.getString(LabelId.LBL_LAST_UPDATE_DATE);

        setLabelText(views.lastUpdateCaption, label);
        setLabelText(views.lastUpdateValue, formatted);
        // The snap footer puts the caption and value in one label with nothing between them, so
        // any spacing must come from the caption string itself.
        setLabelText(views.lastUpdateValueSnap, String.format(Locale.US, "%s%s", label, formatted));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        HorizontalScrollView scrollView = views.scrollView;
        if (scrollView != null) {
            scrollView.setSmoothScrollingEnabled(true);
            // Smooth scrolling stays on, but the custom view's automatic scrolling is turned off.
            views.scrollView.autoScrollEnabled = false;
        }

        View backButton = views.backButton;
        if (backButton != null) {
            // Code 0 makes ClickAction return to the list, and code 1 below requests a refresh.
            backButton.setOnClickListener(new ClickAction(this, 0));
        }

        View refreshButton = (CustImageButton) views.refreshButton;
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new ClickAction(this, 1));
        }

        // Created only on the first view creation. It is kept across later views and attached
        // again by replace each time, with no title and display mode 1.
        if (brokerListFragment == null) {
            BrokerInfoFragment fragment = new BrokerInfoFragment();
            brokerListFragment = fragment;
            fragment.owner = this;
            fragment.showTitle = false;
            fragment.displayMode = 1;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // No animations, and the list is kept off the back stack, so pressing Back does not remove
        // it.
        transaction.setCustomAnimations(0, 0);
        transaction.disallowAddToBackStack();
        transaction.replace(ViewIds.view_brokerList, brokerListFragment);
        transaction.commit();

        UiUtil.post(new BrokerRunnable(this, 1), handler);
        UiUtil.post(new BrokerRunnable(this, 0), handler);
    }

    public BrokerListFragment() {
        this.views = new BrokerViews();
        columns = new ArrayList();
        dataSource = BrokerDataSource.getInstance();
        brokerListFragment = null;
        webView = null;
        showWebView = false;
        webInfo = null;
        productType = ProductType.CashTrading;
        columns.clear();
        columns.add(QuoteField.ModifyDate);
        columns.add(QuoteField.BrokerList);
    }
}
