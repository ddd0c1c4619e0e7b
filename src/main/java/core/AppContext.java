package core;

import android.content.res.Resources;

import dataCore.DataSource;
import fieldCore.ThemeType;
import i18n.Language;

/** The user's display settings: language, theme, font-size ratio, orientation and drag point. */
public class AppContext extends DataSource {
  private static AppContext instance;

  public Language language = Language.English;
  public ThemeType theme = ThemeType.Dark;
  /** Font-size ratio, 1 = the default size. */
  public float fontSize = 1.0F;
  /** The display settings table rows take (bindConfig): these, the font-size ratio and theme. */
  public final AppContext config = this;
  /** The layout mode; 3 is the compact one (one-column rows, the quote page's chart beside its grids), a phone's default. */
  public int layoutMode = 3;
  public int screenMode;
  /** The market whose rules the order screens follow. */
  public fieldCore.MarketType market = fieldCore.MarketType.HK;
  /** The broker whose back office the account is kept in, where its screens differ (null: none of those). */
  public fieldCore.Broker broker;
  /** 1 = portrait, 2 = landscape. */
  public int orientation = 1;
  /** Row layout of the quote tables; 3 = compact one-line rows. */
  public int layoutType;
  /** Row style of the watch list; 3 = compact rows. */
  public int layoutStyle;
  /** The market whose quote-row layout the watch list follows (VN adds the bid/ask bar). */
  public fieldCore.MarketType marketType = fieldCore.MarketType.HK;
  /** Which name the watch list shows: 0 the full name, 1 the short name. */
  public int priceMode;
  /** Row style of the futures lists; 3 = compact one-line rows. */
  public int displayMode;
  /** Where the AI-chat button was dropped, in pixels; negative until it is first dragged. */
  public float dragX = -1.0F;
  public float dragY = -1.0F;
  /** The layout mode; 3 lays dialogs across the screen's width. */
  public int mode;
  /** The screen's size in pixels. */
  public int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
  public int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

  public static synchronized AppContext get() {
    if (instance == null) {
      instance = new AppContext();
    }
    return instance;
  }

  public int dp(int value) {
    return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
  }

  /** A size in dp scaled by the font-size ratio, in pixels. */
  public int scaledSize(int value) {
    return Math.round(dp(value) * fontSize);
  }

  /** A change of language reaches the app's resources before its observers re-text their views. */
  @Override
  public void notifyChanged(fieldCore.QuoteField field) {
    if (field == fieldCore.QuoteField.CurrLang && formatUtils.UiUtil.context != null) {
      formatUtils.UiUtil.labels();
    }
    super.notifyChanged(field);
  }

  /** Now, in milliseconds. */
  public long currentTime() {
    return System.currentTimeMillis();
  }
}
