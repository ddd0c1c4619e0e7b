package uibase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.AppContext;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;

import java.lang.reflect.Field;

/**
 * A component view inflated from its own layout, redrawn from its data by refreshData. A subclass
 * that inflates nothing has its children laid in its layout tag: its view holder (the public field
 * {@code views}) is bound to them by id, a holder field to the child whose id has the field's name.
 */
public class UCBaseView extends RelativeLayout {
  public final AppContext config = AppContext.get();
  /** Set while a redraw is due. */
  public boolean pendingRefresh = true;

  public UCBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Draws the view's data again. */
  public void refreshData() {}

  /** Sizes the view's columns to its width. */
  public void updateViewWidths() {}

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    try {
      Object holder = getClass().getField("views").get(this);
      for (Field field : holder.getClass().getFields()) {
        int id = getResources().getIdentifier(field.getName(), "id", getContext().getPackageName());
        if (id != 0 && View.class.isAssignableFrom(field.getType())) {
          field.set(holder, findViewById(id));
        }
      }
    } catch (NoSuchFieldException e) {
      // A view that finds its own children.
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    updateViewWidths();
  }

  public void setLabelText(TextView view, String text) {
    if (view != null) {
      view.setText(text);
    }
  }

  /** The text in the colour of the style for the value. */
  public void setStyledText(TextView view, String text, StyleKind style, Number value) {
    if (view != null) {
      view.setText(text);
      view.setTextColor(StyleApplier.colorOf(style, value));
    }
  }
}
