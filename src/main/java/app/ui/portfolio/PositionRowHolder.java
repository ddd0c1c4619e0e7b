/*
 * Fills one table row's text views from an instrument (DataContext) and a StockPosition, and keeps
 * them current by registering the row as an observer of each. The bind methods swap the observed
 * object, build the list of fields to watch from isFutures and isCover, paint each listed field,
 * and then post a RowRefresh. onFieldChanged sends each change to showInstrumentField or
 * showPositionField according to the source's type, and those methods switch on the field's
 * ordinal to pick a view and a format. The two flags should be set before binding, because they
 * decide the watched fields, the fallbacks for the name and the nominal format; applyTheme uses
 * them too when it repaints.
 */
package app.ui.portfolio;

import android.view.View;
import android.widget.TextView;

import app.holding.StockPosition;
import app.login.Dimens;
import app.login.ThemeColor;
import app.login.ViewIds;

import dataCore.DataSource;
import dataCore.UpdateTask;
import fieldCore.ExchangeType;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import i18n.Language;
import quoteModel.DataContext;
import rows.RowViews;
import tableview.TableFooterView;
import textutil.StringUtils;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import styles.ViewStyles;

import java.util.ArrayList;

public final class PositionRowHolder extends TableFooterView {
	public DataContext instrument = null;
	public StockPosition position = null;
	/**
	 * Both flags start false; the column lists are rebuilt from them only when a different source
	 * is bound, so changing them later does not change which fields are watched.
	 */
	public boolean isCover;
	public boolean isFutures;

	public final RowViews rowViews = new RowViews();
	/**
	 * Each list is locked on itself while it is rebuilt and while it is read, and the same list
	 * object is handed to addObserver.
	 */
	public final ArrayList<QuoteField> symbolColumns = new ArrayList<QuoteField>();
	public final ArrayList<QuoteField> positionColumns = new ArrayList<QuoteField>();

	public PositionRowHolder(final View itemView) {
		super(itemView);
		isFutures = false;
		isCover = false;
		// A layout without one of these ids leaves its field null; setFontScale and applyTheme
		// check each view for null before using it.
		rowViews.name = (TextView) itemView.findViewById(ViewIds.lbl_Name);
		rowViews.exchange = (TextView) itemView.findViewById(ViewIds.lbl_Exchg);
		rowViews.symbol = (TextView) itemView.findViewById(ViewIds.lbl_Symbol);
		rowViews.nominal = (TextView) itemView.findViewById(ViewIds.lbl_Nominal);
		rowViews.qty = (TextView) itemView.findViewById(ViewIds.lbl_Qty);
		rowViews.availQty = (TextView) itemView.findViewById(ViewIds.lbl_AvailQty);
		rowViews.coverQty = (TextView) itemView.findViewById(ViewIds.lbl_CoverQty);
		rowViews.price = (TextView) itemView.findViewById(ViewIds.lbl_Price);
		rowViews.mktVal = (TextView) itemView.findViewById(ViewIds.lbl_MktVal);
		rowViews.profit = (TextView) itemView.findViewById(ViewIds.lbl_Profit);

		rowViews.background = itemView.findViewById(ViewIds.viewBG);
		if (rowViews.background != null) {
			// Rounds the row background's corners by 15 dp, converted through the app context.
			ViewStyles.setCornerRadius(rowViews.background, UiUtil.appContext.dp(15));
		}
	}

	@Override
	public void setFontScale(float scale) {
		// The sizes come from dimension resources. In compact mode, available quantity, nominal,
		// price, name and symbol use the small size, while market value, profit and quantity
		// always use medium and exchange always uses extra-extra-small.
		final float textsize_small = UiUtil.getDimension(Dimens.fontsize_small);
		final float textsize_medium = UiUtil.getDimension(Dimens.fontsize_medium);

		if (rowViews.mktVal != null) {
			StyleApplier.setFontSize(rowViews.mktVal, textsize_medium, true);
		}
		if (rowViews.profit != null) {
			StyleApplier.setFontSize(rowViews.profit, textsize_medium, true);
		}
		if (rowViews.qty != null) {
			StyleApplier.setFontSize(rowViews.qty, textsize_medium, true);
		}
		if (rowViews.availQty != null) {
			StyleApplier.setFontSize(rowViews.availQty, compactMode ? textsize_small : textsize_medium, true);
		}
		if (rowViews.nominal != null) {
			StyleApplier.setFontSize(rowViews.nominal, compactMode ? textsize_small : textsize_medium, true);
		}
		if (rowViews.price != null) {
			StyleApplier.setFontSize(rowViews.price, compactMode ? textsize_small : textsize_medium, true);
		}
		if (rowViews.name != null) {
			StyleApplier.setFontSize(rowViews.name, compactMode ? textsize_small : textsize_medium, true);
		}
		if (rowViews.exchange != null) {
			StyleApplier.setFontSize(rowViews.exchange, UiUtil.getDimension(Dimens.fontsize_xx_small), true);
		}
		if (rowViews.symbol != null) {
			StyleApplier.setFontSize(rowViews.symbol, compactMode ? textsize_small : textsize_medium, true);
		}
	}

