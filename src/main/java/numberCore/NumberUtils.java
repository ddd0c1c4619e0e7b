package numberCore;

/** Number parsing with a fallback value. */
public final class NumberUtils {
  private NumberUtils() {}

  /** The text as an int, or the fallback when it is not one; trim drops surrounding blanks first. */
  public static int parseInt(int fallback, String text, boolean trim) {
    if (text == null) {
      return fallback;
    }
    try {
      return Integer.parseInt(trim ? text.trim() : text);
    } catch (NumberFormatException e) {
      return fallback;
    }
  }
}
