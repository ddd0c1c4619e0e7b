package k2;

import app.model.QuoteSnapshot;

/** A trade as a trade-log table lists it. */
public class TlogEntry extends QuoteSnapshot {
  public TlogEntry(int index) {
    super(index);
  }
}
