package priceCore;

import i18n.Language;

import java.util.EnumMap;

/** A text in several languages, such as a disclaimer or a note, kept per language. */
public class LocalizedText implements Cloneable {
  private EnumMap<Language, String> texts = new EnumMap<>(Language.class);

  public synchronized void put(Language language, String text) {
    texts.put(language, text);
  }

  /** Takes the other's texts over these, language by language. */
  public synchronized void merge(LocalizedText other) {
    synchronized (other) {
      texts.putAll(other.texts);
    }
  }

  /** The text in the language, else in the fallback language, else "". */
  public synchronized String format(Language language, Language fallback) {
    String text = texts.get(language);
    if (text == null || text.isEmpty()) {
      text = texts.get(fallback);
    }
    return text != null ? text : "";
  }

  @Override
  public synchronized Object clone() {
    try {
      LocalizedText copy = (LocalizedText) super.clone();
      copy.texts = new EnumMap<>(texts);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The text in the language, or null. */
  public synchronized String get(Language language) {
    return texts.get(language);
  }

  /** The text in the language, else in the fallback, else "". */
  public synchronized String getText(Language language, Language fallback) {
    String text = texts.containsKey(language) ? texts.get(language) : texts.get(fallback);
    return text == null ? "" : text;
  }
}
