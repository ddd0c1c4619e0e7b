package formatUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.login.ThemeColor;
import core.AppContext;
import fieldCore.ExchangeType;
import i18n.Language;
import parser.ParseUtil;
import quoteModel.SymbolListSource;
import uiconfig.AnimSettings;

import java.util.Locale;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Resources, theme colours and the UI thread, for code that has no view at hand. */
public class UiUtil {
  public static Context context;
  public static final AppContext appContext = AppContext.get();
  public static final AnimSettings animSettings = new AnimSettings();
  private static Handler handler;
  private static final Executor BACKGROUND = Executors.newSingleThreadExecutor();

  private static synchronized Handler handler() {
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    return handler;
  }

  /** Runs the task on the UI thread after the work in progress. */
  public static void post(Runnable task) {
    handler().post(task);
  }

  /** Runs the task on the host's thread: a Handler's, an Activity's UI thread, else the UI thread. */
  public static void post(Runnable task, Object host) {
    if (host instanceof Handler) {
      ((Handler) host).post(task);
    } else if (host instanceof Activity) {
      ((Activity) host).runOnUiThread(task);
    } else {
      post(task);
    }
  }

  /** Runs the task on a background thread. */
  public static void runAsync(Runnable task) {
    BACKGROUND.execute(task);
  }

  /** Logs a page's visibility (View.VISIBLE, INVISIBLE or GONE) at debug level. */
  public static void applyVisibility(int visibility) {
    Log.d("UiUtil", "page visibility " + visibility);
  }

  /** A label in AppContext.language (the label getters of the other packages call this one). */
  public static String getString(int resId) {
    return labels().getString(resId);
  }

