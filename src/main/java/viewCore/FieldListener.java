package viewCore;

import fieldCore.QuoteField;

/** Told when a field spec of a quote view changes, or all of them are reset. */
public interface FieldListener {
  void onFieldChanged(QuoteField field);

  void onReset();
}
