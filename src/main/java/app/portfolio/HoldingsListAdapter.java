/*
 * Feeds an expandable list of cash and holding rows to a custom list view, with behaviour chosen
 * by mode. Mode 0 counts only the groups in rows, though its group views still check headers at
 * the same position. Any other mode lists header groups first and row groups after them. A group
 * position below headers.size() indexes headers; later positions index rows at groupPos -
 * headers.size(). In each group, entry 0 feeds the group view and entries 1 onward become
 * children, so child counts subtract one and child lookups add one. The public fields start empty,
 * null or zero, and no method here fills them.
 */
package app.portfolio;

import a5.ClickListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import app.holding.HoldingModel;
import app.holding.PortfolioModel;
import app.holding.SummaryModel;
import app.login.ThemeColor;

import com.taltelin.mobilecore.customctrl.CustListView;

import dataCore.DataSource;

import fieldCore.QuoteField;

import formatUtils.UiUtil;

import tasks.BindTask;

import textutil.StringUtils;

import cashholding.CashHoldingEntry;
import cashholding.CashHoldingItemRow;
import ui.cashholding.CashHoldingRow;

import java.util.ArrayList;

public final class HoldingsListAdapter
extends ClickListener
{
	/**
	 * 0 selects the rows-only list; any other value selects headers followed by rows.
	 */
	public final int mode;
	
	public HoldingsListAdapter(final Activity activity, final CustListView listView,
			final int mode)
	{
		super(activity, listView);
		this.mode = mode;
	}
	
	/** Groups listed first; entry 0 of each group is its header. */
	public final ArrayList<ArrayList<CashHoldingEntry>> headers =
		new ArrayList<ArrayList<CashHoldingEntry>>();
	/** Groups listed after the header groups. */
	public final ArrayList<ArrayList<CashHoldingEntry>> rows =
		new ArrayList<ArrayList<CashHoldingEntry>>();
	/**
	 * Bound to header-group rows outside mode 0; mode 0 group views bind null instead.
	 */
	public HoldingModel holdingSource = null;
	/**
	 * Cast to SummaryModel in mode 0 and to PortfolioModel for row-group children otherwise, so
	 * its runtime type has to match the mode.
	 */
	public DataSource quoteSource = null;
	/**
	 * Returned by getCount in both modes unchanged.
	 */
	public int count = 0;
	
	/**
	 * Type getItemViewType gives a non-first entry of a group in mode 0.
	 */
	private static final int TYPE_DETAIL = 2;
	
	// //////////////////////////////////////////////////////////////////////////
	// expandable list implementation
	
	@Override
	public final View getGroupView(final int groupPos, View convertView, final ViewGroup parent)
	{
		// Both branches build the same view; the only difference is the source handed to bind.
		switch (this.mode)
		{
			case 0:
			{
				final int colorHeader = UiUtil.getColor(ThemeColor.BGCOLOR_HEADER_SUB);
				final int colorTransparant = UiUtil.getColor(ThemeColor.TRANSPARANT);
				final int colorSeparator = UiUtil.getColor(ThemeColor.BGCOLOR_PANEL_SEP);
				
				// Becomes TRUE once a labelled header row is produced; otherwise a plain spacer is
				// built below.
				Boolean headerShown = Boolean.FALSE;
				
				if (groupPos < this.headers.size())
				{
					ArrayList<CashHoldingEntry> entries = this.headers.get(groupPos);
					
					CashHoldingEntry entry = null;
					
					// A null or empty group leaves entry null and falls through to the spacer.
					if (entries != null && entries.size() > 0)
					{
						entry = entries.get(0);
					}
					
					if (entry != null)
					{
						final String key = entry.label;
						final QuoteField field = entry.field;
						
						// A header needs a label or a real field; an empty label with
						// QuoteField.None yields the spacer instead.
						if (!StringUtils.isEmpty(key) || field != QuoteField.None)
						{
							// Reuses the row object stored as the recycled view's tag, so that tag
							// must be a CashHoldingItemRow or null.
							CashHoldingItemRow view =
								(convertView != null) ?
									(CashHoldingItemRow) convertView.getTag() : null;
							
							if (view == null)
							{
								view = new CashHoldingItemRow(activity, parent);
							}
							
							// The row is bound now and a BindTask is also posted to its owner, so
							// the binding runs a second time later.
							view.setup();
							view.bind(null, key, field, true);
							UiUtil.post(new BindTask(3, view), view.owner);
							convertView = view.rowViews.root;
							headerShown = Boolean.TRUE;
						}
					}
				}
				
				if (!headerShown)
				{
					AbsListView.LayoutParams params = null;
					// Spacer styling, traced with 2 header groups: group 0 is transparent and 0
					// high; group 1 gets the header colour and is 10dp; group 2, the first after
					// the headers, is transparent with a 1dp separator; groups 3 on are
					// transparent with no line.
					final boolean topBgColor = groupPos >= this.headers.size();
					final boolean bottomSepColor = (groupPos - this.headers.size()) == 0;
					final boolean topHasHeader = (groupPos == 0);
					final boolean bottomHasHeader = (this.headers.size() > 0);
					final int bgcolor = topHasHeader || topBgColor ? colorTransparant : colorHeader;
					// Integer.MIN_VALUE stands for no separator and is tested before the line is
					// added.
					final int lineColor = !bottomSepColor || !bottomHasHeader ? Integer.MIN_VALUE
							: colorSeparator;
					// Spacers are always built fresh; the recycled convertView is not reused here.
					final RelativeLayout convertViewGroup = new RelativeLayout(activity);
					convertView = convertViewGroup;
					
					if (bgcolor != Integer.MIN_VALUE)
					{
						convertViewGroup.setBackgroundColor(bgcolor);
					}
					
					// Group 0 collapses to zero height; every other spacer is 10dp, converted to
					// pixels.
					final int height = topHasHeader ? 0 : 10;
					params =
						new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.appContext
							.dp(height));
					convertView.setLayoutParams(params);
					
					// The separator is a 1dp full-width child inside the spacer.
					if (lineColor != Integer.MIN_VALUE)
					{
						final RelativeLayout separator = new RelativeLayout(activity);
						separator.setBackgroundColor(lineColor);
						params =
							new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.appContext
								.dp(1));
						separator.setLayoutParams(params);
						convertViewGroup.addView(separator);
					}
				}
				
				return convertView;
			}
			default:
			{
				final int colorHeader = UiUtil.getColor(ThemeColor.BGCOLOR_HEADER_SUB);
				final int colorTransparant = UiUtil.getColor(ThemeColor.TRANSPARANT);
				final int colorSeparator = UiUtil.getColor(ThemeColor.BGCOLOR_PANEL_SEP);
				
				Boolean headerShown = Boolean.FALSE;
				
				if (groupPos < this.headers.size())
				{
					ArrayList<CashHoldingEntry> entries = this.headers.get(groupPos);
					
					CashHoldingEntry entry = null;
					
					if (entries != null && entries.size() > 0)
					{
						entry = entries.get(0);
					}
					
					if (entry != null)
					{
						final String key = entry.label;
						final QuoteField field = entry.field;
						
						if (!StringUtils.isEmpty(key) || field != QuoteField.None)
						{
							CashHoldingItemRow view =
								(convertView != null) ?
									(CashHoldingItemRow) convertView.getTag() : null;
							
							if (view == null)
							{
								view = new CashHoldingItemRow(activity, parent);
							}
							
							view.setup();
							// This is the one place where the branch differs from mode 0: the
							// header binds holdingSource instead of null.
							view.bind(this.holdingSource, key, field, true);
							UiUtil.post(new BindTask(3, view), view.owner);
							convertView = view.rowViews.root;
							headerShown = Boolean.TRUE;
						}
					}
				}
				
				if (!headerShown)
				{
					AbsListView.LayoutParams params = null;
					final boolean topBgColor = groupPos >= this.headers.size();
					final boolean bottomSepColor = (groupPos - this.headers.size()) == 0;
					final boolean topHasHeader = (groupPos == 0);
					final boolean bottomHasHeader = (this.headers.size() > 0);
					final int bgcolor = topHasHeader || topBgColor ? colorTransparant : colorHeader;
					final int lineColor = !bottomSepColor || !bottomHasHeader ? Integer.MIN_VALUE
							: colorSeparator;
					final RelativeLayout convertViewGroup = new RelativeLayout(activity);
					convertView = convertViewGroup;
					
					if (bgcolor != Integer.MIN_VALUE)
					{
						convertViewGroup.setBackgroundColor(bgcolor);
					}
					
					final int height = topHasHeader ? 0 : 10;
					params =
						new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.appContext
							.dp(height));
					convertView.setLayoutParams(params);
					
					if (lineColor != Integer.MIN_VALUE)
					{
						final RelativeLayout separator = new RelativeLayout(activity);
						separator.setBackgroundColor(lineColor);
						params =
							new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.appContext
								.dp(1));
						separator.setLayoutParams(params);
						convertViewGroup.addView(separator);
					}
				}
				
				return convertView;
			}
		}
	}
	
	@Override
	public final int getChildCount (final int groupPos)
	{
		switch (this.mode)
		{
			case 0:
			{
				// Mode 0 reads only rows, and entry 0 is the group view. A group of 4 entries has
				// 3 children; a null or empty group has none.
				if (groupPos >= 0 && groupPos < this.rows.size())
				{
					final ArrayList<CashHoldingEntry> cashHoldingRows = this.rows.get(groupPos);
					
					if (cashHoldingRows != null && cashHoldingRows.size() > 0)
					{
						return cashHoldingRows.size() - 1;
					}
				}
				return 0;
			}
			default:
			{
				if (groupPos >= 0)
				{
					if (groupPos < (this.headers.size() + this.rows.size()))
					{
						// Sums children from headers at groupPos and from rows at groupPos -
						// headers.size(). The two ranges never overlap, so at most one adds
						// anything.
						int count = 0;
						
						if (groupPos < this.headers.size())
						{
							final ArrayList<CashHoldingEntry> cashPositionRows = this.headers.get(groupPos);
							
							if (cashPositionRows != null && cashPositionRows.size() > 0)
							{
								count += cashPositionRows.size() - 1;
							}
						}
						
						// For example, with 2 headers, group 3 gives detailIndex 1 and reads
						// rows.get(1); groups 0 and 1 give negative indices and skip this block.
						int detailIndex = groupPos - this.headers.size();
						
						if (detailIndex >= 0 && detailIndex < this.rows.size())
						{
							final ArrayList<CashHoldingEntry> cashPositionRows = this.rows.get(detailIndex);
							
							if (cashPositionRows != null && cashPositionRows.size() > 0)
							{
								count += cashPositionRows.size() - 1;
							}
						}
						
						return count;
					}
				}
				
				return 0;
			}
		}
	}
	
	@Override
	public final View getChildView (final ViewGroup parent, View convertView, final int groupPos, final int childPos)
	{
		switch (this.mode)
		{
			case 0:
			{
				// Mode 0 indexes rows directly by groupPos, matching its getGroupCount.
				final ArrayList<CashHoldingEntry> cashHoldingRows = this.rows.get(groupPos);
				
				CashHoldingRow view =
					(convertView != null) ?
						(CashHoldingRow) convertView.getTag() : null;
				
				if (view == null)
				{
					view = new CashHoldingRow(activity, parent);
				}
				
				// Row style 2 is the same style used for row-group children in the other mode.
				view.setupRow(2);
				
				// set divider visibility
				final boolean hideSeparator = (childPos == 0);
				// Only the first child of a group hides its separator; later children show it.
				final View separator = view._rowViews.separator;
				
				if (separator != null)
				{
					separator.setVisibility(hideSeparator ? View.GONE : View.VISIBLE);
				}
				
				CashHoldingEntry entry = null;
				
				// The entry read is childPos + 1, past the group's own entry 0; with childPos
				// below getChildCount, that is size - 1, so the largest index read is size - 1.
				if (childPos >= 0 && cashHoldingRows != null && childPos < cashHoldingRows.size())
				{
					entry = cashHoldingRows.get(childPos + 1);
				}
				
				if (entry != null)
				{
					// quoteSource is cast to SummaryModel here, so in mode 0 it must be one or
					// null.
					view.bindSummary((SummaryModel) this.quoteSource, entry.label, entry.field, true);
				}
				
				view.applyColors(this.appContext.theme);
				return (ViewGroup) view._rowViews.rowView;
			}
			default:
			{
				// Splits the position. With 2 headers, group 1 reads headers.get(1) with row style
				// 1; group 4 reads rows.get(2) with row style 2.
				final boolean inDetails = (groupPos >= this.headers.size());
				final int listIndex = (inDetails ? groupPos - this.headers.size() : groupPos);
				
				final ArrayList<ArrayList<CashHoldingEntry>> container =
							(inDetails ? this.rows : this.headers);
				
				final ArrayList<CashHoldingEntry> cashHoldingRows = container.get(listIndex);
				
				CashHoldingRow view =
					(convertView != null) ?
						(CashHoldingRow) convertView.getTag() : null;
				
				if (view == null)
				{
					view = new CashHoldingRow(activity, parent);
				}
				
				view.setupRow(inDetails ? 2 : 1);
				
				// set divider visibility
				final boolean hideSeparator = (childPos == 0);
				final View separator = view._rowViews.separator;
				
				if (separator != null)
				{
					separator.setVisibility(hideSeparator ? View.GONE : View.VISIBLE);
				}
				
				CashHoldingEntry entry = null;
				
				if (childPos >= 0 && cashHoldingRows != null && childPos < cashHoldingRows.size())
				{
					entry = cashHoldingRows.get(childPos + 1);
				}
				
				if (entry != null)
				{
					final QuoteField field = entry.field;
					final String key = entry.label;
					
					// Row groups bind through the portfolio model, header groups through the
					// holding model.
					if (inDetails)
					{
						view.bindPortfolio((PortfolioModel) this.quoteSource, key, field, true);
					}
					else
					{
						view.bindHolding(this.holdingSource, key, field, true);
					}
					
				}
				
				view.applyColors(this.appContext.theme);
				return (ViewGroup) view._rowViews.rowView;
			}
		}
	}
	
	@Override
	public final int getGroupCount()
	{
		switch (this.mode)
		{
			case 0:
				return this.rows.size();
			default:
				// Header groups come first, then row groups, matching the index split in
				// getChildView.
				return this.headers.size() + this.rows.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}
	
	@Override
	public final int getCount()
	{
		// Neither mode derives this from the groups; it returns whatever was stored in count.
		switch (this.mode)
		{
			case 0:
				return this.count;
			default:
				return this.count;
		}
	}


	@Override
	public final int getViewTypeCount()
	{
		switch (this.mode)
		{
			case 0:
				return 1;
			default:
				return 3;
		}
	}

	@Override
	public final int getItemViewType(int position)
	{
		switch (this.mode)
		{
			case 0:
			{
				// Walks the groups, subtracting each group's size. With rows sized 3 and 2,
				// positions 1, 2 and 4 return TYPE_DETAIL; positions 0, 3 (each group's first
				// entry) and 5 or more return -1.
				if(position != 0 && this.rows.size() > 0)
				{
					for(ArrayList<CashHoldingEntry> item : this.rows)
					{
						if(position == 0)
						{
							return -1;
						}
						else if(position < item.size())
						{
							return TYPE_DETAIL;
						}
						
						position -= item.size();
					}
					
					return -1;
				}
				
				return -1;
			}
			default:
			{
				// Outside mode 0, every position reports -1.
				return -1;
			}
		}
	}

	@Override
	public final void recycleView(Object item)
	{
		switch (this.mode)
		{
			case 0:
			{
				// Unbinds a recycled row by binding a null source, an empty label and
				// QuoteField.None with the flag false.
				if(item instanceof CashHoldingRow)
				{
					((CashHoldingRow)item).bindSummary(null,
							"", QuoteField.None, false);
				}
				return;
			}
			default:
			{
				// Both bindings are cleared because a row may have served either a header group or
				// a row group.
				if(item instanceof CashHoldingRow)
				{
					((CashHoldingRow)item).bindHolding(null, "", QuoteField.None, false);
					((CashHoldingRow)item).bindPortfolio(null, "", QuoteField.None, false);
				}
				return;
			}
		}
	}
}
