/*
 * Prepares each screen on creation. It stores the application context for the UI helpers, applies
 * the current theme, keeps the launching intent's extras and starts the core delegate.
 */
package baseui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.AppSession;
import com.taltelin.mobilecore.AppCoreDelegate;
import core.AppContext;
import appstate.AppContext2;
import formatUtils.UiUtil;
import view.ViewCtrl;

/** The app's activity base: the session and settings every screen reads. */
public abstract class BaseActivity extends FragmentActivity implements ViewCtrl {
  public View decorView;
  public Bundle extras;
  public int mode;
  public AppSession appSession;
  public AppContext appCtx;
  public AppContext2 appCtx2;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    UiUtil.context = getApplicationContext();
    // The theme is set before super.onCreate, so views created afterwards take it.
    setTheme(app.login.ThemeColor.APP_THEME.resource(AppContext.get().theme));
    super.onCreate(savedInstanceState);
    // This is null when the activity was started without extras.
    extras = getIntent().getExtras();
    AppCoreDelegate.start(getApplicationContext(), this);
  }
}
