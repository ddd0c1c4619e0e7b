package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dataCore.UpdateTask;

import tableindex.TableIndexPath;

import runnables.TableLayoutManager;

import formatUtils.UiUtil;

import tableview.RefreshListener;
import tableview.TableAdapter;
import tableview.TableDataHolder;
import tableview.TableFooterView;
import tableview.TableScrollListener;
import tableview.SectionAdapterData;

/**
 * RecyclerView that can also map flat adapter positions to section and row pairs through
 * sectionAdapter, and can drive an attached SwipeRefreshLayout.
 */
public class UITableView extends RecyclerView
{
    /// <summary>
    /// a static flag shared by all UITableView instances
    /// </summary>
    public static boolean sharedFlag;

    /// <summary>
    /// the layout manager of the table items
    /// </summary>
    public TableLayoutManager layoutManager = null;

    /// <summary>
    /// the adapter of the table
    /// </summary>
    public TableAdapter tableAdapter = null;

    /// <summary>
    /// the data holder of the table, keeps the footer reference
    /// </summary>
    public TableDataHolder tableData = null;

    /// <summary>
    /// table footer view 
    /// </summary>
    public TableFooterView footerView = null;

    /// <summary>
    /// the related swipe refresh layout
    /// </summary>
    public SwipeRefreshLayout refreshLayout = null;
    public boolean refreshEnabled = true;

    public SectionAdapterData sectionAdapter;

    public int pendingCount = 0;
    public boolean loading = false;

    public UITableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The layout manager and adapter are built here and attached below, so a new table is
        // usable without further setup.
        this.layoutManager = new TableLayoutManager(this);
        if (this.tableAdapter == null)
            this.tableAdapter = new TableAdapter(this);

        // init the table data if it was not set before
        if (this.tableData == null)
        {
            this.tableData = new TableDataHolder();
            this.tableData.footer = null;
        }

        this.setAdapter(this.tableAdapter);
        this.setLayoutManager(this.layoutManager);
        this.addItemDecoration(this.tableData);
        this.addOnScrollListener(new TableScrollListener(this, this));
    }

    /// <summary>
    /// this is interface function when user wanna setup table footer view
    /// </summary>
    /// <param name="footer">the footer view</param>
    public void setTableFooterView(TableFooterView footer)
    {
        this.footerView = footer;
        this.refreshFooter();
    }

    /// <summary>
    /// refresh the adapter and reset the footer position
    /// </summary>
    public final void refreshFooter()
    {
        // The adapter is notified even when there is no footer. Only the footer position reset
        // depends on a data holder and a footer being present.
        if (this.tableAdapter != null)
            this.tableAdapter.notifyDataChanged();

        if (this.tableData == null || this.tableData.footer == null)
            return;

        this.tableData.footer.lastPosition = -1;
    }

    /// <summary>
    /// post the state update on the UI thread
    /// </summary>
    /// <param name="state"></param>
    public final void postRefreshState(boolean state)
    {
        UiUtil.post(new UpdateTask(this, state, 1));
    }

    /// <summary>
    /// set the related swipe refresh object
    /// </summary>
    /// <param name="refreshLayout">the swipe refresh layout, or null to detach the current one</param>
    public final void setRefreshLayout(SwipeRefreshLayout refreshLayout)
    {
        // The old layout is disabled and its listener removed before it is replaced, so it no
        // longer calls back into this table; the new one is enabled. Passing null only detaches.
        if (this.refreshLayout != null)
        {
            this.refreshLayout.setEnabled(false);
            this.refreshLayout.setOnRefreshListener(null);
            this.refreshLayout = null;
        }

        if (refreshLayout != null)
        {
            this.refreshLayout = refreshLayout;
            this.refreshLayout.setEnabled(true);
            this.refreshLayout.setOnRefreshListener(new RefreshListener(4000, this));
        }
    }

    /// <summary>
    /// show or hide the refreshing indicator
    /// </summary>
    public final void setRefreshing(boolean refreshing)
    {
        // Does nothing when no refresh layout is attached.
        if (this.refreshLayout != null)
            this.refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Each section takes one item for its header, followed by its rows. A header gives row -1.
     * With no sectionAdapter, or zero sections, the result is section -1 and row itemPos. A null
     * view throws.
     */
    public static TableIndexPath toSectionRow(UITableView view, int itemPos)
    {
        if (view.sectionAdapter == null)
            return new TableIndexPath(-1, itemPos);

        int row = itemPos;
        int section = -1;

        // divide the items into related sections due to each section definition into rows
        int sectionCnt = view.sectionAdapter.getSectionCount();
        if (sectionCnt > 0)
        {
            if (sectionCnt == 1)
            {
                // only one section, all item matched
                section = 0;
                // With a single section, position 0 is the header and position 3 is row 2.
                row = (itemPos > 0) ? itemPos - 1 : -1;
            }
            else
            {
                int pos = 0;
                // check the matched section via matching the accumulated row position + the sum of rows in the sections over
                for (int secPos = 0; secPos < sectionCnt; secPos++)
                {
                    // the item is the section header itself
                    if (pos == itemPos)
                    {
                        section = secPos;
                        row = -1;
                        break;
                    }
                    pos++;

                    // With row counts 2 and 3, positions 0 and 3 are headers. For itemPos 5,
                    // pos reaches 7 in section 1, so the row is 5 - (7 - 3) = 1.
                    int rowcnt = view.sectionAdapter.getRowCount(secPos);
                    pos += rowcnt;

                    // fall into the section
                    if (itemPos < pos)
                    {
                        section = secPos;
                        row = itemPos - (pos - rowcnt);
                        break;
                    }
                }
            }
        }
        // A position past the last section leaves section -1 and row itemPos.
        return new TableIndexPath(section, row);
    }
}
