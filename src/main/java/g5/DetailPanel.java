package g5;

import android.content.Context;
import android.widget.LinearLayout;

/** A panel of details for one key (a symbol, an account); its binder fills it for the key. */
public class DetailPanel extends LinearLayout {
  /** Fills the panel with the details of a key. */
  public interface DataBinder {
    void bind(Object key);
  }

  public final DataBinder dataBinder;
  private final Object key;

  public DetailPanel(Context context, Object key, DataBinder dataBinder) {
    super(context);
    setOrientation(VERTICAL);
    this.key = key;
    this.dataBinder = dataBinder;
  }

  public Object currentKey() {
    return key;
  }

  /** Shows the panel or takes it out of the layout. */
  public void updateVisibility(boolean visible) {
    setVisibility(visible ? VISIBLE : GONE);
  }
}
