package settings;

import core.AppContext;
import fieldCore.MarketType;
import i18n.Language;

/** The settings a page reads when it is built: market, device, trading mode and screen size. */
public class AppSettings {
  public static final AppSettings current = new AppSettings();

  /** The home market of the quote pages. */
  public MarketType market = MarketType.HK;
  /** 3: a phone, whose quote page turns into the chart in landscape. */
  public int deviceMode = 3;
  /** 3: quick trading from the quote page (queue taps and the quick buy and sell rows). */
  public int tradeMode = 3;
  public Language language = AppContext.get().language;
  /** Symbols are typed on the stock pad instead of the keyboard. */
  public boolean useStockPad;
  public int screenWidth;
  public int screenHeight;
}
