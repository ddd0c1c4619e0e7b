package uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppSession;
import appdata.AppData;
import core.Session;

/** A compound view of the app: it reaches the app's services, trading data and session. */
public abstract class BaseView extends RelativeLayout {
  /** Views inflate their "mx" layout variant. */
  public static boolean mxLayout;

  public final AppSession services = AppSession.instance;
  public final AppData appData = AppData.shared();
  public final Session session = AppSession.instance.session;

  public BaseView(Context context) {
    super(context);
  }

  public BaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Sets the label's text on the UI thread; a null label is skipped. */
  public void setLabel(TextView label, String text) {
    if (label != null) {
      post(() -> label.setText(text));
    }
  }

  /** Shows the view's values again. */
  public void onRefresh() {}
}
