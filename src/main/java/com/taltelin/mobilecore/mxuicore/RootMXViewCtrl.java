/*
 * Hosts the app's pages as fragments inside one activity and keeps a stack of ViewKey entries in
 * step with the fragment manager. navigateTo maps a key to a page, either built through createPage
 * or one of the reused search, dialog and popup fragments. It gates trading pages on the
 * connection states in AppContext2 and redirects to a login key when a channel is down;
 * showFragment then commits the fragment transactions and updates viewStack, the menu and the AI
 * chat button. Observers added in onResume and removed in onPause feed onFieldChanged, which
 * reapplies language, theme and font size and posts a clear when a connection status reaches End.
 */
package com.taltelin.mobilecore.mxuicore;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import account.AccountInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.AnimIds;
import app.AppSession;
import app.login.LayoutIds;
import app.ThemeColors;
import app.login.ViewIds;

import core.AppContext;
import appstate.AppContext2;

import baseui.BaseActivity;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import config.AppConfig;

import dataCore.DataObserver;
import dataCore.DataSource;
import dataCore.NavTarget;
import dataCore.TouchHandler;
import dataCore.UpdateTask;

import fieldCore.Category;
import fieldCore.ConnStatus;
import fieldCore.PageType;
import fieldCore.QuoteField;
import fieldCore.ThemeType;
import fieldCore.ViewKey;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lifecycle.ActivityRef;

import i18n.Language;

import app.market.MarketInfoFragment;

import nav.NavArgs;

import base.BaseFragment;
import pages.NavCallbacks;

import dialogs.DialogPane;
import panels.OverlayFragment;
import panels.SearchFragment;
import panels.SearchTask;

import roottasks.ClearTask;
import roottasks.DragListener;
import roottasks.FragmentTask;
import roottasks.LayoutTask;
import roottasks.RefreshTask;

import screen.ScreenListener;

import statusbar.StatusViews;

import textutil.StringUtils;

import styles.ViewStyles;

import uiconfig.LayoutConfig;
import uiconfig.ViewCallbacks;

import formatUtils.UiUtil;
import uiutil.ViewMetrics;

import res.DimenIds;
import res.StringIds;

/**
 * The root activity that every page is hosted in; pages call back into it as their host for
 * navigation, dismissal and popups.
 */
