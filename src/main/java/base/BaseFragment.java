package base;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.AppSession;
import core.AppContext;
import dataCore.DataObserver;
import dataCore.DataSource;
import dataCore.NavTarget;
import fieldCore.QuoteField;

/**
 * A page of the app, shown in the root view controller's page container. While resumed it follows
 * the display settings: theme, language and font size.
 */
public class BaseFragment extends NavTarget implements DataObserver {
  /** Buttons take separate normal and pressed images. */
  public static boolean useStateImages;

  public RootMXViewCtrl host;
  public Object data;
  public final AppSession services = AppSession.instance;
  public final PageViews views = new PageViews();

  public void setData(Object data) {
    this.data = data;
  }

  /** Called when the page is shown again (from the stack) or its data is renewed. */
  public void refresh(boolean reload) {}

  /** Called when another page covers this one (true) or this one leaves the stack (false). */
  public void onPageDeactivated(boolean covered) {}

  /** Sets the page's texts for the current language. */
  public void applyLanguage() {}

  public void onThemeChanged(fieldCore.OrderEvent theme) {}

  @Override
  public void onResume() {
    super.onResume();
    AppContext context = AppContext.get();
    context.addObserver(this, QuoteField.CurrLang);
    context.addObserver(this, QuoteField.CurrTheme);
    context.addObserver(this, QuoteField.CurrRatio);
    onFieldChanged(context, QuoteField.CurrTheme);
    onFieldChanged(context, QuoteField.CurrLang);
    onFieldChanged(context, QuoteField.CurrRatio);
  }

  @Override
  public void onPause() {
    super.onPause();
    AppContext.get().removeObserver(this);
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (!(source instanceof AppContext)) {
      return;
    }
    AppContext context = (AppContext) source;
    if (field == QuoteField.CurrTheme) {
      onThemeChanged(context.theme);
    } else if (field == QuoteField.CurrLang) {
      if (this instanceof UiListener) {
        ((UiListener) this).onLanguageChanged(context.language);
      } else {
        applyLanguage();
      }
    } else if (field == QuoteField.CurrRatio && this instanceof UiListener) {
      ((UiListener) this).onDensityChanged(context.fontSize);
    }
  }
}
