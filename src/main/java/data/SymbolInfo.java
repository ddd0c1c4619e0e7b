package data;

import dataCore.DataSource;
import fieldCore.QuoteField;
import i18n.Language;
import priceCore.LocalizedText;

/** A stock of the stock list: its symbol, its place in the list and its names per language. */
public class SymbolInfo extends DataSource {
  public final String symbol;
  /** Place in the list; -1 until the list gives one. */
  public int position = -1;
  public final LocalizedText names = new LocalizedText(), shortNames = new LocalizedText();

  public SymbolInfo(String symbol) {
    this.symbol = symbol;
  }

  public void setName(Language language, String name, String shortName) {
    names.put(language, name);
    shortNames.put(language, shortName);
  }

  /** Takes the other's position and names. */
  public void copyFrom(SymbolInfo other) {
    position = other.position;
    for (Language language : Language.values()) {
      setName(language, other.names.get(language), other.shortNames.get(language));
    }
  }

  public void notifyChange(QuoteField field) {
    notifyChanged(field);
  }
}
