/*
 * Rebuilds its rows from the bid or ask broker list of a DataContext. This happens when that
 * list's field changes, when the mode changes, or when the context is replaced. Broker names come
 * from a map shared by all instances, loaded on the first nameOf call.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.R;
import app.login.ThemeColor;
import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import quoteModel.DataContext;
import quoteview.BrokerIdMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One side's broker queue: the brokers' ids, best price first, two to a row; in IDAndName mode
 * one to a row, each id with the broker's name from the app's broker list (res/raw/brokers.csv).
 */
public class UCBrokerQueueView extends LinearLayout implements DataObserver {
  /**
   * Filled once, by nameOf under the class lock, and never reloaded; it stays null until the first
   * name lookup.
   */
  private static Map<String, String> names;
  public BrokerIdMode mode = BrokerIdMode.IDOnly;
  private DataContext data;
  private boolean bid;

  public UCBrokerQueueView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void setMode(BrokerIdMode mode) {
    this.mode = mode;
    refresh();
  }

  /** Follows the bid (isBid) or ask broker queue of the quote; null shows none. */
  public void setDataContext(DataContext data, boolean isBid) {
    // Detaching from the old context first stops its changes from refreshing this view after the
    // switch.
    if (this.data != null) {
      this.data.removeObserver(this);
    }
    this.data = data;
    this.bid = isBid;
    if (data != null) {
      data.addObserver(this, isBid ? QuoteField.BidBrokers : QuoteField.AskBrokers);
    }
    refresh();
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    // Notifications from any source other than the current context are ignored.
    if (source == data) {
      refresh();
    }
  }

  public void refresh() {
    // Each refresh clears all rows and builds them anew, so a null context or list leaves the view
    // empty.
    removeAllViews();
    List<String> brokers = data == null ? null : bid ? data.bidBrokers : data.askBrokers;
    if (brokers == null) {
      return;
    }
    LinearLayout row = null;
    for (int i = 0; i < brokers.size(); i++) {
      // Outside IDAndName mode a row starts at each even index, so five brokers give rows of 2, 2
      // and 1. In IDAndName mode each broker gets its own row.
      if (i % (mode == BrokerIdMode.IDAndName ? 1 : 2) == 0) {
        row = new LinearLayout(getContext());
        addView(row);
      }
      String id = brokers.get(i);
      String name = mode == BrokerIdMode.IDAndName ? nameOf(getContext(), id) : null;
      TextView cell = new TextView(getContext());
      // A zero width with weight 1 splits the row evenly, so a lone last id still takes only half
      // the width.
      cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
      cell.setPadding(UiUtil.dp_int(6), UiUtil.dp_int(1), UiUtil.dp_int(2), UiUtil.dp_int(1));
      cell.setTextSize(12);
      cell.setSingleLine(true);
      cell.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      // With no name (another mode, or an id missing from the list), the cell shows the id alone.
      cell.setText(name == null ? id : id + " " + name);
      row.addView(cell);
    }
  }

  /** A broker's short name from the broker list, or null. */
  public static synchronized String nameOf(Context context, String id) {
    if (names == null) {
      names = new HashMap<>();
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(
          context.getResources().openRawResource(R.raw.brokers), StandardCharsets.UTF_8))) {
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
          int comma = line.indexOf(',');
          // Each line is split at its first comma, and both sides are trimmed. A line with no
          // comma, or one starting with a comma, is skipped, and a repeated id keeps its last
          // name.
          if (comma > 0) {
            names.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
          }
        }
      } catch (IOException e) {
        // A read failure reaches the caller as an unchecked exception.
        throw new IllegalStateException(e);
      }
    }
    return names.get(id);
  }
}
