package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.LabelId;
import appstate.AppContext2;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.ConnStatus;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import statusbar.StatusViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The status bar: the title and the info stream's status, the "Upd" label with the update time,
 * the copyright with the delay remark, and the refresh button.
 */
public class UCStatusView extends LinearLayout implements DataObserver {
  public final StatusViews labels = new StatusViews();
  public DataSource infoSource = AppContext2.get();

  public UCStatusView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    labels.titleText = label(context);
    labels.statusText = label(context);
    labels.updateLabel = label(context);
    labels.updateTimeText = label(context);
    labels.copyrightText = label(context);
    labels.delayRemarkText = label(context);
    // the copyright over the delay remark, one line each, in the space the others leave
    LinearLayout notes = new LinearLayout(context);
    notes.setOrientation(VERTICAL);
    for (TextView note : new TextView[] {labels.copyrightText, labels.delayRemarkText}) {
      removeView(note);
      note.setIncludeFontPadding(false);
      notes.addView(note);
    }
    addView(notes, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    CustImageButton refresh = new CustImageButton(context);
    refresh.setBackground(null);
    // the image at the start, its word beside it
    refresh.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
    refresh.setPadding(0, 0, 0, 0);
    refresh.setText(LabelId.LBL_REFRESH);
    // a refresh logs the quote streams in again: their quotes come anew
    refresh.setOnClickListener(v -> com.taltelin.mobilecore.AppCoreDelegate.instance.dispatch(1));
    labels.refreshButton = refresh;
    addView(refresh, new LayoutParams(UiUtil.dp_int(64), UiUtil.dp_int(20)));
  }

  private TextView label(Context context) {
    TextView view = new TextView(context);
    view.setSingleLine(true);
    view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 9);
    view.setPadding(UiUtil.dp_int(2), 0, UiUtil.dp_int(2), 0);
    addView(view);
    return view;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    infoSource.addObserver(this, QuoteField.FreeInfoConnStatus);
    onFieldChanged(QuoteField.FreeInfoConnStatus, infoSource);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    infoSource.removeObserver(this);
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    onFieldChanged(field, source);
  }

  /** Shows the info stream's state (in the theme's title colour) and the time of its last quote. */
  public void onFieldChanged(QuoteField field, DataSource source) {
    if (field != QuoteField.FreeInfoConnStatus || !(source instanceof AppContext2)) {
      return;
    }
    ConnStatus status = ((AppContext2) source).freeInfoConnStatus;
    Date time = ((AppContext2) source).updateTime;
    ((TextView) labels.statusText).setText(UiUtil.getString(
        status == ConnStatus.Connected ? LabelId.LBL_CONNECTED : LabelId.LBL_DISCONNECTED));
    ((TextView) labels.statusText).setTextColor(UiUtil.getColor(app.login.ThemeColor.FGCOLOR_TEXT_TOP));
    ((TextView) labels.updateTimeText).setText(
        time == null ? "" : new SimpleDateFormat("HH:mm:ss", Locale.US).format(time));
  }

  public void relayout() {
    requestLayout();
  }
}
