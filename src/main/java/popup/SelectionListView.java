/*
 * Lists the model's entries as tappable text rows inside a scroll view. Callers fill model and
 * then call reload, which rebuilds every row and reapplies the font size and theme colors; later
 * changes to model show only after the next reload. Tapping a row gives its index to onPick, then
 * its text to the delegate's onPopupSelect, each only when set. selectListener and the mode are
 * stored for callers.
 */
package popup;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.login.ThemeColor;
import fieldCore.ThemeType;
import formatUtils.StyleApplier;
import formatUtils.UiUtil;
import picker.SelectionMode;
import res.DimenIds;
import uikit.TextSelectDelegate;

import java.util.ArrayList;
import java.util.function.IntConsumer;

/** A scrolling list of texts to choose one from; the choice goes to onPick and the delegate. */
public class SelectionListView extends ScrollView {
  public TextSelectDelegate delegate;
  /** Who the list's choices are for. */
  public Object selectListener;
  /** The entries' texts. */
  public ArrayList model = new ArrayList();
  public String colorSchemeCode;
  /** Told the index chosen. */
  public IntConsumer onPick;
  private SelectionMode mode = SelectionMode.Single;
  private final LinearLayout rows;

  public SelectionListView(Context context) {
    super(context);
    // A ScrollView takes a single child, so the rows live in one vertical LinearLayout.
    rows = new LinearLayout(context);
    rows.setOrientation(LinearLayout.VERTICAL);
    addView(rows);
  }

  public void setMode(SelectionMode mode) {
    this.mode = mode;
  }

  /** Builds the rows from the model. */
  public void reload() {
    rows.removeAllViews();
    for (int i = 0; i < model.size(); i++) {
      // Final copies so each row's click handler keeps its own index and text.
      final int index = i;
      // String.valueOf turns a null entry into the text "null".
      final String text = String.valueOf(model.get(i));
      TextView row = new TextView(getContext());
      row.setText(text);
      row.setPadding(UiUtil.dp_int(12), UiUtil.dp_int(10), UiUtil.dp_int(12), UiUtil.dp_int(10));
      row.setOnClickListener(v -> {
        if (onPick != null) {
          onPick.accept(index);
        }
        if (delegate != null) {
          delegate.onPopupSelect(this, text);
        }
      });
      rows.addView(row);
    }
    applyFontSize();
    applyTheme(null);
  }

  /**
   * Colors come from UiUtil's theme colors whatever theme is passed; reload passes null.
   */
  public void applyTheme(ThemeType theme) {
    setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL));
    // The cast holds because reload adds only TextViews to rows.
    for (int i = 0; i < rows.getChildCount(); i++) {
      ((TextView) rows.getChildAt(i)).setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
    }
  }

  public void applyFontSize() {
    for (int i = 0; i < rows.getChildCount(); i++) {
      StyleApplier.setFontSize((TextView) rows.getChildAt(i), UiUtil.getDimension(DimenIds.fontsize_medium), true);
    }
  }

  /** The row views, for the popup's caller. */
  public View rowAt(int index) {
    // getChildAt returns null for an index outside the rows.
    return rows.getChildAt(index);
  }
}
