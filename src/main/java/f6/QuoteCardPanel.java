/*
 * Builds one horizontal row of a caption, an editable field and a button inside this panel. It
 * exposes them through rowHolder, so callers can set texts and listeners without searching the
 * view tree.
 */
package f6;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/** A quote card's row: a caption, an input and a button in a container. */
public class QuoteCardPanel extends LinearLayout {
  public static final class RowHolder {
    public View containerView;
    public TextView textView;
    public CustEditText editText;
    public CustButton buttonView;
  }

  public final RowHolder rowHolder = new RowHolder();

  public QuoteCardPanel(Context context) {
    super(context);
    LinearLayout row = new LinearLayout(context);
    rowHolder.textView = new TextView(context);
    rowHolder.editText = new CustEditText(context);
    rowHolder.buttonView = new CustButton(context);
    for (View view : new View[] {rowHolder.textView, rowHolder.editText, rowHolder.buttonView}) {
      row.addView(view);
    }
    // containerView is the inner row, not this panel, so hiding it hides all three views.
    rowHolder.containerView = row;
    addView(row);
  }
}
