package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.GridLayout;

import app.login.LabelId;
import app.login.ThemeColor;
import fieldCore.ExchangeType;
import fieldCore.ThemeType;
import formatUtils.UiUtil;
import helper.UiHelper;
import i18n.Language;
import uikit.InputMode;
import uikit.KeyboardMode;
import uikit.NumPadDelegate;

import java.util.ArrayList;

/**
 * The app's on-screen number pad, shared by the input fields; hidden until a field asks. Keys
 * edit the text and tell the delegate; Enter hands the text over.
 */
public class TCUCNumPadView extends GridLayout {
  private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "\u232B", "\u23CE"};
  public NumPadDelegate delegate;
  private final StringBuilder text = new StringBuilder();
  private InputMode mode = InputMode.PIN;
  private int maxChar = Integer.MAX_VALUE;
  private ArrayList<KeyboardMode> modes = new ArrayList<>();

  public TCUCNumPadView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setColumnCount(3);
    for (String key : KEYS) {
      Button button = new Button(context);
      button.setText(key);
      button.setTag(key);
      button.setOnClickListener(v -> onKey((String) v.getTag()));
      LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
      params.width = 0;
      addView(button, params);
    }
    setVisibility(GONE);
  }

  /** A key: a digit or the point adds to the text, backspace takes the last off, Enter hands the text over. */
  public void onKey(String key) {
    NumPadDelegate target = delegate;
    switch (key) {
      case "\u23CE":
        if (target != null) {
          target.onNumPadInput(this, text.toString());
        }
        return;
      case "\u232B":
        if (text.length() == 0) {
          if (target != null) {
            target.onEmpty("", ExchangeType.None);
          }
          return;
        }
        text.setLength(text.length() - 1);
        break;
      case ".":
        if (mode != InputMode.Price || text.indexOf(".") >= 0 || text.length() >= maxChar) {
          return;
        }
        text.append(key);
        break;
      default:
        if (text.length() >= maxChar) {
          return;
        }
        text.append(key);
        break;
    }
    if (target != null) {
      target.onInputChanged(text.toString());
    }
  }

  public void setAvailableModes(ArrayList<KeyboardMode> modes) {
    this.modes = modes;
  }

  /** Price takes a decimal point; Qty and PIN digits only. */
  public void setMode(InputMode mode) {
    this.mode = mode;
  }

  public void setMaxChar(int maxChar) {
    this.maxChar = maxChar;
  }

  public void setInputText(String value) {
    text.setLength(0);
    text.append(value == null ? "" : value);
  }

  public String getInputText() {
    return text.toString();
  }

  public void show() {
    setVisibility(VISIBLE);
  }

  public void hide() {
    setVisibility(GONE);
  }

  public void setLanguage(Language language) {
    ((Button) getChildAt(KEYS.length - 1)).setContentDescription(UiUtil.getString(LabelId.BTN_ENTER));
  }

  public void applyLanguage(Language language) {
    setLanguage(language);
  }

  public void setFontSize(float ratio) {
    for (int i = 0; i < getChildCount(); i++) {
      ((Button) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * ratio);
    }
  }

  public void setTheme(ThemeType theme) {
    setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL));
    for (int i = 0; i < getChildCount(); i++) {
      ((Button) getChildAt(i)).setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      // the key's face too, as the ticket's - and +: the theme it was made in may be another
      UiHelper.setStateColor(getChildAt(i), UiUtil.getColor(ThemeColor.BGCOLOR_ADJUST_N), 1);
      UiHelper.setStateColor(getChildAt(i), UiUtil.getColor(ThemeColor.BGCOLOR_ADJUST_H), 2);
      UiHelper.setBorder(getChildAt(i), 1, UiUtil.getColor(ThemeColor.BDCOLOR_SEP_DEF));
    }
  }

  public void applyTheme(ThemeType theme) {
    setTheme(theme);
  }

  /** Styles the keys again for the current theme. */
  public void refreshStyle() {
    setTheme(UiUtil.appContext.theme);
  }
}
