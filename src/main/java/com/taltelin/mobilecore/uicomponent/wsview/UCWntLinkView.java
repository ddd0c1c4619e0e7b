package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.LabelId;
import app.login.ThemeColor;
import formatUtils.UiUtil;
import quoteModel.DataContext;
import subpage.PageSelectListener;

/**
 * Links to the warrants (page 1) and CBBCs (page 2) of a stock: the quote's own code, or its
 * underlying's for a warrant or CBBC. A tap tells the listener the code and the page.
 */
public class UCWntLinkView extends LinearLayout {
  public PageSelectListener listener;
  private DataContext data;

  public UCWntLinkView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setDataContext(DataContext data) {
    this.data = data;
    refresh();
  }

  /** The code the links are for, or null. */
  public String linkCode() {
    if (data == null) {
      return null;
    }
    return data.isWarrant() || data.isCbbc() ? data.underlyingSymbol : data.symbol;
  }

  public void refresh() {
    removeAllViews();
    final String code = linkCode();
    if (code == null || code.isEmpty()) {
      return;
    }
    int[] labels = {LabelId.LBL_WARRANTS, LabelId.LBL_CBBCS};
    for (int i = 0; i < labels.length; i++) {
      final int page = i + 1;
      TextView link = new TextView(getContext());
      link.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
      link.setPadding(UiUtil.dp_int(8), UiUtil.dp_int(6), UiUtil.dp_int(8), UiUtil.dp_int(6));
      link.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_DEF_WHITE));
      link.setText(code + " " + UiUtil.getString(labels[i]));
      link.setOnClickListener(view -> {
        if (listener != null) {
          listener.onPriceSelected(code, page);
        }
      });
      addView(link);
    }
  }
}
