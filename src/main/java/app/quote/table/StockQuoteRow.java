/*
 * Table row that shows one stock's quote fields and redraws single cells as its bound DataContext
 * reports changes. The constructor fixes the columns list, which is both the set of fields
 * registered through setSubscription and the set that refresh walks. createCell stores each
 * created cell in the shared StockRowViews holder, keyed by the field's ordinal. updateField later
 * formats the matching DataContext values into those stored views. onFieldChanged forwards one
 * field at a time, while refresh rewrites every column with animation switched off.
 */
package app.quote.table;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.ThemeColor;

import app.quote.StockRowViews;

import app.quote.ui2.StockNameView;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.MarketType;
import fieldCore.ThemeType;
import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import i18n.Language;

import quoteModel.DataContext;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import java.util.ArrayList;
import java.util.Locale;

public final class StockQuoteRow extends BaseRowView implements DataObserver {

	/**
	 * Holds the bound quote, or null when the row is unbound; change it only through
	 * setSubscription so the observer registration stays in step.
	 */
	public DataContext subscription = null;

	/**
	 * This same list is passed to addObserver, so a field left out here is neither observed nor
	 * rewritten by refresh.
	 */
	public final ArrayList<QuoteField> columns = new ArrayList<QuoteField>();

	public final StockRowViews holder = new StockRowViews();

	public StockQuoteRow(Activity context, ViewGroup parent) {
		super(context, parent);

		// Layout type 3 uses a fixed row height of 40 and a single text line.
		if (appContext.layoutType == 3) {
			rowHeight = 40;
			maxLines = 1;
		}

		columns.clear();

		columns.add(QuoteField.Symbol);
		columns.add(QuoteField.LongName);

		columns.add(QuoteField.Nominal);
		columns.add(QuoteField.PrevClose);
		columns.add(QuoteField.Volume);
		columns.add(QuoteField.Value);
		columns.add(QuoteField.Open);
		columns.add(QuoteField.High);
		columns.add(QuoteField.Low);
		// VN-market rows add four extra columns; every other market adds only the fund-flow
		// column.
		if (appContext.market == MarketType.VN) {
			columns.add(QuoteField.IndexType);
			columns.add(QuoteField.FlagCE_FL);
			columns.add(QuoteField.RelVol);
			columns.add(QuoteField.PctFluct);
		} else {
			columns.add(QuoteField.AFEFundFlow);

		}
	}

	@Override
	public final void finalize() throws Throwable {
		// Calls removeObserver on any bound quote before the base finalizer runs.
		setSubscription(null, false);
		super.finalize();
	}

	@Override
	public final View createCell(int rowPos, ColumnSpec col) {
		// The base class builds the default cell; only the name case below may replace it.
		View cell = super.createCell(rowPos, col);

		final StockRowViews rowViews = this.holder;

		// cases are ordinals of the column's field
		switch (col.field.ordinal()) {
		// For a name cell, a StockNameView replaces the base cell and holds both the code and the
		// name. updateField then writes into its subviews instead of the symbol and longName
		// cells.
		case 194:
			if (col.cellType == ColumnSpec.NAME_CELL) {
				cell = new StockNameView(activity);
				rowViews.nameView = (StockNameView) cell;
			} else {
				rowViews.longName = (TextView) cell;
			}
			break;

		case 190:
			rowViews.symbol = (TextView) cell;
			// The symbol text is tinted once, at creation, with the caption colour.
			rowViews.symbol.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
			break;

		case 229:
			rowViews.nominal = (TextView) cell;
			break;

		case 232:
			rowViews.netChange = (TextView) cell;
			break;

		case 233:
			rowViews.pctChange = (TextView) cell;
			break;

		case 146:
			rowViews.index = (TextView) cell;
			if (rowViews.index != null) {
				// HK rows get a blank-circle background behind the index cell; applyTheme repeats
				// this so it follows theme changes.
				if (appContext.market == MarketType.HK) {
					rowViews.index.setBackgroundResource(UiUtil
							.getDrawable(ThemeColor.DRAW_TR_BLANK_CIRCLE));
				}
			}
			break;

		case 242:
			rowViews.open = (TextView) cell;
			break;

		case 243:
			rowViews.high = (TextView) cell;
			break;

		case 247:
			rowViews.low = (TextView) cell;
			break;

		case 294:
			rowViews.pctFluct = (TextView) cell;
			break;

		case 251:
			rowViews.volume = (TextView) cell;
			break;

		case 257:
			rowViews.value = (TextView) cell;
			break;

		case 376:
			rowViews.indexType = (ImageView) cell;
			break;

		case 274:
			rowViews.foreignBuy = (TextView) cell;
			break;

		case 276:
			rowViews.foreignSell = (TextView) cell;
			break;

		case 318:
			rowViews.relVol = (TextView) cell;
			break;

		case 383:
			rowViews.fundFlow = (TextView) cell;
			break;

		default:
			break;
		}

		return cell;
	}

