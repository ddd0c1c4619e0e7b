package dataCore;

import android.os.Handler;
import android.os.Looper;

import fieldCore.QuoteField;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Observable data: observers register per field and are told of each change on the UI thread.
 */
public abstract class DataSource implements Cloneable {
  private static Handler mainHandler;
  private final Map<QuoteField, List<DataObserver>> observers = new HashMap<>();
  /** A message was applied: from then on only the keys whose value changed are told. */
  private boolean filled;

  /** A field-by-field copy; observers stay with the original. */
  @Override
  public Object clone() {
    try {
      DataSource copy = (DataSource) super.clone();
      Field map = DataSource.class.getDeclaredField("observers");
      map.setAccessible(true);
      map.set(copy, new HashMap<QuoteField, List<DataObserver>>());
      return copy;
    } catch (CloneNotSupportedException | ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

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

  public void removeObserver(DataObserver observer, List<QuoteField> fields) {
    for (QuoteField field : fields) {
      removeObserver(observer, field);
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

  /**
   * Takes the values of a server message: each key fills the public field of the same name,
   * converted to its type; then the observers of the QuoteFields of the keys whose value changed (of
   * every key, for the first message) are told (after every value is in, so an observer drawing
   * several fields sees the whole message).
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void apply(JSONObject values) {
    List<QuoteField> changed = new ArrayList<>();
    for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
      String key = keys.next();
      try {
        Field field = getClass().getField(key);
        Object value = values.get(key);
        Class<?> type = field.getType();
        if (value == JSONObject.NULL) {
          value = null;
        } else if (type == double.class || type == Double.class || type == Number.class) {
          value = ((Number) value).doubleValue();
        } else if (type == long.class || type == Long.class) {
          value = ((Number) value).longValue();
        } else if (type == int.class || type == Integer.class) {
          value = ((Number) value).intValue();
        } else if (type == short.class) {
          value = ((Number) value).shortValue();
        } else if (type == String.class) {
          value = String.valueOf(value);
        } else if (type.isEnum()) {
          value = Enum.valueOf((Class<Enum>) type, String.valueOf(value));
        }
        Object before = field.get(this);
        field.set(this, value);
        QuoteField quoteField = fieldFor(key);
        if (quoteField != null && (!filled || !java.util.Objects.equals(before, field.get(this)))) {
          changed.add(quoteField);
        }
      } catch (ReflectiveOperationException | RuntimeException | org.json.JSONException e) {
        // a value this version does not keep
      }
    }
    filled = true;
    for (QuoteField quoteField : changed) {
      notifyChanged(quoteField);
    }
  }

  /** The QuoteField a message key fills: by default the key with its first letter raised. */
  protected QuoteField fieldFor(String key) {
    try {
      return QuoteField.valueOf(Character.toUpperCase(key.charAt(0)) + key.substring(1));
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
