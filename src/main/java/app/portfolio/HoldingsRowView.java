/*
 * Renders one holdings row whose cells show quantities, prices and profit figures from a
 * QuoteSnapshot, and bid/ask values from a DataContext. The constructor lists the fields watched
 * on each source. createCell stores each created cell in a HoldingRowViews slot and wires the buy,
 * sell and detail buttons. setSources swaps the watched sources; change notifications are then
 * routed to bindQuote or bindIndex by source type. refresh rebinds every listed field, and uses
 * new placeholder sources when none is set.
 */
package app.portfolio;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import holding.QuoteSnapshot;
import app.login.ButtonDrawableId;
import app.login.LabelId;
import app.login.ThemeColor;

import dataCore.DataObserver;
import dataCore.DataSource;

import updates.QuoteUpdateTask;

import fieldCore.ThemeType;
import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import market.Market;

import views.HoldingRowViews;

import i18n.Language;

import quoteModel.DataContext;

import java.util.ArrayList;

public final class HoldingsRowView
extends BaseRowView
implements DataObserver
{
	public HoldingsRowView(final Activity activity, final ViewGroup parent)
	{
		super(activity, parent);
		
		// Layout mode 3 overrides the base row height to 40 and uses a single column.
		if (this.appContext.layoutMode == 3)
		{
			this.rowHeight = 40;
			this.columnCount = 1;
		}
		
		// The list is cleared before filling, so the constructor defines the whole set. setSources
		// hands it to addObserver, and refresh binds in this order.
		this.summaryFields.clear();
		this.summaryFields.add(QuoteField.StockCode);
		
		this.summaryFields.add(QuoteField.AvailQty);
		this.summaryFields.add(QuoteField.ReceivingQty);
		this.summaryFields.add(QuoteField.OnHoldQty);
		
		this.summaryFields.add(QuoteField.MarketPrice);
		this.summaryFields.add(QuoteField.MarketValue);
		this.summaryFields.add(QuoteField.PriceChgFlag);
		
		this.summaryFields.add(QuoteField.UnrealizedPL);
		this.summaryFields.add(QuoteField.UnrealizedPLPct);
		this.summaryFields.add(QuoteField.Weight);
		
		this.summaryFields.add(QuoteField.AvgBoughtPrice);
		
		// Fields watched on the index source; refresh binds them after the quote fields.
		this.indexFields.clear();
		this.indexFields.add(QuoteField.IndexType);
		this.indexFields.add(QuoteField.BidPrice);
		this.indexFields.add(QuoteField.AskPrice);
	}
	
	/**
	 * Cell slots filled by createCell; a slot whose column is never created stays null.
	 */
	public final HoldingRowViews views = new HoldingRowViews();
	public final ArrayList<QuoteField> summaryFields = new ArrayList<QuoteField>();
	public final ArrayList<QuoteField> indexFields = new ArrayList<QuoteField>();
	/**
	 * Change these only through setSources, which detaches the previous observer registration.
	 */
	public QuoteSnapshot quoteSource = null;
	public DataContext indexSource = null;
	
	// /////////////////////////////////////////////////////
	
	@Override
	public final View createCell(final int id, final ColumnSpec columnSpec)
	{
		// The base class builds the cell; the switch records it in its slot and, for the three
		// button columns, also styles it and attaches a listener.
		final View view = super.createCell(id, columnSpec);
		
		// cases are QuoteField ordinals
		switch (columnSpec.field.ordinal())
		{
			case 527:
				this.views.stockCode = (TextView) view;
				break;
			case 541:
				this.views.marketPrice = (TextView) view;
				break;
			case 376:
				this.views.icon = (ImageView) view;
				break;
			case 260:
				this.views.bidPrice = (TextView) view;
				break;
			case 261:
				this.views.askPrice = (TextView) view;
				break;
			case 540:
				this.views.onHoldQty = (TextView) view;
				break;
			case 537:
				this.views.availQty = (TextView) view;
				break;
			case 539:
				this.views.receivingQty = (TextView) view;
				break;
			case 543:
				this.views.unrealizedPL = (TextView) view;
				break;
			case 548:
				this.views.avgBoughtPrice = (TextView) view;
				break;
			case 544:
				this.views.unrealizedPLPct = (TextView) view;
				break;
			case 545:
				this.views.weight = (TextView) view;
				break;
			case 873:
				this.views.marketValue = (TextView) view;
				break;
			case 571:
			{
				final Button button = (Button) view;
				button.setText(LabelId.BTN_BUY);
				button.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_BUY));
				button.setBackgroundResource(ButtonDrawableId.btn_table_buy);
				// TradeClickListener gets this row and an action code: 1 here, 2 for sell and 0
				// for the detail button.
				button.setOnClickListener(new TradeClickListener(this, 1));
				this.views.buyButton = button;
				break;
			}
			case 572:
			{
				final Button button = (Button) view;
				button.setText(LabelId.BTN_SELL);
				button.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_SELL));
				button.setBackgroundResource(ButtonDrawableId.btn_table_sell);
				button.setOnClickListener(new TradeClickListener(this, 2));
				this.views.sellButton = button;
				break;
			}
			case 573:
			{
				// Cast to ImageButton but stored as ImageView; wiring is skipped when the base
				// returned no view.
				final ImageView detail = (ImageButton) view;
				this.views.detailButton = detail;
				
				if (detail != null)
				{
					detail.setImageResource(ButtonDrawableId.btn_ob_detail);
					this.views.detailButton.setOnClickListener(new TradeClickListener(this, 0));
				}
				
				break;
			}
			default:
				break;
		}
		
		return view;
	}
	
	// ///////////////////////////////////////////
	
	@Override
	public final void finalize() throws Throwable
	{
		// Detaches from both sources with refresh false, so nothing is redrawn during collection.
		this.setSources(null, null, false);
		super.finalize();
	}
	
	@Override
	public final void refresh()
	{
		// Without a source, a new placeholder snapshot is bound, so every cell is still written
		// instead of being skipped by bindQuote's null check.
		QuoteSnapshot quotes = this.quoteSource;
		
		if (quotes == null)
		{
			quotes = new QuoteSnapshot("", "");
		}
		
		for (final QuoteField field : this.summaryFields)
		{
			bindQuote(field, quotes);
		}
		
		// Same fallback for the index source, so index cells are also rewritten.
		DataContext indices = this.indexSource;
		
		if (indices == null)
		{
			indices = new DataContext("");
		}
		
		for (final QuoteField field : this.indexFields)
		{
			bindIndex(field, indices);
		}
	}
	
	@Override
	public final void applyLanguage(final Language lang)
	{
		// Only the button captions depend on language; they are reset from their label ids.
		if (this.views.buyButton != null)
		{
			((Button) this.views.buyButton).setText(LabelId.BTN_BUY);
		}
		if (this.views.sellButton != null)
		{
			((Button) this.views.sellButton).setText(LabelId.BTN_SELL);
		}
	}
	
	@Override
	public final void applyTheme(final ThemeType theme)
	{
		super.applyTheme(theme);

		if (this.views.buyButton != null)
		{
			((Button) this.views.buyButton).setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_BUY));
		}
		if (this.views.sellButton != null)
		{
			((Button) this.views.sellButton).setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_SELL));
		}

		// These two fields are rebound after the colour change; with no quote source set, both
		// calls return at once.
		this.bindQuote(QuoteField.PriceChgFlag, this.quoteSource);
		this.bindQuote(QuoteField.UnrealizedPL, this.quoteSource);
	}
	
	/**
	 * Each old source is unregistered before its replacement is registered; passing null detaches
	 * that source without replacing it.
	 */
	public final void setSources(final QuoteSnapshot quotes,
							final DataContext indices, final boolean refresh)
	{
		// clear existing sources
		if (this.quoteSource != null)
		{
			this.quoteSource.removeObserver(this);
			this.quoteSource = null;
		}
		
		if (quotes != null)
		{
			this.quoteSource = quotes;
			quotes.addObserver(this, this.summaryFields);
		}
		
		// clear existing sources
		if (this.indexSource != null)
		{
			this.indexSource.removeObserver(this);
			this.indexSource = null;
		}
		
		if (indices != null)
		{
			this.indexSource = indices;
			indices.addObserver(this, this.indexFields);
		}
		
		// Redraws only on request, which lets callers such as finalize swap sources without
		// touching the views.
		if (refresh)
		{
			this.redraw();
		}
	}
	
	// //////////////////////////////////////
	
	@Override
	public final void onFieldChanged(final DataSource source, final QuoteField field)
	{
		// Dispatch goes by the runtime type of the notifying source.
		if (source instanceof QuoteSnapshot)
		{
			this.bindQuote(field, (QuoteSnapshot) source);
		}
		else if (source instanceof DataContext)
		{
			this.bindIndex(field, (DataContext) source);
		}
		else if (source instanceof Market)
		{
			// A market notification only matters for the current index source's market, and then
			// rebinds the two AT flag fields.
			final Market market = (Market) source;
			
			if (this.indexSource != null
					&& this.indexSource.marketId == market.marketId)
			{
				this.bindIndex(QuoteField.ATFlagBid, this.indexSource);
				this.bindIndex(QuoteField.ATFlagAsk, this.indexSource);
			}
		}
	}
	
	public final void bindQuote(final QuoteField field,
			final QuoteSnapshot quoteSource)
	{
		if (quoteSource == null || field == QuoteField.None)
		{
			return;
		}
		
		// Always false, so every value cell this method writes uses non-update mode.
		final boolean updateMode = false;
		
		// cases are QuoteField ordinals
		switch (field.ordinal())
		{
			case 527:
				this.setCellText(this.views.stockCode, quoteSource.stockCode);
				break;
			// Both ordinals write to the market price cell.
			case 541:
			case 542:
			{
				this.setValueText(this.views.marketPrice, Formatter.format(
											FormatType.MarketPrice, quoteSource.marketPrice,
											Integer.MIN_VALUE),
						StyleKind.StyleUpDown, quoteSource.marketPriceValue, updateMode);
				break;
			}
			case 540:
				this.setCellText(this.views.onHoldQty, Formatter.format(
						FormatType.FormatQty, quoteSource.onHoldQty, Integer.MIN_VALUE));
				break;
			case 537:
				this.setCellText(this.views.availQty, Formatter.format(
						FormatType.FormatQty, quoteSource.availQty, Integer.MIN_VALUE));
				break;
			case 539:
				this.setCellText(this.views.receivingQty, Formatter.format(
						FormatType.FormatQty, quoteSource.receivingQty, Integer.MIN_VALUE));
				break;
			// Profit and market value pass their raw numbers with StyleDownOnly, while market
			// price uses StyleUpDown with marketPriceValue.
			case 543:
				this.setValueText(this.views.unrealizedPL, Formatter.format(FormatType.UnrealizedPL,
						quoteSource.unrealizedPL, Integer.MIN_VALUE), StyleKind.StyleDownOnly,
						quoteSource.unrealizedPL, updateMode);
				break;
			case 548:
				this.setCellText(this.views.avgBoughtPrice, Formatter.format(
						FormatType.AvgBoughtPrice, quoteSource.avgBoughtPrice, Integer.MIN_VALUE));
				break;
			case 544:
				this.setCellText(this.views.unrealizedPLPct, Formatter.format(
						FormatType.UnrealizedPLPct, quoteSource.unrealizedPLPct, Integer.MIN_VALUE));
				break;
			case 545:
				this.setCellText(this.views.weight, Formatter.format(
						FormatType.Weight, quoteSource.weight, Integer.MIN_VALUE));
				break;
			case 873:
				this.setValueText(this.views.marketValue, Formatter.format(
						FormatType.Turnover, quoteSource.marketValue, Integer.MIN_VALUE),
						StyleKind.StyleDownOnly, quoteSource.marketValue, updateMode);
				break;
			default:
				break;
		}
	}
	
	public final void bindIndex(final QuoteField field, final DataContext indexSource)
	{
		if (indexSource == null || field == QuoteField.None)
		{
			return;
		}
		
		// Bid/ask cases fill valueStr and view and apply them together after the switch; the other
		// cases write their own output and return.
		String valueStr = "";
		TextView view = null;
		
		// cases are QuoteField ordinals
		switch (field.ordinal())
		{
			// Writes the text directly and returns, skipping the value styling at the end.
			case 194:
				this.setCellText(this.views.indexType, indexSource.indexType.toString());
				return;
			case 260:
				// When the side is halted, the cell shows Formatter.formatStatus for the market
				// instead of a price.
				valueStr = indexSource.bidHalted ?
						Formatter.formatStatus(indexSource.marketId) :
							Formatter.format(FormatType.TablePrice, indexSource.bidPrice, Integer.MIN_VALUE);
				view = this.views.bidPrice;
				break;
			case 261:
				valueStr = indexSource.askHalted ?
						Formatter.formatStatus(indexSource.marketId) :
							Formatter.format(FormatType.TablePrice, indexSource.askPrice, Integer.MIN_VALUE);
				view = this.views.askPrice;
				break;
			// Two more ordinals repeat the bid and ask formatting into the same two cells.
			case 401:
				valueStr = indexSource.bidHalted ?
						Formatter.formatStatus(indexSource.marketId) :
							Formatter.format(FormatType.TablePrice, indexSource.bidPrice, Integer.MIN_VALUE);
				view = this.views.bidPrice;
				break;
			case 402:
				valueStr = indexSource.askHalted ?
						Formatter.formatStatus(indexSource.marketId) :
							Formatter.format(FormatType.TablePrice, indexSource.askPrice, Integer.MIN_VALUE);
				view = this.views.askPrice;
				break;
			case 376:
				// This field posts a QuoteUpdateTask with code 12 to the owner instead of setting
				// text.
				UiUtil.post(new QuoteUpdateTask
					(this, 12, indexSource), this.owner);
				return;
			default:
				return;
		}
		
		// Uses the inherited updateMode field, unlike bindQuote, which always passes false.
		this.setValueText(view, valueStr, StyleKind.StyleVal, null, this.updateMode);
	}
}
