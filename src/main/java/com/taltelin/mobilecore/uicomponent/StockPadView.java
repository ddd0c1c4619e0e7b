/*
 * Builds a vertical pad with a code display, a three-column key grid, and a row of clear, cancel
 * and OK buttons. Each grid key goes through press, which edits the private code and mirrors it
 * into codeView through setStockCode. OK and Enter both hand the current code to listener, while
 * Cancel only notifies it. With no listener set, both do nothing.
 */
package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.LabelId;
import formatUtils.UiUtil;
import symbolInput.SymbolInputListener;

/**
 * A pad for stock codes: the digits, back and clear build the code; OK hands it to the listener
 * (onSymbolSelected), Cancel closes the pad (onStockPadCancel).
 */
public class StockPadView extends LinearLayout {
  public SymbolInputListener listener;
  public final TextView codeView;
  public final Button okButton;
  private final Button cancelButton;
  private final Button clearButton;
  private String code = "";

  public StockPadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    codeView = new TextView(context);
    codeView.setTextSize(20);
    codeView.setPadding(UiUtil.dp_int(8), UiUtil.dp_int(4), UiUtil.dp_int(8), UiUtil.dp_int(4));
    addView(codeView);
    GridLayout keys = new GridLayout(context);
    keys.setColumnCount(3);
    // The twelve keys fill four rows of three, with back, 0 and Enter on the last row.
    for (String key : new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "<", "0", "\u23CE"}) {
      Button button = new Button(context);
      button.setText(key);
      button.setOnClickListener(view -> press(key));
      keys.addView(button);
    }
    addView(keys);
    LinearLayout actions = new LinearLayout(context);
    clearButton = new Button(context);
    clearButton.setOnClickListener(view -> setStockCode(""));
    cancelButton = new Button(context);
    cancelButton.setOnClickListener(view -> {
      if (listener != null) {
        listener.onStockPadCancel();
      }
    });
    okButton = new Button(context);
    okButton.setOnClickListener(view -> {
      if (listener != null) {
        listener.onSymbolSelected(code);
      }
    });
    actions.addView(clearButton);
    actions.addView(cancelButton);
    actions.addView(okButton);
    addView(actions);
    // Runs after all three buttons exist because it sets text on each of them; call it again to
    // relabel them after the language changes.
    applyLanguage();
  }

  /** A key: a digit is added (five at most), "<" takes the last one off, Enter (\u23CE) is OK. */
  public void press(String key) {
    // Enter goes through performClick, so it takes exactly the OK button's path, including its
    // null-listener check.
    if (key.equals("\u23CE")) {
      okButton.performClick();
    } else if (key.equals("<")) {
      // An empty code stays empty here instead of reaching substring with a length of -1.
      setStockCode(code.isEmpty() ? code : code.substring(0, code.length() - 1));
    } else if (!key.isEmpty() && code.length() < 5) {
      setStockCode(code + key);
    }
  }

  public void setStockCode(String code) {
    // Null becomes "" so that press can call length and isEmpty on the code.
    this.code = code == null ? "" : code;
    codeView.setText(this.code);
  }

  public void applyLanguage() {
    okButton.setText(UiUtil.getString(LabelId.BTN_OK));
    cancelButton.setText(UiUtil.getString(LabelId.BTN_CANCEL));
    clearButton.setText(UiUtil.getString(LabelId.BTN_CLEAR));
  }
}
