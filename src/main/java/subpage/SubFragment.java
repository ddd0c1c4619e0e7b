/*
 * Builds a scroll view holding a vertical list of text rows, one per trade record in the owner's
 * primary data, newest index first. The list is built once the view exists and again on every
 * quote event. Each time, all old rows are removed and rebuilt from the whole trade map.
 */
package subpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import events.QuoteEvent;
import formatUtils.FormatType;
import formatUtils.Formatter;
import lormedor.LormeDorFragment;
import quoteModel.DataContext;
import quoteModel.TradeRecord;

import java.util.Locale;

/** The sub-page of the HK quote page: its symbol's whole trade log, newest first, kept up by trade-log events (type 11). */
public class SubFragment extends page.BasePage {
  public LormeDorFragment owner;
  public LinearLayout rows;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ScrollView scroll = new ScrollView(inflater.getContext());
    rows = new LinearLayout(inflater.getContext());
    rows.setOrientation(LinearLayout.VERTICAL);
    scroll.addView(rows);
    views.rootView = scroll;
    return scroll;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showTrades();
  }

  /** A trade-log event of the owner's symbol redraws the list. */
  public void handleQuoteEvent(QuoteEvent event) {
    showTrades();
  }

  public void showTrades() {
    // rows is null until onCreateView has run, so an event that arrives earlier draws nothing.
    if (rows == null) {
      return;
    }
    rows.removeAllViews();
    DataContext data = owner == null ? null : owner.primaryData;
    if (data == null) {
      return;
    }
    // The walk holds the map's monitor, so code that also locks tlogMap cannot change it mid-walk.
    synchronized (data.tlogMap) {
      // With lastTlogIndex 5 and firstTlogIndex 2 the rows are 5, 4, 3, 2; index 0 and below are
      // never read, and gaps in the map are skipped.
      for (int i = data.lastTlogIndex; i >= data.firstTlogIndex && i > 0; i--) {
        TradeRecord trade = (TradeRecord) data.tlogMap.get(i);
        if (trade != null) {
          TextView row = new TextView(rows.getContext());
          // Each row is time, side, volume-formatted quantity and price-formatted price, separated
          // by two spaces and formatted in the US locale.
          row.setText(String.format(Locale.US, "%s  %s  %s  %s", trade.time, trade.side,
              Formatter.format(FormatType.Volume, trade.quantity, Integer.MIN_VALUE),
              Formatter.format(FormatType.InfoPrice, trade.price, Integer.MIN_VALUE)));
          rows.addView(row);
        }
      }
    }
  }
}
