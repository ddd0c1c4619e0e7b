package contracts;

import priceCore.Price;

/** A derivatives contract of the info page: its underlying code and its name per language. */
public class ContractItem {
  public final String code;
  public final Price name = new Price();

  public ContractItem(String code) {
    this.code = code;
  }
}
