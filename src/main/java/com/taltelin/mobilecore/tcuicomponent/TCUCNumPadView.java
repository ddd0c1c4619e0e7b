package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.GridLayout;

import app.login.ThemeColor;
import fieldCore.OrderEvent;
import formatUtils.UiUtil;
import i18n.Language;

/** The app's on-screen number pad, shared by the input fields; hidden until a field asks. */
public class TCUCNumPadView extends GridLayout {
  private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "\u232B"};

  public TCUCNumPadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setColumnCount(3);
    for (String key : KEYS) {
      Button button = new Button(context);
      button.setText(key);
      button.setTag(key);
      LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
      params.width = 0;
      addView(button, params);
    }
    setVisibility(GONE);
  }

  public void setLanguage(Language language) {}

  public void setFontSize(float ratio) {
    for (int i = 0; i < getChildCount(); i++) {
      ((Button) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * ratio);
    }
  }

  public void setTheme(OrderEvent theme) {
    setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL));
    for (int i = 0; i < getChildCount(); i++) {
      ((Button) getChildAt(i)).setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
    }
  }
}
