package parser;

import android.icu.text.Transliterator;

/**
 * Simplified and Traditional Chinese characters that differ, pair by pair at the same place, as
 * the platform's ICU transliterators write them: the Simplified characters that "Hans-Hant" turns
 * into one other character each. toSimplified writes Traditional text in Simplified characters.
 */
public final class ChineseChars {
  public static final String traditional;
  public static final String simplified;
  public static final Transliterator toSimplified = Transliterator.getInstance("Hant-Hans");

  static {
    Transliterator toTraditional = Transliterator.getInstance("Hans-Hant");
    StringBuilder from = new StringBuilder();
    StringBuilder to = new StringBuilder();
    for (String c : toTraditional.getSourceSet()) {
      String t = toTraditional.transliterate(c);
      if (c.length() == 1 && t.length() == 1 && !t.equals(c)) {
        from.append(c);
        to.append(t);
      }
    }
    simplified = from.toString();
    traditional = to.toString();
  }

  private ChineseChars() {}
}
