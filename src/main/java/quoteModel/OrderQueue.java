package quoteModel;

import dataCore.DataSource;
import fieldCore.QuoteField;

import java.util.ArrayList;
import java.util.List;

/** One side's order queue, best price first; its observers of the side's field are told of each new queue. */
public class OrderQueue extends DataSource {
  public final QuoteField field;
  private List<OrderEntry> entries = new ArrayList<>();

  public OrderQueue(QuoteField field) {
    this.field = field;
  }

  public synchronized OrderEntry get(int index) {
    return entries.get(index);
  }

  public synchronized int size() {
    return entries.size();
  }

  public void set(List<OrderEntry> levels) {
    synchronized (this) {
      entries = new ArrayList<>(levels);
    }
    notifyChanged(field);
  }
}
