/*
 * Builds a grid of quote label/value cells in one of eight layouts chosen by viewType, and fills
 * it from a primary DataContext and an optional underlying DataContext. bindDataContext rebuilds
 * the layout from getPairs, sorts the fields into primaryFields and udrlyFields, and registers
 * this view as an observer of the primary context. setDataContextUdrly does the same for the
 * underlying context. Each change reported to onFieldChanged goes to formatField or
 * formatUdrlyField, depending on which context sent it, and both end in updateCell, which hands
 * the text and style to the inherited setValue. refresh and updateUdrlyValues reformat every
 * registered field, using an empty DataContext when no context is bound.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;

import app.login.LabelId;

import dataCore.DataSource;

import fieldCore.QuoteField;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import java.util.ArrayList;

import paramHolders.Task;

import quoteModel.DataContext;

import mapping.IndexMapper;

import viewCore.BaseQuoteView;
import viewCore.FieldListener;
import quoteview.FieldSpec;

/**
 * The two FieldListener callbacks with no DataSource argument have empty bodies here, so every
 * value update arrives through onFieldChanged(DataSource, QuoteField).
 */
public class QuoteTCPairView extends BaseQuoteView implements FieldListener {

	public static final int NONE_MODE = 0;

	/**
	 * The default of 1 is passed through IndexMapper.toIndex in getPairs to pick a layout case,
	 * and it is replaced whenever bindDataContext runs.
	 */
	public int viewType = 1;
	/**
	 * Held as an observed context: bindDataContext removes this view as an observer from the old
	 * value before replacing it, and the field stays null when no data is bound.
	 */
	public DataContext primaryData = null;
	/**
	 * Set only through setDataContextUdrly; formatField and formatUdrlyField also test it for
	 * null, so some cells stay blank until an underlying context is attached.
	 */
	public DataContext udrlyData = null;
	/**
	 * Holds the QuoteField values registered with primaryData; code that reads or rebuilds it
	 * locks on the list itself, and udrlyFields is handled the same way.
	 */
	final public ArrayList primaryFields = new ArrayList();
	final public ArrayList udrlyFields = new ArrayList();

