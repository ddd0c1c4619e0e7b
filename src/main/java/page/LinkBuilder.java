package page;

import config.ServerConfig;

import java.util.Locale;

/** The web host's address of a code's linked warrants (page 1) or CBBCs (page 2). */
public class LinkBuilder {
  public String build(String code, int page) {
    return ServerConfig.instance.webUrl(String.format(Locale.US, "wntlink.html?code=%s&page=%d", code, page));
  }
}