	@Override
	public final void applyTheme(ThemeType theme) {
		super.applyTheme(theme);

		if (this.holder == null)
			return;

		if (this.holder.index != null) {
			if (appContext.market == MarketType.HK) {
				this.holder.index.setBackgroundResource(UiUtil
						.getDrawable(ThemeColor.DRAW_TR_BLANK_CIRCLE));
			}
		}

		if (this.holder.nameView != null) {
			// Restyles the code and name subviews; the refresh that follows rewrites every value
			// under the new theme.
			final StockNameView nameView = (StockNameView) this.holder.nameView;
			StyleApplier.apply(nameView.nameViews.codeView,
					StyleKind.StyleDefCap, null, false);
			StyleApplier.apply(nameView.nameViews.nameView,
					StyleKind.StyleVal, null, false);

		}

		refresh();

	}

	@Override
	public final void refresh() {
		// With no subscription, a DataContext built from an empty code is used, because
		// updateField returns early on a null item.
		DataContext src = (this.subscription != null) ? this.subscription
				: new DataContext("");

		// Animation is off during the full rewrite so only later single-field changes animate, and
		// it is switched back on afterwards.
		animate = false;

		for (QuoteField field : columns) {
			updateField(field, src);
		}

		animate = true;

	}

	@Override
	public final void applyLanguage(Language lang) {
		// Only the long name depends on language; when the row is unbound, updateField returns at
		// once.
		updateField(QuoteField.LongName, this.subscription);
	}

	public final void setSubscription(DataContext item, boolean update) {
		// The old registration is always removed first, so passing the same item again removes it
		// and then adds it back.
		if (this.subscription != null) {
			this.subscription.removeObserver(this);
			this.subscription = null;
		}

		if (item != null) {
			this.subscription = item;
			this.subscription.addObserver(this, columns);
		}

		if (update)
			redraw();
	}

	@Override
	public final void onFieldChanged(DataSource item, QuoteField field) {
		// Notifications from sources other than a DataContext are ignored.
		if (item instanceof DataContext) {
			DataContext quote = (DataContext) item;
			updateField(field, quote);
		}
	}

