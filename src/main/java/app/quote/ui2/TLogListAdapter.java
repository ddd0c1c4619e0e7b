/*
 * Feeds trade-log entries from a DataContext to a custom list view. Entries sit in data.tlogMap
 * under integer keys that count down from topIndex, the newest, to data.firstTlogIndex. Each row
 * is drawn by a TradeLogRowView that is reused through the row view's tag. When the data reports a
 * change to one watched field, the adapter posts a UI task, and startTimer adds a task that
 * repeats.
 */
package app.quote.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import a5.ClickListener;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.login.ThemeColor;
import f4.UiTask;
import dataCore.DataObserver;
import dataCore.DataSource;
import quoteModel.DataContext;
import k2.TlogEntry;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import v1.TimerTask;

import java.util.Timer;

public final class TLogListAdapter extends ClickListener implements DataObserver
{
    public DataContext data;
    public MarketRegion market;
    public boolean loaded;
    /** Oldest first when set (the quote page's sort order). */
    public boolean ascending;
    /**
     * This is the key of the newest entry, and rows count back from it.
     */
    public int topIndex;
    /**
     * This row count is used when itemCount is not positive.
     */
    public int fallbackCount;
    public int rowCount;
    public Timer timer;

    public TLogListAdapter(final Activity activity, final CustListView listView)
    {
        super(activity, listView);

        data = null;
        market = MarketRegion.HK;
        loaded = false;
        topIndex = 0;
        fallbackCount = 0;
        rowCount = 0;
        timer = null;
    }

    @Override
    public void recycleView(Object item)
    {
        // A recycled row has its snapshot cleared, so it holds no entry while it waits for reuse.
        if (item instanceof TradeLogRowView)
        {
            ((TradeLogRowView)item).setSnapshot(null, false);
        }
    }

    @Override
    public int getItemViewType(final int index)
    {
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        return 0;
    }

    @Override
    public int getCount()
    {
        // Example: itemCount 12 gives 12, itemCount 0 with fallbackCount 4 gives 4, and when
        // neither is positive the count is 0.
        int count = itemCount;
        if (count == Integer.MIN_VALUE || count <= 0)
        {
            count = fallbackCount;
            if (count <= 0)
                count = 0;
        }

        return count;
    }

    @Override
    public Object getItem(final int index)
    {
        TlogEntry entry = null;
        // The key is topIndex minus the position, so position 0 is the newest key. A gap in the
        // map gives null here rather than the next entry, unlike getChildView, which skips gaps.
        if (data != null && data.tlogMap.containsKey(topIndex - index))
        {
            entry = (TlogEntry)data.tlogMap.get(topIndex - index);
        }

        return entry;
    }

    @Override
    public long getItemId(final int index)
    {
        return (long)index;
    }

    @Override
    public View getGroupView(final int index, final View itemView, final ViewGroup listView)
    {
        return null;
    }

    @Override
    public View getChildView(final ViewGroup listView, final View convertView, final int groupPosition, final int childPosition)
    {
        TlogEntry entry = null;

        TradeLogRowView rowView;
        View resultView = convertView;
        // A reused view carries its row object in its tag. Without one, a new row is built, sized
        // to the adapter, and its layout is returned in place of convertView.
        if (convertView != null)
        {
            rowView = (TradeLogRowView)convertView.getTag();
        }
        else
        {
            rowView = null;
        }

        if (rowView == null)
        {
            rowView = new TradeLogRowView(activity, listView);
            rowView.setSize(width, height);
            resultView = rowView.holder.layout;
        }

        // walk back from the newest entry to the childPosition-th existing entry (from the oldest when ascending)
        if (data != null && topIndex > 0)
        {
            // Keys without an entry are skipped, and the walk stops above 0 and at minIndex. For
            // example, with topIndex 10 and entries at 10, 8 and 7, childPosition 2 yields key 7.
            int count = ascending ? getCount() - 1 - childPosition : childPosition;

            // Ascending example: with getCount 5 and childPosition 0, count starts at 4, so the
            // fifth existing entry back from the newest is shown first.
            int i = topIndex;
            while (i > 0 && i >= data.firstTlogIndex)
            {
                TlogEntry tlogEntry = (TlogEntry)data.tlogMap.get(i);
                if (tlogEntry != null)
                {
                    if (count == 0)
                    {
                        entry = tlogEntry;
                        break;
                    }
                    --count;
                }
                --i;
            }
        }

        // When no entry is found the row is empty, and it is given height 1 so it takes almost no
        // space.
        final boolean emptyRow = (entry == null);
        // The row is refreshed only when its market differs from the adapter's, which spares the
        // work when a view is reused.
        if (rowView.region != market)
        {
            rowView.region = market;
            rowView.refresh();
        }

        final int targetHeight = emptyRow ? 1 : defaultRowHeight;
        // A height is applied only if it is positive, is not Integer.MIN_VALUE, and differs from
        // the row's current height.
        if (targetHeight != Integer.MIN_VALUE && targetHeight > 0 && rowView.rowHeight != targetHeight)
        {
            rowView.rowHeight = targetHeight;
        }

        rowView.bind(groupPosition, childPosition, options);
        rowView.setSpan(width, emptyRow ? 1 : height);
        rowView.setListener(listener);
        rowView.bindConfig(appContext.config);
        rowView.setSnapshot(entry, true);
        // The top row is highlighted once loaded is set. All other rows, and every row before
        // then, get a transparent background, so a reused view loses any old highlight.
        resultView.setBackgroundColor((loaded && childPosition == 0) ? UiUtil.getColor(ThemeColor.BGCOLOR_TLOG_HIGHLIGHT) : Color.TRANSPARENT);

        return resultView;
    }

    public void startTimer()
    {
        // Only the first call creates the timer. Its task runs at once and then again with 30 ms
        // between runs, on the Timer's own thread.
        if (timer == null)
        {
            timer = new Timer();
            final TimerTask task = new TimerTask(18, this);
            timer.schedule(task, 0L, 30L);
        }
    }

    @Override
    public void onFieldChanged(final DataSource source, final QuoteField field)
    {
        // Only DataContext sources are handled. For one field, matched by its ordinal, a task is
        // handed to UiUtil.post with the activity rather than run here.
        if (!(source instanceof DataContext))
        {
            return;
        }

        final DataContext data = (DataContext)source;
        if (data != null)
        {
            if (field != QuoteField.None)
            {
                if (field.ordinal() == 131)
                {
                    UiUtil.post(new UiTask(27, this), activity);
                }
            }
        }
    }
}