  /**
   * The app's resources in AppContext.language, whatever the device's locale: English from
   * res/values, Traditional Chinese from values-zh-rTW, Simplified Chinese from values-zh-rCN
   * (other languages have no labels of their own). A change of language makes one Configuration
   * with its locale, so labels loaded by id (layouts, setText(int)) follow as well.
   */
  public static synchronized Resources labels() {
    Resources resources = context.getResources();
    Locale locale = appContext.language == Language.TraditionalChinese ? Locale.TRADITIONAL_CHINESE
        : appContext.language == Language.SimplifiedChinese ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
    if (!locale.equals(resources.getConfiguration().locale)) {
      Configuration config = new Configuration(resources.getConfiguration());
      config.setLocale(locale);
      resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
    return resources;
  }

  /** The colour for the current theme. */
  public static int getColor(ThemeColor color) {
    return context.getColor(color.resource(appContext.theme));
  }

  /** The colour of a colour resource. */
  public static int getColor(int resId) {
    return context.getColor(resId);
  }

  /** The drawable resource for the current theme. */
  public static int getDrawable(ThemeColor drawable) {
    return drawable.resource(appContext.theme);
  }

  public static float getDimension(int resId) {
    return context.getResources().getDimension(resId);
  }

  /** A login id as the servers take it: without surrounding spaces. */
  public static String formatLoginId(String loginId) {
    return loginId == null ? "" : loginId.trim();
  }

  public static int dp_int(int value) {
    return Math.round(appContext.dp(value));
  }

  /**
   * The symbol in the form the app keys stocks by (the stock list's mode 2): trimmed, upper case,
   * and a numeric code without its leading zeros ("00700" gives "700"). Other exchanges and modes
   * have no form of their own yet.
   */
  public static String formatSymbol(String symbol, ExchangeType exchange, int mode) {
    if (symbol == null) {
      return null;
    }
    String text = symbol.trim().toUpperCase(Locale.US);
    return text.matches("[0-9]+") ? ParseUtil.stripLeading(text, "0") : text;
  }

  /** The code without its market suffix ("AAPL.US" gives "AAPL"). */
  public static String stripSymbol(String symbol) {
    if (symbol == null) {
      return null;
    }
    int dot = symbol.indexOf('.');
    return dot < 0 ? symbol : symbol.substring(0, dot);
  }

  /** A symbol of the stock list. */
  public static boolean isValidSymbol(String symbol) {
    return SymbolListSource.instance.contains(symbol);
  }

  /** A code that can be asked for: letters, digits and dots. */
  public static boolean isValidCode(String code) {
    return code != null && code.matches("[0-9A-Za-z.]+");
  }

  /** An index code: letters only and not a stock of the list ("HSI"). */
  public static boolean isIndex(String symbol) {
    return symbol != null && symbol.matches("[A-Za-z]+") && !SymbolListSource.instance.contains(symbol);
  }

  /** The exchange of an order for the symbol: "SEHK" for HK codes, else the symbol's market suffix. */
  public static String getExchangeCode(String symbol, int mode) {
    if (symbol == null) {
      return null;
    }
    int dot = symbol.indexOf('.');
    return dot >= 0 ? symbol.substring(dot + 1) : symbol.matches("[0-9]+") ? "SEHK" : "";
  }

  /** True for a code of digits only. */
  public static boolean isNumeric(String text) {
    return text != null && !text.isEmpty() && text.chars().allMatch(Character::isDigit);
  }

  /** An HK (numeric) code in the given length: its last digits or zero-padded ("700" gives "0700"); others as they are. */
  public static String truncate(String code, int length) {
    if (code == null || !isNumeric(code)) {
      return code;
    }
    if (code.length() >= length) {
      return code.substring(code.length() - length);
    }
    return "0".repeat(length - code.length()) + code;
  }

  /** True for a text with something in it. */
  public static boolean hasText(String text) {
    return text != null && !text.trim().isEmpty();
  }

  /** A number text with the decimals given; a text that is not a number is kept as it is. */
  public static String formatDecimal(String text, int decimals) {
    if (text == null) {
      return null;
    }
    try {
      return String.format(Locale.US, "%." + decimals + "f", Double.parseDouble(text.trim()));
    } catch (NumberFormatException e) {
      return text;
    }
  }

  /** Whether the stock's quotes are followed. */
  public static boolean lookupStock(String code) {
    return quoteModel.QuoteFeed.symbols().contains(code);
  }

  /** The exchange a stock code trades on: numeric codes are the local market's. */
  public static ExchangeType getExchange(String code) {
    return code != null && !code.isEmpty() && code.chars().allMatch(Character::isDigit) ? ExchangeType.Local : ExchangeType.None;
  }

  /** Whether a stock's prices are marked as not live: the quote stream does not carry the code. */
  public static boolean needsMark(String code) {
    return !lookupStock(code);
  }

  public static boolean isBlank(String text) {
    return text == null || text.trim().isEmpty();
  }

  /** The symbol's stock-key form (formatSymbol with no exchange). */
  public static String formatSymbol(String symbol, int mode) {
    return formatSymbol(symbol, ExchangeType.None, mode);
  }

  /** True when both ids are equal, or both null. */
  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  /** A size in dp scaled by the user's font-size ratio, in pixels. */
  public static int scaleSize(int dp) {
    return appContext.scaledSize(dp);
  }

  /** The items the predicate keeps, in their order. */
  public static java.util.ArrayList filter(java.util.ArrayList items, java.util.function.Predicate<Object> predicate) {
    java.util.ArrayList kept = new java.util.ArrayList();
    for (Object item : items) {
      if (predicate.test(item)) {
        kept.add(item);
      }
    }
    return kept;
  }

  /** Whether two symbols name the same stock ("00700" and "700" do). */
  public static boolean isSameSymbol(String a, String b) {
    return a != null && b != null && formatSymbol(a, ExchangeType.None, 2).equals(formatSymbol(b, ExchangeType.None, 2));
  }

  /** Whether an HK code is in the exchange's ranges for funds (ETFs): 2800-2849 and 3000-3199. */
  public static boolean isFund(String code) {
    String symbol = formatSymbol(code, ExchangeType.None, 2);
    if (symbol == null || !symbol.matches("[0-9]{1,5}")) {
      return false;
    }
    int number = Integer.parseInt(symbol);
    return (number >= 2800 && number <= 2849) || (number >= 3000 && number <= 3199);
  }

  /** Whether an HK code is in the exchange's range for derivative warrants: 10000-29999. */
  public static boolean isWarrant(String code) {
    String symbol = formatSymbol(code, ExchangeType.None, 2);
    if (symbol == null || !symbol.matches("[0-9]{1,5}")) {
      return false;
    }
    int number = Integer.parseInt(symbol);
    return number >= 10000 && number <= 29999;
  }
}
