/*
 * Exposes Android's built-in web-URL pattern for checking links.
 */
package validation;

import java.util.regex.Pattern;

public class UrlPatterns {
  public static final Pattern pattern = android.util.Patterns.WEB_URL;
}
