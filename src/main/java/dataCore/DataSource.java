package dataCore;

import android.os.Handler;
import android.os.Looper;

import fieldCore.QuoteField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observable data: observers register per field and are told of each change on the UI thread.
 */
public abstract class DataSource {
  private static Handler mainHandler;
  private final Map<QuoteField, List<DataObserver>> observers = new HashMap<>();

  public void addObserver(DataObserver observer, QuoteField field) {
    synchronized (observers) {
      List<DataObserver> list = observers.computeIfAbsent(field, k -> new ArrayList<>());
      if (!list.contains(observer)) {
        list.add(observer);
      }
    }
  }

  public void addObserver(DataObserver observer, List<QuoteField> fields) {
    for (QuoteField field : fields) {
      addObserver(observer, field);
    }
  }

  public void removeObserver(DataObserver observer, QuoteField field) {
    synchronized (observers) {
      List<DataObserver> list = observers.get(field);
      if (list != null) {
        list.remove(observer);
      }
    }
  }

  public void removeObserver(DataObserver observer) {
    synchronized (observers) {
      for (List<DataObserver> list : observers.values()) {
        list.remove(observer);
      }
    }
  }

  /** Tells the field's observers; from another thread the call is posted to the UI thread. */
  public void notifyChanged(final QuoteField field) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      synchronized (DataSource.class) {
        if (mainHandler == null) {
          mainHandler = new Handler(Looper.getMainLooper());
        }
      }
      mainHandler.post(() -> notifyChanged(field));
      return;
    }
    List<DataObserver> list;
    synchronized (observers) {
      List<DataObserver> current = observers.get(field);
      if (current == null) {
        return;
      }
      list = new ArrayList<>(current);
    }
    for (DataObserver observer : list) {
      observer.onFieldChanged(this, field);
    }
  }
}