	public final void updateField(QuoteField field, DataContext item) {

		// A None field or a null item does nothing. The ordinals below match those used in
		// createCell.
		if (holder == null || item == null || field == QuoteField.None)
			return;

		String txt;

		// cases are ordinals of the quote field
		switch (field.ordinal()) {
		case 190: {
			// Writes to the name view's code subview when one exists, and otherwise to the plain
			// symbol cell.
			TextView tv = (this.holder.nameView != null) ? ((StockNameView) this.holder.nameView).nameViews.codeView
					: this.holder.symbol;
			txt = Formatter.format(FormatType.FormatSymbol, item.symbol);

			setCellText(tv, txt);

			tv = this.holder.index;
			// The index cell shows the 1-based row position; for example, rowPosition 0 shows "1".
			// Locale.US keeps the digits ASCII.
			txt = String.format(Locale.US, "%d", rowPosition + 1);
			setCellText(tv, txt);
			break;
		}
		case 194: {
			TextView tv = (this.holder.nameView != null) ? ((StockNameView) this.holder.nameView).nameViews.nameView
					: this.holder.longName;
			final String longName = item.getLongName(this.appContext.language);
			setCellText(tv, longName);
			break;
		}

		// Either ordinal rewrites the whole price group: the heatmap from pctChange, then price,
		// net change and percent change. All three take netChange as their style value, and only
		// the price animates.
		case 229:
		case 230: {
			setCellStyle(this.cellStyles.heatmapView, StyleKind.StyleHeatmap10,
					item.pctChange);

			txt = Formatter.format(FormatType.TablePrice, item.nominal,
					Integer.MIN_VALUE);
			StyleKind styleKind = StyleKind.StyleVal;
			setValueText(this.holder.nominal, txt, styleKind, item.netChange, this.animate);

			txt = Formatter.format(FormatType.NetChg, item.netChange, Integer.MIN_VALUE);
			styleKind = StyleKind.StyleUpDown;
			setValueText(this.holder.netChange, txt, styleKind, item.netChange, false);

			txt = Formatter.format(FormatType.PctChg, item.pctChange,
					Integer.MIN_VALUE);
			styleKind = StyleKind.StyleUpDown;
			setValueText(this.holder.pctChange, txt, styleKind, item.netChange, false);
			break;
		}

		case 251: {
			txt = Formatter.format(FormatType.Volume, item.volume,
					Integer.MIN_VALUE);
			setValueText(this.holder.volume, txt, StyleKind.StyleVal, null, animate);
			break;
		}

		case 257: {
			txt = Formatter.format(FormatType.Turnover, item.turnover,
					Integer.MIN_VALUE);
			setValueText(this.holder.value, txt, StyleKind.StyleVal, null, animate);
			break;
		}

		case 294:
			txt = Formatter.format(FormatType.PFluct, item.pctFluct,
					Integer.MIN_VALUE);
			setCellText(this.holder.pctFluct, txt);
			// falls through: the open cell is refreshed as well

		case 242:
			// Open, high and low each pass their own flag as the style value, with no animation.
			txt = Formatter.format(FormatType.Open, item.open,
					Integer.MIN_VALUE);
			setValueText(this.holder.open, txt, StyleKind.FlagOpen,
					item.openFlag, false);
			break;

		case 243:
			txt = Formatter.format(FormatType.High, item.high,
					Integer.MIN_VALUE);
			setValueText(this.holder.high, txt, StyleKind.FlagHigh,
					item.highFlag, false);
			break;

		case 247:
			txt = Formatter.format(FormatType.Low, item.low,
					Integer.MIN_VALUE);
			setValueText(this.holder.low, txt, StyleKind.FlagLow,
					item.lowFlag, false);
			break;

		case 376: {
			// The index-type image cell is styled from indexType; it has no text.
			setCellStyle(this.holder.indexType, StyleKind.IndexType,
					item.indexType);
			break;
		}

		case 318:

			txt = Formatter.format(FormatType.RelVol, item.relVol,
					Integer.MIN_VALUE);
			setCellText(this.holder.relVol, txt);
			break;
		case 383:

			txt = Formatter.format(FormatType.FormatAFEFF,
					item.afeFundFlow, Integer.MIN_VALUE);

			setValueText(this.holder.fundFlow, txt, StyleKind.StyleUpDown,
					item.afeFundFlow, false);
			break;

		case 430: {
			// The CE/FL flag is written to the shared flagView in cellStyles, not to a holder
			// cell.
			setCellStyle(this.cellStyles.flagView,
					StyleKind.CE_FL, item.ceFl);
			break;
		}
		case 274: {
			// Foreign buy and sell volumes are plain text with no style value.
			txt = Formatter.format(FormatType.FBuyVol,
					item.fBuyVol, Integer.MIN_VALUE);
			setCellText(this.holder.foreignBuy, txt);
			break;
		}

		case 276: {
			txt = Formatter.format(FormatType.FSellVol,
					item.fSellVol, Integer.MIN_VALUE);
			setCellText(this.holder.foreignSell, txt);
			break;
		}
		default:
			break;

		}

	}
}
