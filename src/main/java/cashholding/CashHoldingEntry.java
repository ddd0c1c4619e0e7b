package cashholding;

import fieldCore.QuoteField;

/** One line of the key/value panel: its label and the field whose value it shows. */
public final class CashHoldingEntry {
  public final String label;
  public final QuoteField field;

  public CashHoldingEntry(String label, QuoteField field) {
    this.label = label;
    this.field = field;
  }
}
