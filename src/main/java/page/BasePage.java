package page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.login.ThemeColor;
import base.BaseFragment;
import dataCore.DataObserver;
import dataCore.DataSource;
import events.QuoteEvent;
import fieldCore.ThemeType;
import fieldCore.PageKind;
import fieldCore.QuoteField;
import fieldCore.ScreenSize;
import fieldCore.ViewKey;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import i18n.Language;
import nav.NavArgs;
import popup.Alignment;
import popup.PopupView;
import quoteModel.DataContext;
import quoteModel.QuoteFeed;
import request.ActionRequest;
import request.OrderRequest;
import request.OrderResponse;
import settings.AppSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * A symbol page: it asks the quote stream for symbols and gets their answers as quote events, tracks
 * extra symbols (an underlying), writes its texts and colours through null-safe setters, and shows
 * popups (views or pages) over itself. Its hooks follow the page's life: onResumeData when shown,
 * onHide when left, applyColors and applyLabels on theme and language.
 */
public class BasePage extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
  /** requestSymbol kinds: the page's own symbol (answered as event type 1) and a tracked one (type 4). */
  public static final int REQUEST_PAGE = 2;
  public static final int REQUEST_TRACKED = 5;

  public PageKind pageKind;
  public final AppSettings appSettings = AppSettings.current;
  public ScreenSize screenSize = ScreenSize.Phone;
  public Context hostContext;
  /** Live value changes flash; off while a page redraws everything. */
  public boolean flashEnabled = true;
  public String currentSymbol;
  public String pendingSymbol;
  public final DataManager dataManager = DataManager.instance;
  public final DataManager dataStore = DataManager.instance;
  public final PageController controller = new PageController(this);
  public final LinkBuilder linkBuilder = new LinkBuilder();
  /** How the page is shown: 3 inside another page's popup. */
  public int displayMode;
  /** True while the page is shown. */
  public boolean isActive;
  /** The time of the data shown; the epoch when none. */
  public final Date updateDate = new Date(0);
  /** Shown in one half of a split screen. */
  public boolean halfMode;
  private final Set<String> trackedSymbols = new HashSet<>();
  private final List<TextView> labelled = new ArrayList<>();
  private PopupView popup;
  private final List<DataContext> requests = new ArrayList<>();

  /** A page's data is the symbol to show. */
  @Override
  public void setData(Object data) {
    super.setData(data);
    if (data instanceof String) {
      pendingSymbol = (String) data;
    }
  }

  public boolean isHalfMode() {
    return halfMode;
  }

  /** Whether the symbol was registered to be followed (an underlying). */
  public boolean isTrackedSymbol(String symbol, boolean exact) {
    String code = exact ? symbol : UiUtil.formatSymbol(symbol, fieldCore.ExchangeType.None, 2);
    return code != null && trackedSymbols.contains(code);
  }

  public void registerSymbol(String symbol, boolean track) {
    String code = UiUtil.formatSymbol(symbol, fieldCore.ExchangeType.None, 2);
    if (track) {
      trackedSymbols.add(code);
    } else {
      trackedSymbols.remove(code);
    }
  }

  /** Stops following a symbol the page asked for with the kind. */
  public void unsubscribeSymbol(String symbol, int kind) {
    if (kind == REQUEST_TRACKED) {
      registerSymbol(symbol, false);
    }
  }

  /**
   * Asks the quote stream for a symbol. Its first answer comes back through onQuoteEvent: event
   * type 1 for the page's symbol (kind 2), type 4 for a tracked one (kind 5); a symbol the stream
   * does not know gives an unsuccessful event.
   */
  public void requestSymbol(final String symbol, final int kind) {
    final DataContext quote = new DataContext(symbol);
    // Held until answered: the quote feed keeps its contexts only weakly.
    requests.add(quote);
    quote.addObserver(new DataObserver() {
      @Override
      public void onFieldChanged(DataSource source, QuoteField field) {
        quote.removeObserver(this);
        requests.remove(quote);
        // The answer is read once the whole message is taken: a quote has its market, a refusal none.
        UiUtil.post(() -> answer(quote, symbol, kind));
      }
    }, QuoteField.Symbol);
    Consumer<String> send = QuoteFeed.requester;
    if (send != null) {
      send.accept(symbol);
    }
  }

  private void answer(DataContext quote, String symbol, int kind) {
    if (!isAdded()) {
      return;
    }
    QuoteEvent event = new QuoteEvent(kind == REQUEST_TRACKED ? 4 : 1, symbol, quote.marketCode != null);
    onQuoteEvent(event, quote);
    View view = getView();
    if (view instanceof SwipeRefreshLayout) {
      ((SwipeRefreshLayout) view).setRefreshing(false);
    }
  }

  /** The answer to requestSymbol (types 1 and 4) or an event for a sub-page (11). */
  public void onQuoteEvent(QuoteEvent event, DataContext data) {}

  /** Loads the page's data again; pulled is set when the user pulled to refresh. */
  public void reload(boolean pulled) {
    if (this instanceof PageRefreshable) {
      ((PageRefreshable) this).reloadData();
    }
  }

  @Override
  public void onRefresh() {
    if (this instanceof PageRefreshable) {
      ((PageRefreshable) this).onPullRefresh();
    }
  }

  /** Puts the page's symbol into the app's title. */
  public void updateToolbar() {
    if (host != null && currentSymbol != null) {
      host.setTitle(currentSymbol);
    }
  }

  /** Shows the status bar's delay remark while the data shown is delayed (index quotes are). */
  public void setDelayIndicator(boolean delayed) {
    if (host != null && host.views.statusBar instanceof UCStatusView) {
      TextView remark = ((UCStatusView) host.views.statusBar).labels.delayRemarkText;
      if (remark != null) {
        remark.setVisibility(delayed ? View.VISIBLE : View.GONE);
      }
    }
  }

  public void setDate(Date date) {
    if (date != null && date != updateDate) {
      updateDate.setTime(date.getTime());
    }
  }

  // ---- texts and colours: every setter takes a null view ----

  public void setText(TextView view, String text) {
    if (view != null) {
      view.setText(text == null ? "" : text);
    }
  }

  public void setStyledText(TextView view, String text, StyleKind style) {
    setText(view, text);
    if (view != null && style == StyleKind.StyleDefWhite) {
      view.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_DEF_WHITE));
    } else if (view != null && style == StyleKind.StyleVal) {
      view.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
    }
  }

  /**
   * Text coloured by its style: up/down styles by the change's sign (none: the value colour).
   * flash highlights the view for a moment while live updates flash.
   */
  public void setStyledValue(TextView view, String text, StyleKind style, Double change, boolean flash) {
    if (view == null) {
      return;
    }
    setText(view, text);
    ThemeColor color = ThemeColor.FGCOLOR_TEXT_VAL;
    if (style == StyleKind.StyleUpDown && change != null && !change.isNaN() && change != 0) {
      color = change > 0 ? ThemeColor.FGCOLOR_TEXT_UP : ThemeColor.FGCOLOR_TEXT_DOWN;
    } else if (style == StyleKind.StyleDefWhite) {
      color = ThemeColor.FGCOLOR_TEXT_DEF_WHITE;
    }
    view.setTextColor(UiUtil.getColor(color));
    if (flash && flashEnabled) {
      view.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_TLOG_HIGHLIGHT));
      view.postDelayed(() -> view.setBackgroundColor(Color.TRANSPARENT), StyleApplier.FLASH_MILLIS);
    }
  }

  @Override
  public void setLabel(TextView view, int labelId) {
    super.setLabel(view, labelId);
    if (view != null) {
      labelled.add(view);
    }
  }

  /** Blanks the labels set so far, before they are set again in the current language. */
  public void clearLabels() {
    for (TextView view : labelled) {
      view.setText("");
    }
    labelled.clear();
  }

  public void setTextColor(TextView view, int color) {
    if (view != null) {
      view.setTextColor(color);
    }
  }

  public void setTextColorRes(TextView view, ThemeColor color) {
    setTextColor(view, UiUtil.getColor(color));
  }

  public void setBackgroundColorRes(View view, ThemeColor color) {
    if (view != null) {
      view.setBackgroundColor(UiUtil.getColor(color));
    }
  }

  public void setBackgroundDrawableRes(View view, ThemeColor drawable) {
    if (view != null) {
      view.setBackgroundResource(UiUtil.getDrawable(drawable));
    }
  }

  public void setImageDrawableRes(ImageView view, ThemeColor drawable) {
    if (view != null) {
      view.setImageResource(UiUtil.getDrawable(drawable));
    }
  }

  public void setSeparatorColor(View view, int color) {
    if (view != null) {
      view.setBackgroundColor(color);
    }
  }

  // ---- keyboard and popups ----

  public void showKeyboard(CustEditText box) {
    if (box != null && hostContext != null) {
      box.requestFocus();
      ((InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(box, 0);
    }
  }

  public void hideKeyboard(CustEditText box, boolean clearFocus) {
    if (box != null && hostContext != null) {
      ((InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE))
          .hideSoftInputFromWindow(box.getWindowToken(), 0);
      if (clearFocus) {
        box.clearFocus();
      }
    }
  }

  /** The popup shown over the page, or null. */
  public PopupView currentPopup() {
    return popup;
  }

  /** Shows a view in a popup of the size (dp) at the anchor: above it for Up. */
  public void showPopupView(View content, View anchor, int width, int height, Alignment alignment, boolean modal) {
    PopupView view = new PopupView();
    view.contentView = content;
    if (anchor != null) {
      int[] place = new int[2];
      anchor.getLocationOnScreen(place);
      view.anchorTop = place[1];
    }
    open(view, UiUtil.dp_int(width), UiUtil.dp_int(height), alignment, modal);
  }

  /**
   * Shows a page in a popup: width and height in pixels, -1 for the whole screen; Center centres it.
   * Dismissing it removes the page and calls onPopupDismissed.
   */
  public void showPopup(int width, int height, Object args, Fragment page, Alignment alignment, boolean modal) {
    if (page == null) {
      return;
    }
    PopupView view = new PopupView();
    view.contentFragment = page;
    open(view, width, height, alignment, modal);
  }

  private void open(final PopupView view, int width, int height, Alignment alignment, boolean modal) {
    if (!isAdded() || getChildFragmentManager().isStateSaved()) {
      return;
    }
    closePopup();
    view.width = width < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
    view.height = height < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height;
    view.alignment = alignment;
    view.setCancelable(!modal);
    view.onDismissed = dismissed -> {
      if (popup == dismissed) {
        popup = null;
      }
      onPopupDismissed(dismissed);
    };
    popup = view;
    view.show(getChildFragmentManager(), "popup");
  }

  public void closePopup() {
    PopupView view = popup;
    if (view != null) {
      popup = null;
      if (view.isAdded()) {
        view.dismissAllowingStateLoss();
      } else {
        onPopupDismissed(view);
      }
    }
  }

  public void onPopupDismissed(PopupView view) {}

  // ---- navigation ----

  /** Opens a page for the symbol: the order ticket takes the order (side, price) to fill in. */
  public void openPage(View anchor, PageKind kind, String symbol, String side, OrderRequest order) {
    if (host == null) {
      return;
    }
    NavArgs args = new NavArgs();
    args.data = order != null ? order : symbol;
    host.navigateTo(kind == PageKind.Ticket ? ViewKey.EquityTicket : ViewKey.Quote, args);
  }

  /** Opens a web page of the app's host in the browser. */
  public void openLink(String url, ActionRequest request) {
    if (host != null && url != null) {
      NavArgs args = new NavArgs();
      args.url = url;
      args.data = request;
      host.navigateTo(ViewKey.Browser, args);
    }
  }

  // ---- page hooks ----

  /** Called when the page is shown (again). */
  public void onResumeData() {}

  /** Called when the page is left; with true it is hidden, not gone. */
  public void onHide(boolean hidden) {
    isActive = false;
    setDelayIndicator(true);
  }

  /** Paints the page in the theme's application colour; pages add their own colours. */
  public void applyColors(ThemeType theme) {
    applyBackground(getView(), ThemeColor.BGCOLOR_APPLICATION);
  }

  public void applyLabels(Language language) {}

  /** A change of a source the page follows. */
  public void onFieldUpdated(DataSource source, QuoteField field) {}

  public void showSubFragment() {}

  public void onChildPageClosed(BasePage page) {}

  public void onOrderEvent(ThemeType theme, OrderResponse response) {}

  public void onPageReady() {}

  public void onSessionReset() {}

  public void onLinkRefresh() {}

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    hostContext = context;
    android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    appSettings.screenWidth = metrics.widthPixels;
    appSettings.screenHeight = metrics.heightPixels;
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public void onPageActivated() {
    boolean wasActive = pageActive;
    super.onPageActivated();
    if (!wasActive) {
      onResumeData();
    }
  }

  @Override
  public void onPageDeactivated(boolean covered) {
    super.onPageDeactivated(covered);
    onHide(covered);
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    super.onThemeChanged(theme);
    applyColors(theme);
  }

  @Override
  public void onLanguageChanged(Language language) {
    super.onLanguageChanged(language);
    appSettings.language = language;
    applyLabels(language);
  }

  /** A source's change goes to onFieldUpdated; a quote's new trades also come as a sub-page event (type 11). */
  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    super.onFieldChanged(source, field);
    onFieldUpdated(source, field);
    if (field == QuoteField.TLogs && source instanceof DataContext) {
      onQuoteEvent(new QuoteEvent(11, ((DataContext) source).symbol, true), (DataContext) source);
    }
  }
}
