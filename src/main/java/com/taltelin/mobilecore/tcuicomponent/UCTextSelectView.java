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
        if (keepSelection) {
          setSelected(index);
        }
        if (listener != null) {
          listener.onItemSelected(this, index);
        }
      });
      entries.add(entry);
      addView(entry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
    updateFontSize();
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
    for (int i = 0; i < entries.size(); i++) {
      TextView entry = entries.get(i);
      entry.setSelected(i == selected);
      entry.setTextColor(UiUtil.getColor(i == selected ? ThemeColor.FGCOLOR_TEXT_VAL : ThemeColor.FGCOLOR_TEXT_CAP));
      entry.setBackgroundColor(UiUtil.getColor(i == selected ? ThemeColor.BGCOLOR_PANEL_H : ThemeColor.TRANSPARANT));
    }
  }

  public void updateFontSize() {
    for (TextView entry : entries) {
      StyleApplier.setFontSize(entry, UiUtil.getDimension(DimenIds.fontsize_medium), true);
    }
  }
}
