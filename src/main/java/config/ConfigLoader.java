package config;

/** Fetches and parses the config documents from the web host. */
public class ConfigLoader {
  public static void loadAll() {}
}
