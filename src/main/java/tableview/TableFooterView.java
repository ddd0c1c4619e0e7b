package tableview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import appstate.AppContext2;
import core.AppContext;
import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import app.login.ThemeColor;
import i18n.Language;

/** The holder of a table row: writes texts into its views and follows the display settings. */
public class TableFooterView extends RecyclerView.ViewHolder implements DataObserver {
  public final AppContext appContext = AppContext.get();
  public final AppContext2 appContext2 = AppContext2.get();
  /** Rows drawn with the smaller secondary texts. */
  public boolean compactMode;
  /** Set when the bound data changed and the row waits for a redraw. */
  public boolean dirty;
  public boolean detectionEnabled;

  public TableFooterView(View itemView) {
    super(itemView);
  }

  public void setText(TextView view, String text) {
    if (view != null) {
      view.setText(text != null ? text : "");
    }
  }

  /** Sets the text coloured as the style says for the value. */
  public void setStyledText(TextView view, String text, StyleKind style, Object value, boolean flash) {
    if (view != null) {
      view.setText(text != null ? text : "");
      view.setTextColor(UiUtil.getColor(colorOf(style, value)));
    }
  }

  /** Up/down styles colour by the value's sign (down-only: only losses); the others take the value colour. */
  private static ThemeColor colorOf(StyleKind style, Object value) {
    double number = value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
    switch (style) {
      case UpDownVal:
      case UpDownValSub:
      case StyleUpDown:
      case StyleRealizedPL:
      case StyleUnrealizedPL:
        return number > 0 ? ThemeColor.FGCOLOR_TEXT_UP : number < 0 ? ThemeColor.FGCOLOR_TEXT_DOWN : ThemeColor.FGCOLOR_TEXT_VAL;
      case StyleDownOnly:
        return number < 0 ? ThemeColor.FGCOLOR_TEXT_DOWN : ThemeColor.FGCOLOR_TEXT_VAL;
      default:
        return ThemeColor.FGCOLOR_TEXT_VAL;
    }
  }

  public void setFontScale(float scale) {}

  public void applyTheme(ThemeType theme) {}

  public void onLanguageChanged(Language language) {}

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {}
}
