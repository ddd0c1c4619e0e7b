package dataCore;

import fieldCore.QuoteField;

/** Told when a field of a data source it observes changes; always called on the UI thread. */
public interface DataObserver {
  void onFieldChanged(DataSource source, QuoteField field);
}
