package base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import accounts.AccountSession;
import accounts.MarketService;
import app.AppSession;
import app.login.ThemeColor;
import appstate.AppContext2;
import core.AppContext;
import dataCore.DataObserver;
import dataCore.DataSource;
import dataCore.NavTarget;
import dataCore.PopupDialog;
import fieldCore.ExchangeType;
import fieldCore.ProductType;
import fieldCore.QuoteField;
import fieldCore.ScreenType;
import fieldCore.ViewKey;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import i18n.Language;
import listeners.DisplayListener;
import navigation.ScreenParams;
import org.json.JSONObject;
import popups.Alignment;
import queries.QueryResult;
import tags.QueryTag;

/**
 * A page of the app, shown in the root view controller's page container. While resumed it follows
 * the display settings: theme, language and font size.
 */
public class BaseFragment extends NavTarget implements DataObserver {
  /** Buttons take separate normal and pressed images. */
  public static boolean useStateImages;

  public RootMXViewCtrl host;
  public Object data;
  public final AppSession services = AppSession.instance;
  public final PageViews views = new PageViews();
  public final AppSession appState = AppSession.instance;
  /** Runs the page's UI work on the UI thread. */
  public final Handler handler = new Handler(Looper.getMainLooper());
  /** The trading product the page belongs to, if any. */
  public ProductType productType = ProductType.Equity;
  /** View.VISIBLE, or View.GONE while the page is hidden. */
  public int visibility = View.VISIBLE;
  /** True between onPageActivated and onPageDeactivated. */
  public boolean pageActive;
  /** True once the page's data has been loaded. */
  public boolean loaded;
  private ProgressBar progress;
  /** Pages inflate their mx-style layouts. */
  public static boolean mxMode;
  public final AccountSession session = AccountSession.instance;
  public final MarketService marketService = MarketService.instance;
  public final AppContext appContext = AppContext.get();
  /** The trading calendar. */
  public final AppContext2 repository = AppContext2.get();
  public Context context;
  public final ContentHolder contentHolder = new ContentHolder();
  public ScreenType screenType;
  /** The trading account the page shows; follows the market service's current client. */
  public String clientId;
  /** The stock the page is filtered to; "" for all, null before the page sets one. */
  public String symbolFilter;
  /** Set when the page's content is to be redrawn the next time it is shown. */
  public boolean updatePending;
  /** A dialog the page shows, if any. */
  public androidx.fragment.app.DialogFragment dialogFragment;
  /** The stock the page shows, if any. */
  public String stockCode;
  /** True while a query sent by sendRequest waits for its answer. */
  public boolean querying;
  public boolean stopped;
  private PopupDialog popup;

  /** The page's inflated layout. */
  public static class ContentHolder {
    public View container;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    onActivityCreated();
  }

  /** Called once the page's view and its activity exist. */
  public void onActivityCreated() {}

  /** Sets the page's data; reload loads the page's content again. */
  public void setData(Object data, boolean reload) {
    setData(data);
    if (reload) {
      onPageShown();
    }
  }

  /** Loads the page's web content again; pages with a web view override it. */
  public void reloadUrl() {}

  /** Clears an error the page shows; the base page shows none. */
  public void clearError() {}

  /** Called when the session is reset; the base page keeps nothing to reset. */
  public void onReset() {}

  public void onFontScaleChanged(float scale) {
    if (this instanceof UiListener) {
      ((UiListener) this).onDensityChanged(scale);
    }
  }

  /**
   * Sends a query on the trading feed; its answer (the query type and time) reaches the page's
   * onQueryTimeUpdate. querying stays set until then.
   */
  public void sendRequest(Object request, QueryTag tag) {
    querying = true;
    session.send((JSONObject) request, answer -> {
      querying = false;
      if (this instanceof DisplayListener) {
        ((DisplayListener) this).onQueryTimeUpdate(new QueryResult(tag.clientId, answer));
      }
    });
  }

  /** Opens another screen: the stock search gets the params, whose listener the choice goes to. */
  public void openScreen(ScreenType type, ScreenParams params) {
    if (type == ScreenType.StockSearch && host != null) {
      host.searchCtrl.setData(params);
      host.navigateTo(ViewKey.Search, null);
    }
  }

  /** Opens the quote page of the symbol (a list row's tap). */
  public void openQuote(String symbol) {
    if (host != null) {
      nav.NavArgs args = new nav.NavArgs();
      args.data = symbol;
      host.navigateTo(ViewKey.Quote, args);
    }
  }

  /** Shows the view in a popup of width x height dp below (Alignment.Down) the anchor. */
  public void showPopup(View content, View anchor, int width, int height, Alignment alignment, boolean modal) {
    hideDatePicker();
    popup = new PopupDialog(anchor.getContext());
    popup.setSize(width, height);
    popup.setAnchor(anchor, alignment);
    popup.setContentView(content);
    popup.show();
  }

  /** Closes the popup showPopup opened. */
  public void hideDatePicker() {
    if (popup != null) {
      popup.dismiss();
      popup = null;
    }
  }

