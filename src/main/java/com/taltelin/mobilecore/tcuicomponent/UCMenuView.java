/*
 * Builds a row of equal-width text entries from the given page keys, at most maxVisible of them,
 * each tagged with its key and navigating through the listener when tapped. setItems rebuilds the
 * row, then applies the language, the last font ratio and the theme in turn. It stores the current
 * key so that setTheme can highlight its entry. The other setters restyle the existing entries in
 * place.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.LabelId;
import app.login.ThemeColor;
import fieldCore.ThemeType;
import fieldCore.ViewKey;
import formatUtils.UiUtil;
import i18n.Language;
import pages.NavCallbacks;

import java.util.ArrayList;

/** The menu bar: one entry per page key, the current one highlighted; a tap navigates. */
public class UCMenuView extends LinearLayout {
  public int maxVisible = 6;
  public NavCallbacks listener;
  private final ArrayList<ViewKey> items = new ArrayList<>();
  private ViewKey selected = ViewKey.None;
  /**
   * Kept so that setItems can give freshly built entries the last ratio set.
   */
  private float fontRatio = 1.0F;

  public UCMenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  public void setItems(ArrayList<ViewKey> keys, ViewKey current) {
    items.clear();
    // Keys past maxVisible are dropped: 8 keys with maxVisible 6 show the first 6, and Math.min
    // keeps subList in range for shorter lists.
    items.addAll(keys.subList(0, Math.min(maxVisible, keys.size())));
    selected = current;
    removeAllViews();
    for (final ViewKey key : items) {
      TextView entry = new TextView(getContext());
      entry.setGravity(Gravity.CENTER);
      entry.setMaxLines(1);
      entry.setPadding(UiUtil.dp_int(2), 0, UiUtil.dp_int(2), 0);
      entry.setTag(key);
      entry.setOnClickListener(v -> {
        if (listener != null) {
          listener.goTo(key);
        }
      });
      // A width of 0 with weight 1 splits the row evenly among the entries.
      addView(entry, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }
    setLanguage(null);
    setFontSize(fontRatio);
    setTheme(null);
  }

  public void setLanguage(Language language) {
    // The language argument is not read, so null works; each entry's text comes from
    // UiUtil.getString for its key's label.
    for (int i = 0; i < getChildCount(); i++) {
      TextView entry = (TextView) getChildAt(i);
      entry.setText(UiUtil.getString(labelOf((ViewKey) entry.getTag())));
    }
  }

  public void setFontSize(float ratio) {
    fontRatio = ratio;
    for (int i = 0; i < getChildCount(); i++) {
      TextView entry = (TextView) getChildAt(i);
      // With ratio 1.5 the size is 18sp and autosize may shrink it down to 6sp; with ratio 0.5 the
      // size is 6sp and the autosize top is raised to its floor of 7.
      entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * ratio);
      // the ratio's size, or the largest below it at which the label fits its entry
      androidx.core.widget.TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(entry, 6, Math.max(7, Math.round(12 * ratio)), 1,
          TypedValue.COMPLEX_UNIT_SP);
    }
  }

  public void setTheme(ThemeType theme) {
    setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_VIEW_TOPMENU));
    for (int i = 0; i < getChildCount(); i++) {
      TextView entry = (TextView) getChildAt(i);
      // Enum keys compare by identity; the theme argument is not read and may be null.
      boolean current = entry.getTag() == selected;
      entry.setSelected(current);
      entry.setTextColor(UiUtil.getColor(current ? ThemeColor.FGCOLOR_TEXT_TOP : ThemeColor.FGCOLOR_TEXT_TOP_SUB));
      entry.setBackgroundColor(UiUtil.getColor(current ? ThemeColor.BGCOLOR_PANEL_H : ThemeColor.TRANSPARANT));
    }
  }

  private static int labelOf(ViewKey key) {
    // Keys without a menu label of their own, None included, fall back to the main-menu label.
    switch (key) {
      case EquityInfo:
        return LabelId.TT_MENU_INFO;
      case News:
        return LabelId.TT_MENU_NEWS;
      case AINews:
        return LabelId.TT_MENU_AINEWS;
      case EquityTrade:
        return LabelId.TT_MENU_TRADE;
      case EService:
        return LabelId.TT_MENU_ESERVICE;
      case UserProfile:
        return LabelId.TT_MENU_PROFILE;
      default:
        return LabelId.TT_MENU_MAIN;
    }
  }
}
