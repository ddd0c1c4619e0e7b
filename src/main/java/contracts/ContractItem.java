package contracts;

import priceCore.LocalizedText;

/** A derivatives contract of the info page: its underlying code and its name per language. */
public class ContractItem {
  public final String code;
  public final LocalizedText name = new LocalizedText();

  public ContractItem(String code) {
    this.code = code;
  }
}
