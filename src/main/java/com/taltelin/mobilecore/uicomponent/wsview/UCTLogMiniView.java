/*
 * Shows the most recent trade-log records as a small grid of rows, each with time, flag, volume
 * and price cells. buildRows creates rowCount rows of four TextViews and stores their holders in
 * rowViews by row index. refreshRows then fills row k with the k-th newest non-empty record from
 * the attached DataContext, and blanks rows that have none. setDataContext registers the view for
 * that context's trade-log field, and matching change notifications run refreshRows again. Both
 * methods lock rowViews, so a rebuild and a refill never interleave.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import res.DimenIds;
import res.StyleableIds;

import app.quote.ui2.QuoteViewHolder;
import app.quote.ui2.TLogRowUpdater;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.UiUtil;

import quoteModel.DataContext;
import model.TradeLog;

import java.util.Hashtable;
import java.util.Iterator;

public class UCTLogMiniView extends LinearLayout implements DataObserver {
    /**
     * Relative widths of the time, flag, volume and price columns. They sum to 16.5, which becomes
     * each row's weightSum, so the time column gets 5/16.5, about 30%, of the width.
     */
    public static final float[] columnWeights = new float[]{5.0F, 1.5F, 5.0F, 5.0F};
    public static boolean flagOne = false;
    /**
     * When true, the time column is left-aligned instead of right-aligned; it is read only while
     * rows are built.
     */
    public static boolean leftAlignFirst = false;
    /**
     * Maps each row index (an Integer) to its QuoteViewHolder, with row 0 showing the newest
     * record; access is guarded by synchronizing on this table.
     */
    public final Hashtable rowViews = new Hashtable();
    public int rowCount = 5;
    /**
     * weightSum of this container. Each row has weight 1, so with the default counts of 5 and 5
     * the rows split any spare height evenly.
     */
    public int totalCount = 5;
    /**
     * Cell text size in pixels; the layout attribute may override this default.
     */
    public int textSize = this.getResources().getDimensionPixelSize(DimenIds.fontsize_medium);

    public DataContext dataContext = null;
    public final Context context;


    public UCTLogMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Without attrs, the defaults of 5 rows, a total of 5 and the medium font size stay in
        // place; the TypedArray is recycled once it has been read.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.UCTLogMiniView);
            this.rowCount = ta.getInt(StyleableIds.UCTLogMiniView_rowCount, 5);
            this.totalCount = ta.getInt(StyleableIds.UCTLogMiniView_totalCount, 5);
            this.textSize = ta.getDimensionPixelSize(StyleableIds.UCTLogMiniView_android_textSize, this.textSize);
            ta.recycle();
        }

        this.buildRows();
    }

    public final void buildRows() {
        this.removeAllViews();
        this.setWeightSum((float) this.totalCount);
        this.setOrientation(VERTICAL);
        // During construction the view has not been laid out, so getHeight returns 0 and each row
        // gets 25dp. After layout, a height of 200 with 5 rows gives 40px rows.
        int contentHeight = this.getHeight();
        int rowHeight;
        if (contentHeight > 0 && this.rowCount > 0) {
            rowHeight = contentHeight / this.rowCount;
        } else {
            rowHeight = UiUtil.appContext.dp(25);
        }

        float colWeightSum = 0.0F;

        for(int i = 0; i < columnWeights.length; ++i) {
            colWeightSum += columnWeights[i];
        }

        // Cleared and refilled under the lock, so refreshRows never sees a partial set of rows.
        synchronized(this.rowViews) {
            this.rowViews.clear();

            for(int row = 0; row < this.rowCount; ++row) {
                QuoteViewHolder vh = new QuoteViewHolder();
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight, 1.0F);
                LinearLayout rowLayout = new LinearLayout(this.context);
                rowLayout.setLayoutParams(rowParams);
                rowLayout.setWeightSum(colWeightSum);
                rowLayout.setOrientation(HORIZONTAL);
                vh.rowLayout = rowLayout;
                vh.lblTime = this.createCell(columnWeights[0], leftAlignFirst ? Gravity.LEFT : Gravity.RIGHT);
                vh.lblFlag = this.createCell(columnWeights[1], Gravity.LEFT);
                vh.lblVolume = this.createCell(columnWeights[2], Gravity.RIGHT);
                vh.lblPrice = this.createCell(columnWeights[3], Gravity.RIGHT);
                this.rowViews.put(row, vh);
                vh.rowLayout.addView(vh.lblTime);
                vh.rowLayout.addView(vh.lblFlag);
                vh.rowLayout.addView(vh.lblVolume);
                vh.rowLayout.addView(vh.lblPrice);
                this.addView(vh.rowLayout);
            }

        }
    }

    /**
     * A width of 0 with a weight lets the row divide its width by column weight; the text size
     * uses pixel units because textSize already holds pixels.
     */
    public final TextView createCell(float weight, int gravity) {
        this.getResources().getDimension(DimenIds.fontholder_medium);
        int pad = UiUtil.appContext.dp(3);
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
        TextView tv = new TextView(this.context);
        tv.setLayoutParams(params);
        tv.setGravity(gravity);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.textSize);
        tv.setPadding(pad, 0, pad, 0);
        tv.setText("");
        return tv;
    }

    /**
     * Non-positive arguments leave that count unchanged. Rows are rebuilt and refilled when the
     * row count or the total changes, or when no rows exist yet. For example, setCounts(5, 5) on a
     * built view with 5 and 5 returns early, while setCounts(7, 0) rebuilds with 7 rows.
     */
    public final void setCounts(int rows, int total) {
        boolean changed = false;
        if (rows > 0 && rows != this.rowCount) {
            this.rowCount = rows;
            changed = true;
        }

        if (total > 0 && total != this.totalCount) {
            this.totalCount = total;
        } else if (!changed && this.rowViews.size() != 0) {
            return;
        }

        this.buildRows();
        this.refreshRows();
    }

    public final void refreshRows() {
        if (this.dataContext == null) {
            new DataContext(null);
        }

        synchronized(this.rowViews) {
            // Keys come in whatever order the Hashtable yields them; each row finds its own record
            // on its own, so the order does not affect the result.
            Iterator iterator = this.rowViews.keySet().iterator();

            while(iterator.hasNext()) {
                    Integer key = (Integer)iterator.next();
                    TradeLog td;
                    int indicator;
                    // Walks back from the newest record, taking the key-th non-empty one.
                    found: {
                        if (this.dataContext != null) {
                            int rec = this.dataContext.lastTlogIndex;
                            if (rec > 0) {
                                int target = key;

                                // The scan stops at index 0 or below firstTlogIndex. For example,
                                // with last 10, first 6, records at 10, 9 and 7, and 8 empty: key
                                // 2 skips 10 and 9, passes 8 and takes 7, while key 3 runs past 6
                                // and gets null.
                                while(rec > 0) {
                                    if (rec < this.dataContext.firstTlogIndex) {
                                        break;
                                    }

                                    td = this.dataContext.tlogMap.get(rec--);
                                    if (td != null) {
                                        if (target == 0) {
                                            break found;
                                        }
                                        --target;
                                    }
                                }
                            }
                        }
                        // Reached when no record matches, so the row is blanked.
                        td = null;
                    }

                    QuoteViewHolder vh = (QuoteViewHolder)this.rowViews.get(key);
                    // An empty row gets null time text, empty strings and Integer.MIN_VALUE as its
                    // indicator.
                    String timeText = td != null ? Formatter.format(FormatType.HrMin, td.time) : null;
                    String orderText = td != null ? td.flag : "";
                    indicator = td != null ? td.indicator : Integer.MIN_VALUE;
                    String volText = td != null ? Formatter.format(FormatType.FormatTLVol, Long.valueOf(td.volume), Integer.MIN_VALUE) : "";
                    String priceText = td != null ? Formatter.format(FormatType.InfoPrice, Double.valueOf(td.price), Integer.MIN_VALUE) : "";
                    TLogRowUpdater updater = new TLogRowUpdater(vh, timeText, orderText, volText, priceText, indicator);
                    // With no context, the updater is built but never run, so the row keeps its
                    // old text.
                    if (this.context == null) {
                        continue;
                    }

                    if (Thread.currentThread() == this.context.getMainLooper().getThread()) {
                        updater.run();
                    } else {
                        (new Handler(this.context.getMainLooper())).post(updater);
                    }
                }
        }
    }

    /**
     * Unregisters from the previous context before registering with the new one for trade-log
     * changes only, then refills the rows; passing null leaves every row blank.
     */
    public void setDataContext(DataContext dataSource) {
        if (this.dataContext != null) {
            this.dataContext.removeObserver(this);
            this.dataContext = null;
        }

        if (dataSource != null) {
            this.dataContext = dataSource;
            this.dataContext.addObserver(this, QuoteField.TLogs);
        }

        this.refreshRows();
    }

    @Override
    public final void onFieldChanged(DataSource dataSource, QuoteField quoteField) {
        if (dataSource instanceof DataContext) {
            // Only one field ordinal triggers a refill, and matching by ordinal ties this check to
            // the order of the QuoteField constants.
            if (quoteField.ordinal() == 131) {
                this.refreshRows();
            }
        }

    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only forwards the size change; rows keep the height set by the last buildRows.
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
