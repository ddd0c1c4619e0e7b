package rows;

import android.view.View;
import android.widget.TextView;

import app.login.ViewIds;

import collectionAdapter.CellHolder;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.QuoteField;

import formatUtils.StyleApplier;
import formatUtils.StyleKind;

/** A collection cell that shows quote fields: a caption (labelView) and values it keeps up to date. */
public abstract class RowHolder extends CellHolder implements DataObserver {
  public final TextView labelView;
  /** The row shows the underlying's symbol (a tap opens its quote). */
  public boolean isUdrlySymbol;
  /** Set while the row waits for a full redraw. */
  public boolean dirty;

  public RowHolder(View view) {
    super(view);
    labelView = view.findViewById(ViewIds.lblCap);
  }

  @Override
  public final void onFieldChanged(DataSource source, QuoteField field) {
    onDataUpdated(source, field);
  }

  /** A field the row observes changed. */
  public abstract void onDataUpdated(DataSource source, QuoteField field);

  public void setText(TextView view, CharSequence text) {
    if (view != null) {
      view.setText(text);
    }
  }

  /** Colours the value by the style and the number (a change's sign for up/down styles). */
  public void applyStyle(TextView view, StyleKind style, Number value, boolean flash) {
    if (view != null) {
      StyleApplier.apply(view, style, value, flash);
    }
  }
}
