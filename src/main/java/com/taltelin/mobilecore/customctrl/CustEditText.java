package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import symbolInput.SymbolInputListener;

/**
 * A symbol box: gaining focus starts an edit (the listener's onSymbolFocus), the keyboard's Done
 * submits it (onSymbolSubmit), and losing focus or endEdit ends it (onSymbolChanged).
 */
public class CustEditText extends EditText {
  public SymbolInputListener listener;
  /** True while the user edits the box. */
  public boolean editing;

  public CustEditText(Context context) {
    this(context, null);
  }

  public CustEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnFocusChangeListener((view, focused) -> {
      if (listener == null) {
        return;
      }
      if (focused && !editing) {
        listener.onSymbolFocus(this);
      } else if (!focused && editing) {
        editing = false;
        listener.onSymbolChanged(this);
      }
    });
    setOnEditorActionListener((view, action, event) -> {
      if (listener != null && (action == EditorInfo.IME_ACTION_DONE || event != null)) {
        listener.onSymbolSubmit(this);
        clearFocus();
        return true;
      }
      return false;
    });
  }

  /** Ends the edit: the box loses its focus and shows the page's symbol again. */
  public void endEdit() {
    if (editing) {
      editing = false;
      clearFocus();
      if (listener != null) {
        listener.onSymbolChanged(this);
      }
    }
  }

  public void setText(String text) {
    super.setText(text);
  }
}
