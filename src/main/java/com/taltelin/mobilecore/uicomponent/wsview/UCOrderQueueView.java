/*
 * Shows an OrderQueue as rows, one per entry from index 0 upward. The rows are rebuilt from
 * scratch when the queue signals its field, the queue is replaced, selectability changes or the
 * theme changes. Row widths are set separately through resize or tableViewLayoutChanged.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.ThemeColor;
import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;
import market.Market;
import quoteModel.OrderEntry;
import quoteModel.OrderQueue;
import quoteview.OrderQueueListener;

import java.util.Locale;

/**
 * One side's order queue: a row per price level (price, quantity, orders), best first, following
 * the queue's changes. When selectable, a tap on a row tells the listener its index.
 */
public class UCOrderQueueView extends LinearLayout implements DataObserver {
  public OrderQueueListener listener;
  private OrderQueue queue;
  private boolean selectable;

  public UCOrderQueueView(Context context) {
    this(context, null);
  }

  public UCOrderQueueView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
    refresh();
  }

  /** Shows the queue (null: none) of a symbol of the market. */
  public void setQueue(OrderQueue queue, Market market) {
    if (this.queue != null) {
      this.queue.removeObserver(this);
    }
    this.queue = queue;
    if (queue != null) {
      // Subscribes to the queue's own field, so the view follows whichever side that queue holds.
      queue.addObserver(this, queue.field);
    }
    refresh();
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (source == queue) {
      refresh();
    }
  }

  public void applyTheme(ThemeType theme) {
    refresh();
  }

  /** Lays the rows out for the size the view was given. */
  public void resize(int width, int height) {
    // A zero or negative size, as before layout, is ignored.
    if (width > 0 && height > 0) {
      tableViewLayoutChanged(width, height);
    }
  }

  /** The rows take the width (DispatchRunnable kind 24). */
  public void tableViewLayoutChanged(int width, int height) {
    // Applies only to the rows present now; rows made by a later refresh get the default layout
    // params again.
    for (int i = 0; i < getChildCount(); i++) {
      ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
      params.width = width;
      getChildAt(i).setLayoutParams(params);
    }
  }

  private void refresh() {
    removeAllViews();
    // A null queue gives a size of 0 and so an empty view.
    int size = queue == null ? 0 : queue.size();
    for (int i = 0; i < size; i++) {
      OrderEntry entry = queue.get(i);
      LinearLayout row = new LinearLayout(getContext());
      row.setPadding(UiUtil.dp_int(6), UiUtil.dp_int(2), UiUtil.dp_int(6), UiUtil.dp_int(2));
      row.addView(cell(Formatter.format(FormatType.InfoPrice, entry.price, Integer.MIN_VALUE), Gravity.START));
      row.addView(cell(Formatter.format(FormatType.Volume, entry.quantity, Integer.MIN_VALUE), Gravity.END));
      // Locale.US keeps the count in ASCII digits; 12 orders show "(12)".
      row.addView(cell(String.format(Locale.US, "(%d)", entry.orders), Gravity.END));
      if (selectable) {
        // A per-row copy of the index for the lambda. The listener is read at click time, so it
        // may be set after the rows are built.
        final int index = i;
        row.setOnClickListener(view -> {
          if (listener != null) {
            listener.onOrderQueueItemClick(this, index);
          }
        });
      }
      addView(row);
    }
  }

  private TextView cell(String text, int gravity) {
    TextView view = new TextView(getContext());
    // Zero width with weight 1 makes the three cells share the row width evenly.
    view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    view.setGravity(gravity);
    view.setTextSize(12);
    view.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
    view.setText(text);
    return view;
  }
}
