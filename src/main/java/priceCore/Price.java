package priceCore;

import i18n.Language;

import java.util.EnumMap;

/** A text in several languages, such as a disclaimer or a note, kept per language. */
public class Price {
  private final EnumMap<Language, String> texts = new EnumMap<>(Language.class);

  public synchronized void put(Language language, String text) {
    texts.put(language, text);
  }

  /** The text in the language, or null. */
  public synchronized String get(Language language) {
    return texts.get(language);
  }

  /** The text in the language, else in the fallback, else "". */
  public synchronized String forLanguage(Language language, Language fallback) {
    String text = texts.get(language);
    if (text == null || text.isEmpty()) {
      text = texts.get(fallback);
    }
    return text == null ? "" : text;
  }
}
