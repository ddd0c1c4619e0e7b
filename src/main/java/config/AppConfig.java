package config;

import app.config.AppConfigParser;
import app.config.ServerInfoParser;
import core.AppContext;
import fieldCore.ThemeType;
import i18n.Language;

/** The app's configuration, filled from the app config document. */
public class AppConfig {
  public static final AppConfig current = new AppConfig();
  public static final AppContext appContext = AppContext.get();

  public final Options options = new Options();
  public String openAccountUrl;
  public String backupOpenAccountUrl;
  /** The app config document as read: texts per language, trade servers, URLs and flags. */
  public AppConfigParser document;
  /** The server info document as read: the default watchlist codes and the web chart URLs. */
  public ServerInfoParser serverInfo;

  public static class Options {
    public boolean useBackupUrl;
  }

  public static String themeCode(ThemeType theme) {
    return theme.name().toLowerCase(java.util.Locale.US);
  }

  public static String languageCode(Language language) {
    return language.name().toLowerCase(java.util.Locale.US);
  }
}