	/**
	 * Returns a fresh list of FieldSpec rows for the current viewType and sets the inherited
	 * labelSpan and valueSpan as a side effect: cases 0, 2, 4 and 6 use 25/0, and cases 1, 3, 5
	 * and 7 use 0/25. An index outside 0 to 7 returns an empty list and leaves both spans
	 * unchanged.
	 */
	private ArrayList getPairs() {
		final ArrayList pairList = new ArrayList();
		final int type = IndexMapper.toIndex(this.viewType);

		switch (type) {
		case 0: {
			labelSpan = 25;
			valueSpan = 0;

			int row = 0;

			// When compact is false, three fixed rows fill rows 0 to 2 and row becomes 3, which
			// shifts the rest down. For example, in case 0 YearHigh lands on row 3 and VCMState on
			// row 11; when compact, they land on rows 0 and 8.
			if (!compact) {
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OPEN), QuoteField.Open, 0, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_HIGH), QuoteField.High, 1, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_VOLUME), QuoteField.Volume, 2, true));
				row = 3;
			}

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_YEAR_HIGH), QuoteField.YearHigh, row, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_YEAR_LOW), QuoteField.YearLow, row + 1, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_HIGH), QuoteField.High1M, row + 2, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_LOW), QuoteField.Low1M, row + 3, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MA10), QuoteField.EMA10, row + 4, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MA50), QuoteField.EMA50, row + 5, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_RSI14), QuoteField.Rsi14, row + 6, false));

			// Two specs share row + 7: the first carries the label and an extra int argument, and
			// the second, built without a label, fills the same row.
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IEP_IEV), QuoteField.IEV, row + 7, 2, false));
			pairList.add(new FieldSpec(QuoteField.IEP, row + 7, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_REF_PRICE), QuoteField.RefPriceHK, row + 8, false));

			pairList.add(new FieldSpec(QuoteField.VCMState, row + 8, false));
		}

			break;

		case 1: {
			labelSpan = 0;
			valueSpan = 25;

			int row = 0;

			if (!compact) {
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PREV_CLOSE), QuoteField.PrevClose, 0, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOW), QuoteField.Low, 1, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_TOVER), QuoteField.Value, 2, true));
				row = 3;
			}

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PBOOK), QuoteField.PBook, row, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PE), QuoteField.PE, row + 1, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EPS), QuoteField.EPS, row + 2, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_YIELD), QuoteField.Yield, row + 3, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MARKET_CAP), QuoteField.MktCap, row + 4, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_SPREAD), QuoteField.AskSpread, row + 5, 2, false));
			pairList.add(new FieldSpec(QuoteField.BidSpread, row + 5, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOT_SIZE), QuoteField.LotSize, row + 6, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IMBAL_QTY), QuoteField.ImBalState, row + 7, 5, false));

			pairList.add(new FieldSpec(QuoteField.ImBalQty, row + 7, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UPPER_LOWER_PRICE), QuoteField.LowerPrice, row + 8, 2, false));

			pairList.add(new FieldSpec(QuoteField.UpperPrice, row + 8, false));
		}
			break;

		case 2: {
			labelSpan = 25;
			valueSpan = 0;

			int row = 0;

			if (!compact) {
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OPEN), QuoteField.Open, 0, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_HIGH), QuoteField.High, 1, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_VOLUME), QuoteField.Volume, 2, true));
				row = 3;
			}

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_PRICE), QuoteField.Nominal, row, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_CHG_PCT), QuoteField.PctChg, row + 1, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_THEORE_CHG), QuoteField.TheorePctChg, row + 2, false));

			// The label is left empty because formatField's case that reads data.premium sets it
			// at run time to the discount or premium text, according to the sign.
			pairList.add(new FieldSpec("", QuoteField.Premium, row + 3, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OMV), QuoteField.Omv, row + 4, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_CV_RATIO), QuoteField.CvRatio, row + 5, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_HIGH), QuoteField.High1M, row + 6, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_LOW), QuoteField.Low1M, row + 7, false));
		}
			break;

		case 3: {
			labelSpan = 0;
			valueSpan = 25;

			int row = 0;

			if (!compact) {
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PREV_CLOSE), QuoteField.PrevClose, 0, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOW), QuoteField.Low, 1, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_TOVER), QuoteField.Value, 2, true));
				row = 3;
			}

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EX_PRICE), QuoteField.ExPrice, row, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IV), QuoteField.IV, row + 1, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EFF_GEAR), QuoteField.EffGear, row + 2, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_DELTA), QuoteField.Delta, row + 3, false));

			// This row uses a constructor that takes an int and no boolean, unlike the other rows
			// in this case.
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LAST_TRADE_DATE), QuoteField.LastTradeDate, row + 4, 5));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_SPREAD), QuoteField.AskSpread, row + 5, 2, false));

			pairList.add(new FieldSpec(QuoteField.BidSpread, row + 5, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOT_SIZE), QuoteField.LotSize, row + 6, false));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLYING), QuoteField.UdrlySymbolRaw, row + 7, false));
		}
			break;

		case 4: {
			labelSpan = 25;
			valueSpan = 0;

			int row = 0;

			if (!compact) {
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OPEN), QuoteField.Open, 0, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_HIGH), QuoteField.High, 1, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_VOLUME), QuoteField.Volume, 2, true));
				row = 3;
			}

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_PRICE), QuoteField.Nominal, row, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_CHG_PCT), QuoteField.PctChg, row + 1, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_THEORE_CHG), QuoteField.TheorePctChg, row + 2, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PREMIUM), QuoteField.Premium, row + 3, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_CV_RATIO), QuoteField.CvRatio, row + 4, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_HIGH), QuoteField.High1M, row + 5, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_LOW), QuoteField.Low1M, row + 6, false));
		}
			break;

		case 5: {
			labelSpan = 0;
			valueSpan = 25;

			int row = 0;

			if (!compact) {
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PREV_CLOSE), QuoteField.PrevClose, 0, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOW), QuoteField.Low, 1, false));
				pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_TOVER), QuoteField.Value, 2, true));
				row = 3;
			}

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EX_PRICE), QuoteField.ExPrice, row, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_CALL_PRICE), QuoteField.CallPrice, row + 1, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EFF_GEAR), QuoteField.EffGear, row + 2, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LAST_TRADE_DATE), QuoteField.LastTradeDate, row + 3, 5));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_SPREAD), QuoteField.AskSpread, row + 4, 2, false));
			pairList.add(new FieldSpec(QuoteField.BidSpread, row + 4, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOT_SIZE), QuoteField.LotSize, row + 5, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLYING), QuoteField.UdrlySymbolRaw, row + 6, false));
		}
			break;

		case 6: {
			labelSpan = 25;
			valueSpan = 0;

			// Cases 6 and 7 ignore compact and always place their four rows at rows 0 to 3.
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OPEN), QuoteField.Open, 0, 5, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_HIGH), QuoteField.High, 1, 5, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_VOLUME), QuoteField.Volume, 2, 5, true));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PCTFLUCT), QuoteField.PctFluct, 3, false));
		}

			break;

		case 7: {
			labelSpan = 0;
			valueSpan = 25;

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PREV_CLOSE), QuoteField.PrevClose, 0, 5, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOW), QuoteField.Low, 1, 5, false));
			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_TOVER), QuoteField.Value, 2, 5, true));

			pairList.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOT_SIZE), QuoteField.LotSize, 3, 5, false));
		}

			break;
		
		default:
			break;
		}

		return pairList;
	}
	
	/**
	 * The default format/compute logic for a static field.
	 */
	final public void formatField(final QuoteField field, final DataContext data) {
		// Does nothing for a null context or QuoteField.None. Otherwise each call ends in
		// updateCell, so a field with no matching case has its cell written with the empty string.
		if (data != null && !field.equals(QuoteField.None)) {
			StyleKind style = StyleKind.None;
			String value = "";

			// cases are keyed by the field's ordinal in QuoteField
			switch (field.ordinal()) {
			case 203:
				value = Formatter.format(FormatType.LastTradeDate, data.lastTradeDate);
				break;

			// This case reformats two other fields into their own cells and then writes an empty
			// value to its own cell.
			case 223:
				formatField(QuoteField.Value, data);
				formatField(QuoteField.IndexValue, data);
				break;

			case 228:
				value = Formatter.format(FormatType.FormatLotsize, data.lotSize, Integer.MIN_VALUE);
				break;

			// The nested calls update the Open, High and Low cells first; this field's own cell
			// then receives the formatted prevClose.
			case 230:
				formatField(QuoteField.Open, data);
				formatField(QuoteField.High, data);
				formatField(QuoteField.Low, data);
				value = Formatter.format(FormatType.PrevClose, data.prevClose, Integer.MIN_VALUE);
				break;

			case 242:
				value = Formatter.format(FormatType.Open, data.open, Integer.MIN_VALUE);
				break;

			case 243:
				value = Formatter.format(FormatType.High, data.high, Integer.MIN_VALUE);
				break;

			case 245:
				value = Formatter.format(FormatType.FormatMonthHigh, data.monthHigh, Integer.MIN_VALUE);
				break;

			case 247:
				value = Formatter.format(FormatType.Low, data.low, Integer.MIN_VALUE);
				break;

			case 249:
				value = Formatter.format(FormatType.FormatMonthLow, data.monthLow, Integer.MIN_VALUE);
				break;

			case 251:
				value = Formatter.format(FormatType.Volume, data.volume, Integer.MIN_VALUE);
				break;

			case 257:
				value = Formatter.format(FormatType.Turnover, data.turnover, Integer.MIN_VALUE);
				break;

			case 266:
				value = Formatter.format(FormatType.FormatSpread, data.askSpread, Integer.MIN_VALUE);
				break;

			case 267:
				value = Formatter.format(FormatType.FormatSpread, data.bidSpread, Integer.MIN_VALUE);
				break;

			case 286:
				value = Formatter.format(FormatType.FormatMktCap, data.marketCap, Integer.MIN_VALUE);
				break;

			case 287:
				value = Formatter.format(FormatType.IssuedSh, data.issuedShares, Integer.MIN_VALUE);
				break;

			case 295:
				value = Formatter.format(FormatType.FormatYearHigh, data.yearHigh, Integer.MIN_VALUE);
				break;

			case 296:
				value = Formatter.format(FormatType.FormatYearLow, data.yearLow, Integer.MIN_VALUE);
				break;

			case 299:
				value = Formatter.format(FormatType.FormatRSI14, data.rsi14, Integer.MIN_VALUE);
				break;

			case 301:
				value = Formatter.format(FormatType.FormatPE, data.pe, Integer.MIN_VALUE);
				break;

			case 302:
				value = Formatter.format(FormatType.FormatYield, data.yield, Integer.MIN_VALUE);
				break;

			case 303:
				value = Formatter.format(FormatType.FormatEPS, data.eps, Integer.MIN_VALUE);
				break;

			case 305:
				value = Formatter.format(FormatType.FormatMA10, data.ma10, Integer.MIN_VALUE);
				break;

			case 306:
				value = Formatter.format(FormatType.FormatMA50, data.ma50, Integer.MIN_VALUE);
				break;

			case 314:
				value = Formatter.format(FormatType.FormatPBook, data.pBook, Integer.MIN_VALUE);
				break;

			case 319:
				value = Formatter.format(FormatType.FormatDelta, data.delta, Integer.MIN_VALUE);
				break;

			case 320:
				value = Formatter.format(FormatType.ExPrice, data.exPrice, Integer.MIN_VALUE);
				break;

			case 321:
				value = Formatter.format(FormatType.CallPrice, data.callPrice, Integer.MIN_VALUE);
				break;

			case 322:
				value = Formatter.format(FormatType.FormatCVRatio, data.cvRatio, Integer.MIN_VALUE);
				break;

			case 323:
				value = Formatter.format(FormatType.FormatIV, data.iv, Integer.MIN_VALUE);
				break;

			// The theoretical change is shown only while an underlying context is bound, and the
			// cell is blank otherwise. This is why setDataContextUdrly and updateUdrlyValues both
			// reformat TheorePctChg after the underlying context changes.
			case 324:
				if (udrlyData != null)
					value = Formatter.format(FormatType.FormatTheorePChg, data.theorePctChg, Integer.MIN_VALUE);
				break;

			case 325: {
				// The sign picks the label, and only the magnitude is formatted. For example,
				// premium -3.5 shows the discount label with 3.5, while 2.0 shows the premium
				// label with 2.0.
				setLabel(field, UiUtil.getString(data.premium < 0.0 ? LabelId.LBL_DISCOUNT : LabelId.LBL_PREMIUM));
				double absPremium = data.premium < 0.0 ? data.premium * -1.0 : data.premium;
				value = Formatter.format(FormatType.FormatPremium, absPremium, Integer.MIN_VALUE);
				break;
			}

			case 330:
				value = Formatter.format(FormatType.OMV, data.omv, Integer.MIN_VALUE);
				break;

			case 331:
				value = Formatter.format(FormatType.PctOmv, data.pctOmv, Integer.MIN_VALUE);
				break;

			case 332:
				value = Formatter.format(FormatType.FormatEffGear, data.effGear, Integer.MIN_VALUE);
				break;

			case 343: {
				// extraText is formatted to two decimals; when the result has no text, value stays
				// empty and the cell is cleared.
				String formatted = UiUtil.formatDecimal(data.extraText, 2);
				if (!UiUtil.hasText(formatted))
					break;

				value = formatted;
				break;
			}

			case 404:
			case 431: {
				int labelId;
				// refPriceType 1, 2 and 3 pick the estimated, VCM and CAS labels, and any other
				// value falls back to the plain reference-price label. For example, 2 selects
				// LBL_REF_PRICE_VCM; the value itself is formatted the same way in every case.
				switch (data.refPriceType) {
				case 1:
					labelId = LabelId.LBL_REF_PRICE_EST;
					break;

				case 2:
					labelId = LabelId.LBL_REF_PRICE_VCM;
					break;

				case 3:
					labelId = LabelId.LBL_REF_PRICE_CAS;
					break;

				default:
					labelId = LabelId.LBL_REF_PRICE;
					break;
				}
				setLabel(field, UiUtil.getString(labelId));

				value = Formatter.format(FormatType.RefPrice, data.refPrice,
						Integer.MIN_VALUE);
				break;
			}

			case 406:
			case 407:
				// Both cases format the same stateType/stateData pair, so the two cells always
				// show the same text.
				value = Formatter.formatState(data.stateType, data.stateData);
				break;

			case 408:
				value = Formatter.format(FormatType.IEV, data.iev, Integer.MIN_VALUE);
				break;

			case 409:
				value = Formatter.format(FormatType.IEP, data.iep, Integer.MIN_VALUE);
				break;

			case 432:
				value = Formatter.format(FormatType.UpperPrice, data.upperPrice, Integer.MIN_VALUE);
				break;

			case 433:
				value = Formatter.format(FormatType.LowerPrice, data.lowerPrice, Integer.MIN_VALUE);
				break;

			default:
				break;
			}

			// style is never changed from StyleKind.None in this method, so updateCell always
			// applies StyleVal to these cells.
			updateCell(field, value, style, null);
		}
	}

	/**
	 * Format a field taken from the underlying data context.
	 */
	final public void formatUdrlyField(final QuoteField field, final DataContext udrly) {
		// Writes a cell only when the field has a FieldSpec in the current layout; a field without
		// a matching case still has its cell written empty with no style.
		if (udrly != null && !field.equals(QuoteField.None)) {
			final FieldSpec spec = getFieldSpec(field);

			StyleKind style = StyleKind.None;
			String value = "";
			Double styleVal = null;

			if (spec != null) {
				switch (field.ordinal()) {
				case 229:
					value = Formatter.format(FormatType.Nominal, udrly.nominal, Integer.MIN_VALUE);
					break;

				case 233:
					// styleVal is set from pctChange even while udrlyData is null, so the cell
					// gets its up/down style with empty text. This happens when updateUdrlyValues
					// passes an empty context.
					style = StyleKind.StyleUpDown;
					if (udrlyData != null)
						value = Formatter.format(FormatType.PctChg, udrly.pctChange, Integer.MIN_VALUE);
					styleVal = udrly.pctChange;
					break;
				}
			}

			updateCell(field, value, style, styleVal);
		}
	}
	
	//---------------------------------------------------------------
	// FieldListener methods
	//---------------------------------------------------------------
	/**
	 * This method is a callback notifying this listener that the state
	 * of the field spec this listener is registered for has changed.
	 * 
	 * @param field
	 *            full field description
	 */
	@Override
	final public void onFieldChanged(final QuoteField field) {
	}

	/**
	 * This method is a callback notifying this listener that one of
	 * the field specs in her registration list has to be reset.
	 */
	@Override
	final public void onReset() {
	}

	/**
	 * Clears dirty, then formats every primary field under the primaryFields lock, using an empty
	 * DataContext when none is bound so each cell is written blank. The method then posts a task
	 * and calls updateUdrlyValues, which posts a second one.
	 */
	@Override
	final public void refresh() {
		dirty = false;
		DataContext nonNullData = primaryData == null ? new DataContext(null) : primaryData;

		synchronized (primaryFields) {
			for (Object o : primaryFields)
				formatField((QuoteField) o, nonNullData);
		}

		UiUtil.post(new Task(this, 2));
		updateUdrlyValues();
	}

	/**
	 * Rebinds with the current viewType, so the layout is rebuilt and any underlying context is
	 * detached.
	 */
	public void setDataContext(final DataContext data) {
		bindDataContext(data, this.viewType);
	}

	/**
	 * Set underlying data context.
	 * @param udrly the udrly tick context
	 */
	public void setDataContextUdrly(final DataContext udrly) {
		// Detaching the previous context first stops its changes from reaching this view after it
		// has been replaced.
		if (udrlyData != null) {
			udrlyData.removeObserver(this);
			udrlyData = null;
		}

		// Registers with whatever udrlyFields holds now. bindDataContext clears and refills that
		// list and first calls this method with null, so an underlying context must be set after
		// each bind.
		if (udrly != null) {
			udrlyData = udrly;
			udrlyData.addObserver(this, udrlyFields);
		}

		// primaryData may be null here, so an empty context stands in and TheorePctChg is written
		// through the same formatField path.
		DataContext data = primaryData == null ? new DataContext(null) : primaryData;
		formatField(QuoteField.TheorePctChg, data);
		updateUdrlyValues();
	}

	@Override
	final public void onFieldChanged(final DataSource dataSource, final QuoteField field) {
		// Sources that are not DataContext are ignored. The context is compared by identity with
		// udrlyData, so any other context, including the primary one, is formatted as primary
		// data.
		if (dataSource instanceof DataContext) {
			DataContext context = (DataContext) dataSource;

			if (context == udrlyData)
				formatUdrlyField(field, context);
			else
				formatField(field, context);
		}
	}

	/**
	 * Looks up the cell's FieldSpec and does nothing if the field is not in the current layout.
	 * spec.numeric becomes setValue's second argument and spec.highlight is passed through. When
	 * no style is given, StyleVal is used and styleVal is replaced by null.
	 */
	final public void updateCell(final QuoteField field, final String value, final StyleKind style, final Double styleVal) {
		// Retrieve cell
		final FieldSpec spec = getFieldSpec(field);
		final boolean hasStyle = style != StyleKind.None;

		if (spec != null) {
			final boolean highlight = spec.highlight;

			if (spec.numeric) {
				if (hasStyle)
					setValue(field, true, value, style, styleVal, highlight);
				else
					setValue(field, true, value, StyleKind.StyleVal, null, highlight);
			} else {
				if (hasStyle)
					setValue(field, false, value, style, styleVal, highlight);
				else
					setValue(field, false, value, StyleKind.StyleVal, null, highlight);
			}
		}
	}

	/**
	 * The steps run in this order: detach the old primary context, drop the underlying context,
	 * store viewType, swap fieldPairs for the new layout, clear and lay out the views, and then
	 * register fields when data is present.
	 */
	final public void bindDataContext(final DataContext data, final int viewType) {
		if (primaryData != null) {
			primaryData.removeObserver(this);
			primaryData = null;
		}

		setDataContextUdrly(null);
		this.viewType = viewType;
		final ArrayList newPairs = getPairs();

		synchronized (fieldPairs) {
			// empty existing pairList
			if (fieldPairs.size() > 0)
				fieldPairs.clear();

			// copy newPairs into pairList
			if (newPairs != null && newPairs.size() > 0)
				fieldPairs.addAll(newPairs);
		}

		// The views are rebuilt after fieldPairs is refilled, so layoutViews sees the new rows.
		super.clearViews();
		layoutViews();

		// When data is null, primaryFields and udrlyFields keep their previous entries, and no
		// observer is registered.
		if (data != null) {
			// register pair list for data updates
			primaryData = data;

			// The locks are taken in the order primaryFields, udrlyFields, fieldPairs; other code
			// that holds more than one of them should keep the same order.
			synchronized (primaryFields) {
				synchronized (udrlyFields) {
					if (primaryFields.size() > 0)
						primaryFields.clear();
					if (udrlyFields.size() > 0)
						udrlyFields.clear();

					synchronized (fieldPairs) {
						for (Object o : fieldPairs) {
							final FieldSpec spec = (FieldSpec) o;
							final QuoteField field = spec.field;
							final int ordinal = field.ordinal();

							// ordinals 229 and 233 are fed by the underlying context
							if (ordinal != 0) {
								if (ordinal != 229 && ordinal != 233)
									primaryFields.add(field);
								else
									udrlyFields.add(field);
							}
						}
					}
				}
			}

			primaryData.addObserver(this, primaryFields);
		}

		// Posted after the views are laid out, with 0 as the Task argument, compared with 2 in
		// refresh and 1 in updateUdrlyValues.
		post(new Task(this, 0));
	}

	/**
	 * Formats every underlying field under the udrlyFields lock, using an empty context when none
	 * is bound, and then reformats TheorePctChg because its visibility depends on udrlyData.
	 */
	final public void updateUdrlyValues() {
		dirty = false;
		DataContext nonNullData = udrlyData == null ? new DataContext(null) : udrlyData;

		synchronized (udrlyFields) {
			for (Object o : udrlyFields)
				formatUdrlyField((QuoteField) o, nonNullData);
		}

		// When primaryData is null, formatField returns at once, so the TheorePctChg cell keeps
		// its last text.
		formatField(QuoteField.TheorePctChg, primaryData);
		UiUtil.post(new Task(this, 1));
	}

	/**
	 * Sets the inherited owner to this view and columnCount to 5; no data is bound until
	 * setDataContext or bindDataContext runs.
	 */
	public QuoteTCPairView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		owner = this;

		columnCount = 5;
	}

	/**
	 * Never returns less than 1: an empty displayPairs gives 1, and seven pairs give 7.
	 */
	public int getTotal() {
		return displayPairs.size() > 0 ? displayPairs.size() : 1;
	}
}
