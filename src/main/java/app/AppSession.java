package app;

import account.AccountInfo;
import appdata.SpreadTable;
import config.AppConfig;
import config.ServerConfig;
import core.Session;
import prefs.UserPrefs;
import uikit.NumPadPool;

/** The running app's session: its configuration, server settings, account, page factory and the user's preferences. */
public class AppSession {
  public static final AppSession instance = new AppSession();

  public final AppConfig config = AppConfig.current;
  public final AccountInfo account = AccountInfo.instance;
  public final ServerConfig serverSettings = ServerConfig.instance;
  public final PageFactory dataSource = new PageFactory();
  public final PageFactory fragmentFactory = dataSource;
  public final UserPrefs userPrefs = new UserPrefs();
  public final Session session = new Session();
  /** The app's number pad, for the views that take input on it. */
  public final NumPadPool numPadPool = new NumPadPool();
  /** The markets' price-step tables. */
  public final SpreadTable spreadTable = new SpreadTable();
}