public class RootMXViewCtrl extends BaseActivity
    implements DataObserver, ViewCallbacks, NavCallbacks {
  public static final int INITIAL_CODE = 0;

  /**
   * Child views of the root layout, found in onCreate; until then they are null, so most users
   * check each one before touching it.
   */
  public final RootViews views;
  /**
   * ViewKey entries, newest last, whose top entry is the current page; every access that changes
   * or walks it synchronizes on the list itself.
   */
  public final ArrayList viewStack;

  /**
   * The fragment shown for the Popup key by onNavigate; showFragment and dismissFragment post its
   * removal and reset it to null, so only one popup is tracked at a time.
   */
  public Fragment popupFragment;
  /**
   * Created once in onCreateView and handed back as the page by navigateTo, so repeat visits reuse
   * the same instance.
   */
  public SearchFragment searchCtrl;
  public OverlayFragment dialogCtrl;
  public OverlayFragment popupCtrl;
  /** Where pages show their dialogs. */
  public final DialogPane pane = new DialogPane(this);

  public float dragStartX, dragStartY;

  /**
   * Leaves every field in its empty state; decorView, extras and mode belong to the base class,
   * and the session and both context singletons are read once here and kept for the activity's
   * life.
   */
  public RootMXViewCtrl() {
    decorView = null;
    extras = null;
    mode = 1;
    appSession = AppSession.instance;
    appCtx = AppContext.get();
    appCtx2 = AppContext2.get();
    views = new RootViews();
    viewStack = new ArrayList<>();
    popupFragment = null;
    searchCtrl = null;
    dialogCtrl = null;
    popupCtrl = null;
    dragStartX = 0.0F;
    dragStartY = 0.0F;
  }

  /**
   * Returns the top entry, or ViewKey.None while the stack is empty; for a stack of Main then
   * Quote it returns Quote.
   */
  public final ViewKey currentPage() {
    ViewKey current = ViewKey.None;
    synchronized (viewStack) {
      if (viewStack.size() > 0) {
        current = (ViewKey) ViewStyles.last(viewStack);
      }
    }
    return current;
  }

  /**
   * Turns a key into a page and shows it, or redirects to a login key when the page's connection
   * is not up; this is the single entry that onNavigate, goTo, showPage and onResume all go
   * through.
   */
  public final void navigateTo(ViewKey key, NavArgs args) {
    ViewKey redirectKey = ViewKey.None;
    // Asking for the page already on top is a no-op, so repeated taps do not stack duplicates.
    if (key == ViewKey.None || key == currentPage()) {
      return;
    }
    // While a popup is on top, keys already lower in the stack are ignored.
    if (viewStack.contains(key) && currentPage() == ViewKey.Popup) {
      return;
    }
    // A default NavArgs lets the cases read category, data and url, and lets the redirect set
    // from, without null checks.
    if (args == null) {
      args = new NavArgs();
    }
    int outcome = 0;
    NavTarget page = null;
    boolean clearStack = false;

    // The three readiness flags are read once; each gated case tests exactly one of them, for
    // example the equity Portfolio case needs ffReady and otherwise redirects to LoginEquity.
    boolean ffReady = appCtx2.ffConnStatus == ConnStatus.Connected;
    boolean sofReady = appCtx2.sofConnStatus == ConnStatus.Connected;
    boolean tradeReady = appCtx2.tradeReqStatus == ConnStatus.Connected;

    // cases are ViewKey ordinals
    switch (key.ordinal()) {
      case 1:
        // CompL is built with no data and clears the stack, so it becomes the only entry.
        page = createPage(PageType.CompL, Category.None, null);
        clearStack = true;
        break;
      case 2:
        // Chart keeps the stack and takes both category and data from the caller's args.
        page = createPage(PageType.Chart, args.category, args.data);
        break;
      case 3:
        if (ffReady) {
          page = createPage(PageType.Portfolio, Category.Equity, args.data);
          clearStack = true;
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 4:
      case 6:
      case 8:
        // The login pages get the request that was redirected to them (args.from asked).
        page = createPage(key == ViewKey.LoginEquity ? PageType.LoginEquity
                          : key == ViewKey.LoginDerivatives ? PageType.LoginDerivatives
                          : PageType.LoginStockOpts, Category.None, args);
        break;
      case 5:
        if (sofReady) {
          page = createPage(PageType.Portfolio, Category.Derivatives,
                            args.data);
        } else {
          redirectKey = ViewKey.LoginDerivatives;
          outcome = 1;
        }
        break;
      case 7:
        if (tradeReady) {
          page = createPage(PageType.Portfolio, Category.StockOpts,
                            args.data);
        } else {
          redirectKey = ViewKey.LoginStockOpts;
          outcome = 1;
        }
        break;
      case 14:
        page = createPage(PageType.News, args.category, null);
        clearStack = true;
        break;
      case 15:
        page = createPage(PageType.NewsStory, args.category, args.data);
        break;
      case 16: {
        // Built directly rather than through createPage, so only its host is set and setData is
        // never called on it.
        MarketInfoFragment marketPage = new MarketInfoFragment();
        page = marketPage;
        marketPage.host = this;
        clearStack = true;
      } break;
      case 27:
        page = createPage(PageType.IndexList, args.category, args.data);
        break;
      case 28:
      case 62:
        page = createPage(PageType.Quote, args.category, args.data);
        break;
      case 32:
        page = createPage(PageType.QuoteMeter, Category.None, args.data);
        break;
      case 33:
        if (sofReady) {
          page = createPage(PageType.Options, Category.None, args.data);
        } else {
          redirectKey = ViewKey.LoginDerivatives;
          outcome = 1;
        }
        break;
      case 35:
        if (ffReady) {
          page = createPage(PageType.Ticket, Category.Equity, args.data);
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 36:
        if (sofReady) {
          page = createPage(PageType.Ticket, Category.Derivatives,
                            args.data);
        } else {
          redirectKey = ViewKey.LoginDerivatives;
          outcome = 1;
        }
        break;
      case 37:
        page = createPage(PageType.StockSearch, args.category, args.data);
        break;
      case 38: {
        // The shared search fragment is emptied of results, text and selection before reuse, and a
        // SearchTask is posted for it; being the same instance, a later visit finds it already in
        // the fragment manager.
        SearchFragment search = searchCtrl;
        search.resultList = null;
        search.searchText = null;
        search.selectedItem = null;
        UiUtil.post(new SearchTask(search, 2));
        page = searchCtrl;
      } break;
      case 39:
        // prepare readies the shared overlay again before it is shown; the popup overlay differs
        // only by autoShow, set in onCreateView.
        dialogCtrl.prepare();
        page = dialogCtrl;
        break;
      case 40:
        popupCtrl.prepare();
        page = popupCtrl;
        break;
      case 42:
        page = createPage(PageType.UserProfile, Category.None, null);
        clearStack = true;
        break;
      case 43: {
        // Builds the open-account address from the configured URL, falling back to the backup URL
        // when the first is empty and useBackupUrl is set; with base B the result is
        // B?theme=T&language=L, where T and L come from AppConfig's code helpers. When both URLs
        // are empty the builder stays empty and that text is passed on. Locale.US keeps the
        // formatting fixed whatever the device locale.
        AppConfig config = appSession.config;
        StringBuilder builder = new StringBuilder();
        String baseUrl = config.openAccountUrl;
        if (StringUtils.isEmpty(baseUrl)
            && AppConfig.current.options.useBackupUrl) {
          baseUrl = config.backupOpenAccountUrl;
        }
        if (!StringUtils.isEmpty(baseUrl)) {
          builder.append(String.format(Locale.US, "%s?", baseUrl));
          builder.append(String.format(Locale.US, "theme=%s",
                                       AppConfig.themeCode(AppConfig.appContext.theme)));
          builder.append(String.format(Locale.US, "&language=%s",
                                       AppConfig.languageCode(AppConfig.appContext.language)));
        }
        String url = builder.toString();
        page = createPage(PageType.EService, Category.OpenAccount, url);
      } break;
      case 44:
      case 45:
        if (ffReady) {
          // Both keys need the ff channel and clear the stack; the EService key passes the
          // caller's category, the other key always passes IPO.
          Category category = (key == ViewKey.EService)
                                  ? args.category
                                  : Category.IPO;
          page = createPage(PageType.EService, category, args.data);
          clearStack = true;
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 46:
        // Unlike the two cases above, this page opens with no connection check and keeps the
        // stack.
        page = createPage(PageType.EService, Category.FINI, null);
        break;
      case 50:
        if (ffReady) {
          page = createPage(PageType.AmendOrder, Category.Equity, args.data);
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 51:
        if (sofReady) {
          page = createPage(PageType.AmendOrder, Category.Derivatives,
                            args.data);
        } else {
          redirectKey = ViewKey.LoginDerivatives;
          outcome = 1;
        }
        break;
      case 52:
        if (ffReady) {
          page = createPage(PageType.CancelOrder, Category.Equity, args.data);
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 53:
        if (sofReady) {
          page = createPage(PageType.CancelOrder, Category.Derivatives,
                            args.data);
        } else {
          redirectKey = ViewKey.LoginDerivatives;
          outcome = 1;
        }
        break;
      case 57:
        // opens the link outside the app, no page is shown
        outcome = 1;
        if (!StringUtils.isEmpty(args.url)) {
          String url = args.url;
          if (!StringUtils.isEmpty(url)) {
            try {
              // Constructing a java.net.URL only checks that the text is well formed; a malformed
              // one leaves the case silently.
              new URL(url);
            } catch (Exception e) {
              break;
            }
            // normalizeScheme lowercases the scheme so the view intent matches apps that register
            // a lowercase scheme.
            Uri uri = Uri.parse(url).normalizeScheme();
            if (uri != null) {
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              try {
                // startActivity throws when no installed app can open the link; that is caught and
                // printed instead of crashing the activity.
                startActivity(intent);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
        break;
      case 58:
        // The three password pages differ only in category, and none of them checks a connection.
        page = createPage(PageType.ChangePassword, Category.Equity,
                          args.data);
        break;
      case 59:
        page = createPage(PageType.ChangePassword, Category.Futures,
                          args.data);
        break;
      case 60:
        page = createPage(PageType.ChangePassword, Category.StockOpts,
                          args.data);
        break;
      case 63:
        if (ffReady) {
          page =
              createPage(PageType.OrderDetails, Category.Equity, args.data);
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 64:
        if (sofReady) {
          page = createPage(PageType.OrderDetails, Category.Derivatives,
                            args.data);
        } else {
          redirectKey = ViewKey.LoginDerivatives;
          outcome = 1;
        }
        break;
      case 70: {
        // A fixed address is handed to the EService page under the PATN category, with no
        // connection check.
        String url = "https://partner.example";
        page =
            createPage(PageType.EService, Category.PATN, url);
      } break;
      case 71:
        // Cases 71 to 75 do nothing when no account is logged in, because redirectKey stays None. When
        // logged in but the FF channel is down, they go to the equity login.
        if (!appSession.account.loggedIn) {
          outcome = 1;
        } else if (ffReady) {
          page = createPage(PageType.Fund, Category.None, args.data);
          clearStack = true;
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 73:
        if (!appSession.account.loggedIn) {
          outcome = 1;
        } else if (ffReady) {
          page = createPage(PageType.Ticket, Category.Fund, args.data);
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 74:
        if (!appSession.account.loggedIn) {
          outcome = 1;
        } else if (ffReady) {
          page =
              createPage(PageType.OrderDetails, Category.Fund, args.data);
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 75:
        if (!appSession.account.loggedIn) {
          outcome = 1;
        } else if (ffReady) {
          page =
              createPage(PageType.CancelOrder, Category.Fund, args.data);
        } else {
          redirectKey = ViewKey.LoginEquity;
          outcome = 1;
        }
        break;
      case 76:
        // Both AI pages open without any connection or login check and keep the stack.
        page = createPage(PageType.AI, Category.News,
                          args.data);
        break;
      case 77:
        page =
            createPage(PageType.AI, Category.Chat, args.data);
        break;
      default:
        // Keys without a case leave page null and outcome 0, so nothing is shown.
        break;
    }

    // Outcome 0 shows the page if one was built. Outcome 1 shows nothing and goes to redirectKey if set,
    // so the login redirect recurses, handing the login page the key that asked.
    if (outcome == 0) {
      if (page != null) {
        showFragment(key, page, clearStack);
      }
    } else {
      if (redirectKey != ViewKey.None) {
        // The login page opens the page that redirected to it, with its args, once signed in.
        args.from = key;
        navigateTo(redirectKey, args);
      }
    }
  }

  /**
   * Shows page under key, either on top of the stack or, when clearStack is set or the page is
   * already present, after removing everything above it. For fragments A, B, C, showing the
   * existing B removes C, pops one viewStack entry and commits, then posts an UpdateTask to B
   * instead of adding it again. With clearStack and a new page, every fragment is removed before
   * the page is added.
   */
  public final void showFragment(ViewKey key, Fragment page, boolean clearStack) {
    if (key == ViewKey.None || page == null) {
      return;
    }
    FragmentManager manager = getSupportFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();

    // The fragment list is read before any change, so existed reflects whether this exact instance
    // is already hosted.
    final List pageStack = manager.getFragments();
    final boolean existed = pageStack.contains(page);
    // Any popup is dismissed first so it never stays above a newly shown page.
    if (popupFragment != null) {
      UiUtil.post(new FragmentTask(this, popupFragment, true, 0));
      popupFragment = null;
    }
    if (clearStack || existed) {
      boolean changed = false;
      // Walks from the top down and stops at page itself; each removed fragment gets a posted
      // FragmentTask and a matching viewStack pop, keeping both stacks the same height.
      for (int i = pageStack.size() - 1; i >= 0; --i) {
        final Fragment f = (Fragment) pageStack.get(i);
        if (f == page) {
          break;
        }
        UiUtil.post(new FragmentTask(this, f, false, 1));
        popPage();
        transaction.remove(f);
        changed = true;
      }
      // The removal transaction is committed only when something was removed.
      if (changed) {
        transaction.commit();
      }
    } else {
      if (currentPage() == ViewKey.StockSearch) {
        UiUtil.post(new FragmentTask(this, null, false, 0));
      }
    }
    if (!existed) {
      // Adding uses its own transaction, begun after the removals were committed.
      FragmentTransaction addTransaction = manager.beginTransaction();
      // A pushed page slides in from the right and the page below is handed a FragmentTask; a page
      // that clears the stack appears without animation.
      if (!clearStack) {
        List fs = manager.getFragments();
        Fragment previousPage = (Fragment) (fs != null && fs.size() != 0 ? fs.get(fs.size() - 1) : null);
        UiUtil.post(new FragmentTask(this, previousPage, true, 1));
        addTransaction.setCustomAnimations(AnimIds.slide_in_right, AnimIds.slide_out_left);
      }
      addTransaction.add(ViewIds.navCtrl, page);
      addTransaction.commit();
    } else {
      UiUtil.post(new UpdateTask(page, true, 3));
    }

    // clearStack makes key the only entry, and otherwise it is pushed on top; a page already
    // present has its key on top once the pages above it are popped.
    synchronized (viewStack) {
      if (clearStack && viewStack.size() > 0) {
        viewStack.clear();
      }
      if (!existed || viewStack.isEmpty()) {
        viewStack.add(key);
      }
    }
    // The AI chat button and the menu are refreshed last, so they read the new top entry.
    refreshAIChatButton();
    updateMenu();
  }

  /**
   * Returns null for PageType.None; otherwise asks the session's data source for the page, sets
   * this activity as its host so it can navigate, and calls setData only when a non-null param is
   * given.
   */
  public final BaseFragment createPage(PageType type, Category category, Object param) {
    if (type == PageType.None) {
      return null;
    }
    BaseFragment page = appSession.dataSource.getPage(type, category, true, param);
    if (page != null) {
      page.host = this;
      if (param != null) {
        page.setData(param);
      }
    }
    return page;
  }

  /** Opens the page of a page type the app core asks for. */
  public final void showPage(PageType type, Object data) {
    // Every type other than the three login types maps to Main, so for example a Chart request
    // opens Main, and does nothing if Main is already on top.
    NavArgs args = new NavArgs();
    args.data = data;
    navigateTo(type == PageType.LoginEquity ? ViewKey.LoginEquity
               : type == PageType.LoginDerivatives ? ViewKey.LoginDerivatives
               : type == PageType.LoginStockOpts ? ViewKey.LoginStockOpts : ViewKey.Main, args);
  }

  /**
   * Never removes the last entry, so popping alone cannot leave the stack empty; the AI chat
   * button is refreshed because the top entry may have changed.
   */
  public final void popPage() {
    synchronized (viewStack) {
      if (viewStack.size() > 1) {
        viewStack.remove(viewStack.size() - 1);
      }
    }
    refreshAIChatButton();
  }

  @Override
  public final void dismissFragment(final BaseFragment page) {
    if (popupFragment != null) {
      UiUtil.post(new FragmentTask(this, popupFragment, true, 0));
      popupFragment = null;
    } else {
      UiUtil.post(new FragmentTask(this, page, true, 0));
    }
  }

  /** Back dismisses the page on top (or the popup over it); from a top-level page it leaves. */
  @Override
  public void onBackPressed() {
    if (viewStack.size() > 1) {
      dismissFragment(null);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Builds the six menu entries in fixed order; the news entry becomes AINews when the account has
   * a non-empty cpyId. maxVisible is the smaller of 6 and the count, which is 6 here, and the
   * current page is passed so the menu can mark it.
   */
  public final void updateMenu() {
    ArrayList items = new ArrayList<>();
    items.add(ViewKey.Main);
    items.add(ViewKey.EquityInfo);

    boolean needAINews =
        !StringUtils.isEmpty(AccountInfo.instance.cpyId);
    items.add(needAINews ? ViewKey.AINews : ViewKey.News);
    items.add(ViewKey.EquityTrade);
    items.add(ViewKey.EService);
    items.add(ViewKey.UserProfile);

    UCMenuView menu = (UCMenuView) views.menu;
    if (menu != null) {
      menu.maxVisible = Math.min(6, items.size());
      menu.setItems(items, currentPage());
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // setContentView must come first, since every findViewById below searches the inflated layout;
    // decorView is kept for applyTheme's background.
    super.onCreate(savedInstanceState);
    setContentView(LayoutIds.root_mx_view_ctrl);
    decorView = getWindow().getDecorView();

    views.navCtrl = (FrameLayout) findViewById(ViewIds.navCtrl);
    views.menu = (UCMenuView) findViewById(ViewIds.viewChoice);
    views.statusBar = (UCStatusView) findViewById(ViewIds.viewStatus);
    views.numPad = (TCUCNumPadView) findViewById(ViewIds.numPadView);
    views.aiChatButton =
        (CustImageButton) findViewById(ViewIds.btnAIChat);

    ActivityRef.current = new ActivityRef(this);
    // The views are found only now, after setContentView's inflation, so the listeners
    // onCreateView attaches are attached here once.
    onCreateView(null, "View", this, null);
  }

  @Override
  public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
    AppContext uiContext = UiUtil.appContext;
    float paddingLeft = uiContext.dp(60);
    float paddingTop = uiContext.dp(60);
    Rect visibleFrame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
    getWindow().getDecorView().setOnDragListener(
        new DragListener(this, visibleFrame, paddingLeft, paddingTop));

    UCMenuView menu = (UCMenuView) views.menu;
    if (menu != null) {
      menu.listener = this;
    }

    View aiChatButton = (CustImageButton) views.aiChatButton;
    if (aiChatButton != null) {
      aiChatButton.setOnTouchListener(new TouchHandler(1, this));
    }

    if (searchCtrl == null) {
      searchCtrl = new SearchFragment();
      searchCtrl.host = this;
    }
    if (dialogCtrl == null) {
      dialogCtrl = new OverlayFragment();
      dialogCtrl.host = this;
    }
    if (popupCtrl == null) {
      popupCtrl = new OverlayFragment();
      // autoShow is the only setting that tells the popup overlay apart from the dialog overlay.
      popupCtrl.autoShow = Boolean.TRUE;
      popupCtrl.host = this;
    }
    return super.onCreateView(parent, name, context, attrs);
  }

  /** The device turned: the orientation (1 portrait, 2 landscape) reaches the settings' observers. */
  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    // The orientation is stored before notifying, so observers that read appCtx see the new value;
    // the notification comes back to onFieldChanged only while this activity is registered,
    // between onResume and onPause.
    super.onConfigurationChanged(newConfig);
    appCtx.orientation = newConfig.orientation;
    appCtx.notifyChanged(QuoteField.CurrOrientationUI);
  }

  @Override
  public final void onStart() {
    super.onStart();
    updateMenu();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onPause() {
    // Removes each of the nine registrations made in onResume, so no field change reaches this
    // activity while it is paused.
    super.onPause();
    appCtx.removeObserver(this, QuoteField.CurrLang);
    appCtx.removeObserver(this, QuoteField.CurrTheme);
    appCtx.removeObserver(this, QuoteField.CurrRatio);
    appCtx.removeObserver(this, QuoteField.CurrOrientationUI);
    appCtx.removeObserver(this, QuoteField.DragPoint);

    appCtx2.removeObserver(this, QuoteField.G2FFConnStatus);
    appCtx2.removeObserver(this, QuoteField.G2SOFConnStatus);
    appCtx2.removeObserver(this, QuoteField.TradeReqStatus);
    appCtx2.removeObserver(this, QuoteField.IsShowAIChat);
  }

  @Override
  public final void onResume() {
    // The registrations mirror onPause exactly; a field left registered on one side only would
    // either leak this activity or stay silent.
    super.onResume();
    appCtx.addObserver(this, QuoteField.CurrLang);
    appCtx.addObserver(this, QuoteField.CurrTheme);
    appCtx.addObserver(this, QuoteField.CurrRatio);
    appCtx.addObserver(this, QuoteField.CurrOrientationUI);
    appCtx.addObserver(this, QuoteField.DragPoint);
    appCtx2.addObserver(this, QuoteField.G2FFConnStatus);
    appCtx2.addObserver(this, QuoteField.G2SOFConnStatus);
    appCtx2.addObserver(this, QuoteField.TradeReqStatus);
    appCtx2.addObserver(this, QuoteField.IsShowAIChat);

    // On the first resume the stack is empty, so Main is opened; later resumes keep the current
    // page.
    if (currentPage() == ViewKey.None) {
      navigateTo(ViewKey.Main, null);
    }

    // Language, theme and font size are reapplied because changes made while paused were not
    // observed.
    applyLocale(appCtx.language);
    applyTheme(appCtx.theme);
    applyFontSize(appCtx.fontSize);
  }

  @Override
  public final void onCLoadDone() {}

  public final void applyLocale(Language lang) {
    UCStatusView status = (UCStatusView) views.statusBar;
    if (status != null) {
      String copyright = UiUtil.getString(StringIds.LBL_COPYRIGHT);
      String delayRemark = UiUtil.getString(StringIds.LBL_UPDATE_DELAY_REMARK);
      if (LayoutConfig.condensedStatus) {
        copyright = String.format(Locale.US, "%s %s", copyright, delayRemark);
      }
      StatusViews labels = status.labels;
      TextView copyrightText = labels.copyrightText;
      if (copyrightText != null) {
        copyrightText.setText(copyright);
      }
      TextView delayRemarkText = labels.delayRemarkText;
      if (delayRemarkText != null) {
        delayRemarkText.setText(delayRemark);
      }
      TextView updateLabel = (TextView) labels.updateLabel;
      if (updateLabel != null) {
        updateLabel.setText(UiUtil.getString(StringIds.LBL_UPD));
      }
      // The status view is handed its info connection field again and then laid out, so its texts
      // are redrawn after the change.
      status.onFieldChanged(QuoteField.FreeInfoConnStatus, status.infoSource);
      status.relayout();
    }

    UCMenuView menu = (UCMenuView) views.menu;
    if (menu != null) {
      menu.setLanguage(lang);
    }

    TCUCNumPadView numPad = (TCUCNumPadView) views.numPad;
    if (numPad != null) {
      numPad.setLanguage(lang);
    }
  }

  public final void applyFontSize(float size) {
    UCMenuView menu = (UCMenuView) views.menu;
    if (menu != null) {
      menu.setFontSize(size);
    }

    UCStatusView status = (UCStatusView) views.statusBar;
    if (status != null) {
      ViewMetrics.setHeight(status, UiUtil.dp_int(20));
      float smallerSize = UiUtil.getDimension(DimenIds.fontsize_xx_small);
      float smallSize = UiUtil.getDimension(DimenIds.fontsize_small);
      StatusViews labels = status.labels;
      TextView statusText = (TextView) labels.statusText;
      if (statusText != null) {
        ViewMetrics.setTextSize(statusText, smallSize, false);
      }
      TextView updateLabel = (TextView) labels.updateLabel;
      if (updateLabel != null) {
        ViewMetrics.setTextSize(updateLabel, smallSize, false);
      }
      TextView updateTimeText = (TextView) labels.updateTimeText;
      if (updateTimeText != null) {
        ViewMetrics.setTextSize(updateTimeText, smallSize, false);
      }
      TextView copyrightText = labels.copyrightText;
      if (copyrightText != null) {
        ViewMetrics.setTextSize(copyrightText,
            LayoutConfig.condensedStatus ? UiUtil.getDimension(DimenIds.fontsize_xxxx_small) : smallerSize, false);
      }
      TextView titleText = (TextView) labels.titleText;
      if (titleText != null) {
        ViewMetrics.setTextSize(titleText,
            LayoutConfig.condensedStatus ? UiUtil.getDimension(DimenIds.fontsize_xxx_small) : smallerSize, false);
      }
    }

    TCUCNumPadView numPad = (TCUCNumPadView) views.numPad;
    if (numPad != null) {
      numPad.setFontSize(size);
    }
    // Any orientation other than landscape, undefined included, counts as portrait for the posted
    // refresh.
    boolean isPortrait = appCtx.orientation != Configuration.ORIENTATION_LANDSCAPE;
    UiUtil.post(new RefreshTask(this, isPortrait, 1));
  }

  /**
   * Repaints the root background, the status bar, the menu, the number pad and the AI chat button
   * images in the given theme; decorView is null before onCreate, so the background step is then
   * skipped.
   */
  public final void applyTheme(ThemeType theme) {
    // the activity's theme too: the views made from now on take its text colours
    setTheme(app.login.ThemeColor.APP_THEME.resource(theme));
    View root = decorView;
    if (root != null) {
      root.setBackgroundColor(UiUtil.getColor(ThemeColors.BGCOLOR_ROOTVIEW));
    }

    UCStatusView status = (UCStatusView) views.statusBar;
    if (status != null) {
      // A condensed status bar takes the plain root colour, otherwise the title background image.
      if (LayoutConfig.condensedStatus) {
        status.setBackgroundColor(UiUtil.getColor(ThemeColors.BGCOLOR_ROOTVIEW));
      } else {
        status.setBackgroundResource(UiUtil.getDrawable(ThemeColors.IMG_BG_TITLE));
      }
      int textColor = UiUtil.getColor(ThemeColors.FGCOLOR_TEXT_TOP);
      int subTextColor = UiUtil.getColor(ThemeColors.FGCOLOR_TEXT_TOP_SUB);
      StatusViews labels = status.labels;
      TextView delayRemarkText = labels.delayRemarkText;
      if (delayRemarkText != null) {
        delayRemarkText.setTextColor(subTextColor);
      }
      TextView copyrightText = labels.copyrightText;
      if (copyrightText != null) {
        copyrightText.setTextColor(subTextColor);
      }
      TextView titleText = (TextView) labels.titleText;
      if (titleText != null) {
        titleText.setTextColor(textColor);
      }
      TextView updateLabel = (TextView) labels.updateLabel;
      if (updateLabel != null) {
        updateLabel.setTextColor(subTextColor);
      }
      TextView updateTimeText = (TextView) labels.updateTimeText;
      if (updateTimeText != null) {
        updateTimeText.setTextColor(textColor);
      }
      // The connection field is applied again so the status view redraws it with the new colours
      // before relayout.
      status.onFieldChanged(QuoteField.FreeInfoConnStatus, status.infoSource);
      ImageView refreshButton = (CustImageButton) labels.refreshButton;
      if (refreshButton != null) {
        refreshButton.setImageResource(UiUtil.getDrawable(ThemeColors.IMG_BTN_REFRESH2));
      }
      status.relayout();
    }

    UCMenuView menu = (UCMenuView) views.menu;
    if (menu != null) {
      menu.setTheme(theme);
    }

    TCUCNumPadView numPad = (TCUCNumPadView) views.numPad;
    if (numPad != null) {
      numPad.setTheme(theme);
    }

    ViewStyles.setStateImages((CustImageButton) views.aiChatButton,
                              UiUtil.getDrawable(ThemeColors.IMG_MENU_AICHAT_N),
                              UiUtil.getDrawable(ThemeColors.IMG_MENU_AICHAT_D), 0);
  }

  @Override
  public final void onClear() {}

  @Override
  public final void onRefresh() {}

  @Override
  public final void onShown() {}

  @Override
  public final void onHidden() {}

  @Override
  public final void onDataReady() {}

  @Override
  public final void onFieldChanged(DataSource source, QuoteField key) {
    if (source instanceof AppContext) {
      AppContext context = (AppContext) source;
      // cases are QuoteField ordinals
      switch (key.ordinal()) {
        case 4:
          applyLocale(context.language);
          break;
        case 5:
          applyTheme(context.theme);
          break;
        case 6:
          applyFontSize(context.fontSize);
          break;
        case 8: {
          // Posts a LayoutTask with the same 60 dp margins that onCreateView gives the drag
          // listener.
          AppContext uiContext = UiUtil.appContext;
          float paddingLeft = uiContext.dp(60);
          float paddingTop = uiContext.dp(60);
          UiUtil.post(new LayoutTask(this, paddingLeft, paddingTop));
        } break;
        case 17: {
          int orientation = context.orientation;
          boolean isPortrait = appCtx.orientation != Configuration.ORIENTATION_LANDSCAPE;
          UiUtil.post(new RefreshTask(this, isPortrait, 1));
          // the current page is told of the turn
          List pages = getSupportFragmentManager().getFragments();
          // Only the top fragment is told, and only if it implements ScreenListener.
          if (!pages.isEmpty() && ViewStyles.last(pages) instanceof ScreenListener) {
            ((ScreenListener) ViewStyles.last(pages)).onOrientationChanged(orientation);
          }
        } break;
        default:
          break;
      }
    } else if (source instanceof AppContext2) {
      AppContext2 context = (AppContext2) source;
      ConnStatus status = ConnStatus.None;
      // cases are QuoteField ordinals
      switch (key.ordinal()) {
        case 27:
          status = context.ffConnStatus;
          // The ff channel also decides whether the AI chat button shows, so its change refreshes
          // the button.
          refreshAIChatButton();
          break;
        case 29:
          status = context.sofConnStatus;
          break;
        case 30:
          status = context.tradeReqStatus;
          break;
        case 82:
          refreshAIChatButton();
          break;
        default:
          break;
      }

      // A channel reaching End posts a ClearTask unless a login page is anywhere in the stack; for
      // Main then Portfolio the clear is posted, while for Main then LoginDerivatives nothing
      // happens. Cases that set no status leave None and never clear.
      if (status == ConnStatus.End) {
        boolean isLoginPage = false;
        synchronized (viewStack) {
          for (Object item : viewStack) {
            ViewKey k = (ViewKey) item;
            if (k == ViewKey.LoginEquity || k == ViewKey.LoginDerivatives ||
                k == ViewKey.LoginStockOpts) {
              isLoginPage = true;
              break;
            }
          }
        }
        if (!isLoginPage) {
          UiUtil.post(new ClearTask(this, 0));
        }
      }
    }
  }

  /**
   * Shows the button only when the ff channel is Connected, the current page is not AIChat, the
   * account has a non-empty agId and trading is enabled; the result is applied through a posted
   * RefreshTask rather than on the view directly.
   */
  public final void refreshAIChatButton() {
    boolean isShowAIChat = false;
    if (appCtx2.ffConnStatus == ConnStatus.Connected &&
        currentPage() != ViewKey.AIChat) {
      boolean hasAgId = !StringUtils.isEmpty(AccountInfo.instance.agId);
      if (hasAgId && appCtx2.tradeEnabled) {
        isShowAIChat = true;
      }
    }
    UiUtil.post(new RefreshTask(this, isShowAIChat, 0));
  }

  /**
   * Passing null args lets navigateTo fill in an empty NavArgs.
   */
  public void onBtn_AIChat(View view) {
    navigateTo(ViewKey.AIChat, null);
  }

  @Override
  public final void onNavigate(ViewKey key, NavArgs args) {
    if (key == ViewKey.Popup) {
      if (args != null && args.data instanceof Fragment) {
        final Fragment newPopup = (Fragment) args.data;
        if (popupFragment != newPopup) {
          if (popupFragment != null) {
            UiUtil.post(new FragmentTask(this, popupFragment, true, 0));
            popupFragment = null;
          }
          showFragment(key, newPopup, false);
          popupFragment = newPopup;
        }
      }
    } else {
      navigateTo(key, args);
    }
  }

  @Override
  public final void goTo(ViewKey key) {
    navigateTo(key, null);
  }
}