  /** Leaves the page; a tab's page (inside a page with tabs) goes back to that page's first tab. */
  public void goBack() {
    if (getParentFragment() instanceof listener.TabSelectListener) {
      ((listener.TabSelectListener) getParentFragment()).onItemSelected(null, 0);
    } else if (host != null) {
      host.dismissFragment(this);
    }
  }

  /** Sets the text; an exchange label takes the caption colour, hidden when the exchange is None. */
  public void setStyledLabelText(View view, String text, StyleKind style, ExchangeType exchange) {
    setLabelText(view, text);
    if (view instanceof TextView && style == StyleKind.Exchange) {
      ((TextView) view).setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
      view.setVisibility(exchange == ExchangeType.None ? View.GONE : View.VISIBLE);
    }
  }

  public void setData(Object data) {
    this.data = data;
  }

  /**
   * Called when the page is shown again (from the stack) or its data is renewed: an inactive page
   * is activated again, an active one reloads (onPageShown) when reload is set.
   */
  public void refresh(boolean reload) {
    if (!pageActive) {
      onPageActivated();
    } else if (reload) {
      onPageShown();
    }
  }

  /** Called when another page covers this one (true) or this one leaves the stack (false). */
  public void onPageDeactivated(boolean covered) {
    pageActive = false;
  }

  /** Called on resume and when the page is shown again after being covered. */
  public void onPageActivated() {
    pageActive = true;
  }

  /** Called when the page's content is to be (re)loaded. */
  public void onPageShown() {}

  /** Called once the page's view is created. */
  public void onLayoutReady() {}

  /** Sets the page's texts for the current language. */
  public void applyLanguage() {}

  public void onLanguageChanged(Language language) {
    applyLanguage();
  }

  public void onThemeChanged(fieldCore.ThemeType theme) {}

  public boolean isViewAttached() {
    View view = getView();
    return view != null && view.isAttachedToWindow();
  }

  /** Lays the page's view out again. */
  public void invalidateLayout() {
    View view = getView();
    if (view != null) {
      view.requestLayout();
    }
  }

  /** Shows or hides a busy indicator centred over the page. */
  public void setLoading(boolean loading) {
    View view = getView();
    if (!(view instanceof ViewGroup)) {
      return;
    }
    if (progress == null || progress.getParent() != view) {
      progress = new ProgressBar(view.getContext());
      progress.setIndeterminate(true);
      ViewGroup.LayoutParams params;
      if (view instanceof RelativeLayout) {
        RelativeLayout.LayoutParams centred = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centred.addRule(RelativeLayout.CENTER_IN_PARENT);
        params = centred;
      } else {
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
      }
      ((ViewGroup) view).addView(progress, params);
    }
    progress.setVisibility(loading ? View.VISIBLE : View.GONE);
  }

  public void applyTextColor(View view, ThemeColor color) {
    if (view instanceof TextView) {
      ((TextView) view).setTextColor(UiUtil.getColor(color));
    }
  }

  public void applyBackground(View view, ThemeColor color) {
    if (view != null) {
      view.setBackgroundColor(UiUtil.getColor(color));
    }
  }

  public void applyDrawable(Button button, ThemeColor drawable) {
    if (button != null) {
      button.setBackgroundResource(UiUtil.getDrawable(drawable));
    }
  }

  public void setLabel(TextView view, int labelId) {
    setLabelText(view, UiUtil.getString(labelId));
  }

  /** The labels of the page's views: pairs of a view id and a label id. */
  public void setLabels(int... pairs) {
    for (int i = 0; i < pairs.length; i += 2) {
      setLabel(getView().findViewById(pairs[i]), pairs[i + 1]);
    }
  }

  public void setLabelText(View view, String text) {
    if (view instanceof TextView) {
      ((TextView) view).setText(text);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onLayoutReady();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    visibility = hidden ? View.GONE : View.VISIBLE;
  }

  @Override
  public void onResume() {
    super.onResume();
    AppContext context = AppContext.get();
    context.addObserver(this, QuoteField.CurrLang);
    context.addObserver(this, QuoteField.CurrTheme);
    context.addObserver(this, QuoteField.CurrRatio);
    onFieldChanged(context, QuoteField.CurrTheme);
    onFieldChanged(context, QuoteField.CurrLang);
    onFieldChanged(context, QuoteField.CurrRatio);
    AppContext2.get().addObserver(this, QuoteField.ConnState);
    onPageActivated();
  }

  @Override
  public void onPause() {
    super.onPause();
    AppContext.get().removeObserver(this);
    AppContext2.get().removeObserver(this, QuoteField.ConnState);
  }

  /** A page that goes while active (dismissed, or its stack cleared) leaves too: it stops following its sources. */
  @Override
  public void onDestroyView() {
    if (pageActive) {
      onPageDeactivated(false);
    }
    super.onDestroyView();
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (source instanceof MarketService && field == QuoteField.CurrClientID) {
      clientId = ((MarketService) source).currentClientId;
    }
    if (!(source instanceof AppContext)) {
      return;
    }
    AppContext context = (AppContext) source;
    if (field == QuoteField.CurrTheme) {
      onThemeChanged(context.theme);
    } else if (field == QuoteField.CurrLang) {
      onLanguageChanged(context.language);
    } else if (field == QuoteField.CurrRatio) {
      onFontScaleChanged(context.fontSize);
    }
  }
}