	@Override
	public void applyTheme(ThemeType theme) {
		final int fgColor = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL);

		if (rowViews.name != null) {
			rowViews.name.setTextColor(fgColor);
		}
		if (rowViews.nominal != null) {
			rowViews.nominal.setTextColor(fgColor);
		}
		if (rowViews.qty != null) {
			rowViews.qty.setTextColor(fgColor);
		}

		final int fgSubtextColor = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL_SUB);

		if (rowViews.symbol != null) {
			rowViews.symbol.setTextColor(fgSubtextColor);
		}
		if (rowViews.availQty != null) {
			rowViews.availQty.setTextColor(fgSubtextColor);
		}
		if (rowViews.price != null) {
			rowViews.price.setTextColor(fgSubtextColor);
		}
		if (rowViews.background != null) {
			ViewStyles.setBackgroundColor(rowViews.background, UiUtil.getColor(ThemeColor.BGCOLOR_TABLE_ROW));
		}
		// After recolouring, the value fields are repainted: futures and cover rows take nominal
		// from the instrument and show unrealized P/L, while other rows take nominal from the
		// position and show stock market value and realized P/L.
		if (isFutures || isCover) {
			showInstrumentField(QuoteField.Nominal, instrument);
			showPositionField(QuoteField.Market, position);
			showPositionField(QuoteField.UnrealizedPL, position);
		} else {
			showPositionField(QuoteField.Nominal, position);
			showPositionField(QuoteField.Market, position);
			showPositionField(QuoteField.StockMarketValue, position);
			showPositionField(QuoteField.RealizedPL, position);
		}
	}

	@Override
	public void onLanguageChanged(Language language) {}
	@Override
	public void onFieldChanged(DataSource source, QuoteField field) {
		// Changes from any other source type are ignored.
		if (source instanceof DataContext)  {
			showInstrumentField(field, (DataContext) source);
		} else if (source instanceof StockPosition) {
			showPositionField(field, (StockPosition) source);
		}
	}

	public void bindInstrument(DataContext source) {
		// Binding the same object again skips the observer swap and the list rebuild but still
		// repaints and clears dirty.
		if (instrument != source) {
			if (instrument != null) {
				instrument.removeObserver(this);
				instrument = null;
			}
			if (source != null) {
				instrument = source;
				synchronized (symbolColumns) {
					symbolColumns.clear();
					symbolColumns.add(QuoteField.Symbol);
					symbolColumns.add(QuoteField.LongName);
					if (isFutures || isCover) {
						symbolColumns.add(QuoteField.Nominal);
					}
				}
				instrument.addObserver(this, symbolColumns);
			}
		}
		dirty = false;

		// With no instrument, a new DataContext is painted instead, so each listed field is still
		// rewritten rather than keeping the previous instrument's text.
		DataContext data = instrument != null ? instrument : new DataContext("");
		synchronized (symbolColumns) {
			for (QuoteField field : symbolColumns) {
				showInstrumentField(field, data);
			}
		}
		// The argument is 1 for an instrument bind and 0 for a position bind.
		UiUtil.post(new RowRefresh(this, 1));
	}

	public void showInstrumentField(QuoteField field, DataContext source) {
		if (source == null || field == QuoteField.None) {
			return;
		}
		// Cases are QuoteField ordinals.
		switch (field.ordinal()) {
			// The name falls back in steps: the long name, then a full, short or display name by
			// flag, then the raw symbol when all of these are empty.
			case 194: {
				String longName = source.longName;
				if (StringUtils.isEmpty(longName)) {
					if (isFutures) {
						longName = appContext2.fullName(appContext.language, source.symbol);
					} else if (isCover) {
						longName = appContext2.abbrName(appContext.language, source.symbol);
					} else {
						longName = appContext2.displayName(source.symbol, appContext.language, false);
					}
				}
				setText(rowViews.name, !StringUtils.isEmpty(longName) ? longName : source.symbol);
				break;
			}
			case 229:
				// The futures nominal format is chosen when either flag is set, matching the same
				// case in showPositionField.
				setText(rowViews.nominal, Formatter.format(isFutures || isCover ? FormatType.FuturesNominal : FormatType.Nominal, source.nominal, Integer.MIN_VALUE));
				break;
		}
	}

	public void bindPosition(StockPosition source) {
		if (position != source) {
			if (position != null) {
				position.removeObserver(this);
				position = null;
			}
			if (source != null) {
				position = source;
				synchronized (positionColumns) {
					positionColumns.clear();
					positionColumns.add(QuoteField.StockCode);
					positionColumns.add(QuoteField.StockName);
					positionColumns.add(QuoteField.AvgPrice);
					positionColumns.add(QuoteField.Market);
					if (isFutures || isCover) {
						positionColumns.add(QuoteField.NetQty);
						positionColumns.add(QuoteField.UnrealizedPL);
						if (isCover) {
							positionColumns.add(QuoteField.CoverQty);
						}
					} else {
						positionColumns.add(QuoteField.Nominal);
						positionColumns.add(QuoteField.StockMarketValue);
						positionColumns.add(QuoteField.AvailQty);
						positionColumns.add(QuoteField.SettledQty);
						positionColumns.add(QuoteField.RealizedPL);
					}
				}
				// The observed fields differ by flag: futures and cover add net quantity and
				// unrealized P/L, with cover quantity only for cover, while other rows add
				// nominal, market value, available and settled quantity, and realized P/L.
				position.addObserver(this, positionColumns);
			}
		}
		dirty = false;

		// With no position, a new StockPosition built from nulls is painted, so the row's old
		// values are overwritten.
		StockPosition data = position != null ? position : new StockPosition(null, null);
		synchronized (positionColumns) {
			for (QuoteField field : positionColumns) {
				showPositionField(field, data);
			}
		}
		UiUtil.post(new RowRefresh(this, 0));
	}

	public void showPositionField(QuoteField field, StockPosition source) {
		if (source == null || field == QuoteField.None) {
			return;
		}
		// Cases are QuoteField ordinals.
		switch (field.ordinal()) {
			case 210: {
				ExchangeType exchange = source.market;
				// A compact futures row always shows the Local exchange, whatever the position's
				// market; the StockCode field is then painted through a recursive call.
				if (compactMode && isFutures) {
					exchange = ExchangeType.Local;
				}
				setStyledText(rowViews.exchange, Formatter.formatExchange(exchange, true), StyleKind.Exchange, exchange, false);
				showPositionField(QuoteField.StockCode, source);
				break;
			}
			case 229:
				setText(rowViews.nominal, Formatter.format(isFutures || isCover ? FormatType.FuturesNominal : FormatType.Nominal, source.nominal, Integer.MIN_VALUE));
				break;
			case 239: {
				setText(rowViews.price, Formatter.format(FormatType.FormatAvgPrice, source.avgPrice, Integer.MIN_VALUE));
				// An average price that is NaN or not positive sets the flag, so 0 gives true and
				// 12.5 gives false.
				boolean isNaN = Double.isNaN(source.avgPrice) || source.avgPrice <= 0;
				UiUtil.post(new UpdateTask(this, isNaN, 29));
				break;
			}
			case 488:
				// Notes fill the name only on plain rows with no bound instrument, so an
				// instrument's name, once bound, is not overwritten.
				if (!isFutures && !isCover && instrument == null) {
					setText(rowViews.name, source.notes.format(appContext.language, Language.English));
				}
				break;
			case 527:
				setText(rowViews.symbol, Formatter.marketLabel(source.marketCode, source.market, true));
				break;
			case 537:
				// The availQty view is also written by case 630, so whichever of the two fields is
				// painted last decides its text.
				setText(rowViews.availQty, Formatter.formatDecimal(source.availQty, source.instrType, null));
				break;
			case 543:
				// The profit view is shared with case 555, which uses a different style kind, so
				// the field painted last decides both the text and the style.
				setStyledText(rowViews.profit, Formatter.format(FormatType.FormatProfitKMBT, source.unrealizedPL, Integer.MIN_VALUE), StyleKind.UpDownVal, source.unrealizedPL, false);
				break;
			case 555:
				setStyledText(rowViews.profit, Formatter.format(FormatType.FormatProfitKMBT, source.realizedPL, Integer.MIN_VALUE), StyleKind.UpDownValSub, source.realizedPL, false);
				break;
			case 616:
				setText(rowViews.qty, Formatter.formatDecimal(source.settledQty, source.instrType, null));
				break;
			case 630:
				setText(rowViews.availQty, Formatter.formatDecimal(source.netQty, source.instrType, null));
				break;
			case 634:
				setText(rowViews.coverQty, Formatter.format(FormatType.FormatQty, source.coverQty, Integer.MIN_VALUE));
				break;
			case 874:
				setStyledText(rowViews.mktVal, Formatter.format(FormatType.FormatCashAmtKMBT, source.stockMarketValue, Integer.MIN_VALUE), StyleKind.StyleDownOnly, source.stockMarketValue, false);
				break;
		}
	}
}
