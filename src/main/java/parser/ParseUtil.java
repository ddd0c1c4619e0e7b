package parser;

/** Reads numbers, flags and text from the values of config documents. */
public class ParseUtil {
  /** true for "true", "yes", "y" or "1" in any case; anything else is false. */
  public static boolean parseBoolean(String value) {
    return parseBoolean(value, false);
  }

  /** true or false for the words of either ("false", "no", "n", "0"); def for anything else. */
  public static boolean parseBoolean(String value, boolean def) {
    if (value == null) {
      return def;
    }
    switch (value.trim().toLowerCase(java.util.Locale.US)) {
      case "true": case "yes": case "y": case "1": return true;
      case "false": case "no": case "n": case "0": return false;
      default: return def;
    }
  }

  /** The decimal (or, with hex, hexadecimal) integer, or def when value is null or no number. */
  public static int parseInt(int def, String value, boolean hex) {
    if (value == null) {
      return def;
    }
    try {
      return Integer.parseInt(value.trim(), hex ? 16 : 10);
    } catch (NumberFormatException e) {
      return def;
    }
  }

  /** The decimal (or, with hex, hexadecimal) long, or def when value is null or no number. */
  public static long parseLong(long def, String value, boolean hex) {
    if (value == null) {
      return def;
    }
    try {
      return Long.parseLong(value.trim(), hex ? 16 : 10);
    } catch (NumberFormatException e) {
      return def;
    }
  }

  /** A colour written #RRGGBB or #AARRGGBB, or def when value is none. */
  public static int parseColor(String value, int def) {
    try {
      return android.graphics.Color.parseColor(value);
    } catch (IllegalArgumentException | NullPointerException e) {
      return def;
    }
  }

  /**
   * A 16-bit value such as a port: 0 to 65535 is read unsigned (read it back with & 0xFFFF),
   * -32768 to -1 as is; def for anything else.
   */
  public static short parseShort(String value, short def) {
    int number = parseInt(Integer.MIN_VALUE, value, false);
    return number < Short.MIN_VALUE || number > 0xFFFF ? def : (short) number;
  }

  /** The text with each character of from replaced by the one at the same place in to. */
  public static String replaceChars(String from, String to, String text) {
    if (text == null) {
      return null;
    }
    StringBuilder out = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      int at = from.indexOf(c);
      out.append(at < 0 ? c : to.charAt(at));
    }
    return out.toString();
  }

  /** The value without its leading repeats of prefix; the last one stays when nothing else is left. */
  public static String stripLeading(String value, String prefix) {
    while (value.startsWith(prefix) && value.length() > prefix.length()) {
      value = value.substring(prefix.length());
    }
    return value;
  }

  /** The text with Traditional Chinese characters written in Simplified ones. */
  public static String toSimplifiedChinese(String text) {
    return text == null ? null : ChineseChars.toSimplified.transliterate(text);
  }
}
