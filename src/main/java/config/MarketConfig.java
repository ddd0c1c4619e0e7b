package config;

/** The market's trading rules. */
public class MarketConfig {
  /** "HK" while signed in to an HK feed, else null. */
  public static String regionCode;
}
