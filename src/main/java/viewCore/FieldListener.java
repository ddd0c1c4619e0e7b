package viewCore;

import fieldCore.QuoteField;

/** Told when a quote view's field or all of its data change. */
public interface FieldListener {
  void onFieldChanged(QuoteField field);

  void onReset();
}
