package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.ThemeColor;
import formatUtils.StyleApplier;
import formatUtils.UiUtil;
import listener.TabSelectListener;
import res.DimenIds;
import uikit.TextSelectDelegate;

import java.util.ArrayList;
import java.util.List;

/** A strip of text choices, one selected; a tap selects and tells the listener. */
public class UCTextSelectView extends LinearLayout {
  /** 4: tabs across the page. */
  public int mode;
  public TabSelectListener listener;
  /** 1: each entry on one line; otherwise up to two lines. */
  public int lineMode = 1;
  /** A tap moves the highlight to the tapped entry; when not set, only setSelected moves it. */
  public boolean keepSelection = true;
  public TextSelectDelegate delegate;
  /** With maxDisplayCount set, entries show that many at a time from the selected one; a tap on
   * the selected entry moves to the next, after the last back to the first when isRepeating. */
  public int maxDisplayCount;
  public boolean isRepeating;
  private final List<TextView> entries = new ArrayList<>();
  private int selected = -1;

  public UCTextSelectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
  }

  public void setSelections(ArrayList titles) {
    removeAllViews();
    entries.clear();
    for (int i = 0; i < titles.size(); i++) {
      final int index = i;
      TextView entry = new TextView(getContext());
      entry.setText(String.valueOf(titles.get(i)));
      entry.setGravity(Gravity.CENTER);
      entry.setSingleLine(lineMode == 1);
      entry.setMaxLines(lineMode == 1 ? 1 : 2);
      entry.setPadding(UiUtil.dp_int(8), 0, UiUtil.dp_int(8), 0);
      entry.setOnClickListener(v -> {
        int choice = index;
        if (maxDisplayCount > 0 && maxDisplayCount < entries.size() && index == selected) {
          choice = index + 1 < entries.size() ? index + 1 : isRepeating ? 0 : index;
        }
        if (keepSelection) {
          setSelected(choice);
        }
        if (listener != null) {
          listener.onItemSelected(this, choice);
        }
        if (delegate != null) {
          delegate.onSelectIndex(this, choice);
        }
      });
      entries.add(entry);
      addView(entry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
    applyFontSize();
    applyTheme();
  }

  public void setSelected(int index) {
    selected = index;
    applyTheme();
  }

  public int getSelected() {
    return selected;
  }

  public void applyTheme() {
    int first = Math.max(0, Math.min(selected, entries.size() - maxDisplayCount));
    for (int i = 0; i < entries.size(); i++) {
      TextView entry = entries.get(i);
      entry.setSelected(i == selected);
      entry.setVisibility(maxDisplayCount <= 0 || (i >= first && i < first + maxDisplayCount) ? VISIBLE : GONE);
      entry.setTextColor(UiUtil.getColor(i == selected ? ThemeColor.FGCOLOR_TEXT_VAL : ThemeColor.FGCOLOR_TEXT_CAP));
      entry.setBackgroundColor(UiUtil.getColor(i == selected ? ThemeColor.BGCOLOR_PANEL_H : ThemeColor.TRANSPARANT));
    }
  }

  public void refreshFontSize() {
    applyFontSize();
  }

  public void applyFontSize() {
    for (TextView entry : entries) {
      StyleApplier.setFontSize(entry, UiUtil.getDimension(DimenIds.fontsize_medium), true);
    }
  }
}
