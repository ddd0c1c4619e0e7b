package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import app.login.ThemeColor;
import core.AppContext;
import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.QuoteField;
import formatUtils.UiUtil;

/**
 * The app's image button. Its word (android:text, or setText) is drawn over the image in the theme's
 * value colour, edged in the page's colour, so a placeholder image keeps a readable word; a button
 * without one shows its image alone. A label's word (from the layout or setText(int)) follows the
 * app's language.
 */
public class CustImageButton extends ImageButton implements DataObserver {
  private CharSequence text;
  private int textId;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public CustImageButton(Context context) {
    super(context);
  }

  public CustImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray values = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
    if (values.getText(0) != null) {
      setText(values.getText(0));
    }
    textId = values.getResourceId(0, 0);
    values.recycle();
  }

  /** The word, which is also the button's description. */
  public void setText(CharSequence text) {
    this.text = text;
    textId = 0;
    setContentDescription(text);
    invalidate();
  }

  /** The word of a label (0: none), in the app's language. */
  public void setText(int labelId) {
    setText(labelId == 0 ? null : UiUtil.getString(labelId));
    textId = labelId;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    AppContext.get().addObserver(this, QuoteField.CurrLang);
    onFieldChanged(AppContext.get(), QuoteField.CurrLang);
  }

  @Override
  protected void onDetachedFromWindow() {
    AppContext.get().removeObserver(this);
    super.onDetachedFromWindow();
  }

  /** A change of language re-reads a label's word. */
  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (textId != 0) {
      setText(textId);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (text == null || text.length() == 0) {
      return;
    }
    float density = getResources().getDisplayMetrics().density;
    // an image at the start (FIT_START, as high as the button) leaves the word the space beside it
    float start = getScaleType() == ScaleType.FIT_START && getDrawable() != null ? getHeight() : 0;
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        Math.min(11, getHeight() / density / 2), getResources().getDisplayMetrics()));
    // a word wider than the button is made smaller to fit
    paint.setTextSize(paint.getTextSize() * Math.min(1, (getWidth() - start - 4 * density) / paint.measureText(text, 0, text.length())));
    float x = (getWidth() + start) / 2f;
    float y = (getHeight() - paint.ascent() - paint.descent()) / 2f;
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(3 * density);
    paint.setColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
    canvas.drawText(text, 0, text.length(), x, y, paint);
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
    canvas.drawText(text, 0, text.length(), x, y, paint);
  }
}
