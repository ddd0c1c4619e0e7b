/*
 * A quote panel fills labelled rows with formatted values from two observed DataContext objects: a
 * main one for the instrument and an optional underlying one. bindDataContext picks a row layout
 * from pageMode through getPairs, hands it to the base view, and splits the fields into two lists:
 * Nominal and PctChg go to headerFields, which are watched on the underlying context, and the rest
 * go to quoteFields, which are watched on the main context. Change events come back through
 * onFieldChanged and are routed by source to updateChangeField or updateField. Each of these
 * formats one field and writes it with setValue.
 */
package com.taltelin.mobilecore.workspace.info.lormedor;

import android.content.Context;
import android.util.AttributeSet;

import app.login.LabelId;

import dataCore.DataSource;

import java.util.ArrayList;
import java.util.Iterator;

import quoteModel.DataContext;

import i18n.Language;

import mapping.IndexMapper;

import fieldCore.QuoteField;

import viewCore.FieldListener;
import viewCore.BaseQuoteView;
import quoteview.FieldSpec;

import formatUtils.UiUtil;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;

/**
 * Registers itself as the base view's fieldListener and as the observer of both contexts. A
 * context must therefore be detached with removeObserver before another one takes its place.
 */
public class LormeDorStockDataView extends BaseQuoteView implements FieldListener {
    /**
     * Fields drawn from the main context. bindDataContext fills this list and passes it to
     * addObserver, so it is cleared and rebuilt before the new context is attached.
     */
    public final ArrayList quoteFields = new ArrayList();

    /**
     * Only Nominal and PctChg from the current layout land here. They are drawn by
     * updateChangeField from the underlying context.
     */
    public final ArrayList headerFields = new ArrayList();
    /**
     * Main context. It is null while nothing is bound, and after bindDataContext detaches the old
     * one but before it attaches the new one.
     */
    public DataContext dataContext = null;
    /**
     * Underlying context. Its presence also decides whether percent change and the theoretical
     * change text are shown at all.
     */
    public DataContext underlyingContext = null;
    /**
     * Selects the layout in getPairs through IndexMapper.toIndex. It is changed only by
     * bindDataContext, which also rebuilds the views.
     */
    public int pageMode = 1;

    /**
     * Left empty. Updates arrive through the two-argument onFieldChanged, which knows which
     * context sent them.
     */
    @Override
    public final void onFieldChanged(QuoteField quoteField) {
    }

    @Override
    public final void onReset() {
    }

    /**
     * Starts with no contexts and no layout. Nothing is drawn until bindDataContext or
     * setDataContext runs.
     */
    public LormeDorStockDataView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Routes the base view's field callbacks back to this class.
        this.fieldListener = this;
        // Sets the base view's starting row count to 5. Layouts from getPairs can use up to 17
        // rows (0 to 16).
        this.rowCount = 5;
    }

    /**
     * Redraws every field: header fields first from the underlying context, then each quoteField
     * from the main context.
     */
    @Override
    public final void refresh() {
        // Also refreshes the theoretical change field from the main context.
        updateUdrlyFields();
        DataContext dataContext = this.dataContext;
        // With no main context bound, an empty DataContext("") stands in, so every field is still
        // written, and shows whatever an empty context formats to.
        dataContext = dataContext == null ? new DataContext("") : dataContext;
        // Redrawing is switched off for the whole batch of setValue calls and switched back on
        // after the last field.
        this.redrawEnabled = false;
        Iterator it = this.quoteFields.iterator();
        while (it.hasNext()) {
            updateField((QuoteField) it.next(), dataContext);
        }
        this.redrawEnabled = true;
    }

    /**
     * After the base class refills for a new language, four fields are redrawn from the main
     * context or, if none is bound, from a DataContext(null).
     */
    @Override
    public final void fillFields(Language language) {
        super.fillFields(language);
        DataContext dataContext = this.dataContext;
        if (dataContext == null) {
            dataContext = new DataContext(null);
        }
        // Among these are the fields whose updateField cases pick their label at run time or build
        // their text with Formatter.formatImbalance rather than a FormatType.
        updateField(QuoteField.RefPriceHK, dataContext);
        updateField(QuoteField.ImBalQty, dataContext);
        updateField(QuoteField.ImBalState, dataContext);
        updateField(QuoteField.Premium, dataContext);
    }

    /**
     * Rebinds with the current pageMode, so the layout is rebuilt but not switched. The underlying
     * context is dropped along the way and must be set again afterwards.
     */
    public void setDataContext(DataContext dataContext) {
        bindDataContext(dataContext, this.pageMode);
    }

    /**
     * Swaps the underlying context. A null argument just detaches the old one.
     */
    public void setDataContextUdrly(DataContext dataContext) {
        DataContext oldUnderlying = this.underlyingContext;
        // The old context is detached before the new one is attached, so a context passed twice is
        // removed and then added again, not observed twice.
        if (oldUnderlying != null) {
            oldUnderlying.removeObserver(this);
            this.underlyingContext = null;
        }
        if (dataContext != null) {
            this.underlyingContext = dataContext;
            // Only headerFields are requested from the underlying context. That list is rebuilt on
            // each bindDataContext, which first detaches the underlying context.
            dataContext.addObserver(this, this.headerFields);
        }
        // Redraws the header fields at once: blank or placeholder values when detached, current
        // values otherwise.
        updateUdrlyFields();
    }

    /**
     * Ignores sources that are not a DataContext.
     */
    @Override
    public final void onFieldChanged(DataSource dataSource, QuoteField quoteField) {
        if (dataSource instanceof DataContext) {
            // The underlying context is checked first. Its events go to updateChangeField, and
            // events from any other DataContext go to updateField.
            if (dataSource == this.underlyingContext) {
                updateChangeField(quoteField, (DataContext) dataSource);
            } else {
                updateField(quoteField, (DataContext) dataSource);
            }
        }
    }

    /**
     * Rebuilds the layout for mode and then binds dataContext. The steps run in this order: detach
     * both contexts, build and install the rows, split the fields, lay out, attach, redraw. A null
     * dataContext leaves the view laid out but with no context.
     */
    public final void bindDataContext(DataContext dataContext, int mode) {
        // Detaching the underlying context here also redraws its header fields. At that moment
        // this.dataContext is still the old context.
        setDataContextUdrly(null);
        DataContext oldContext = this.dataContext;
        if (oldContext != null) {
            oldContext.removeObserver(this);
            this.dataContext = null;
        }
        // pageMode is updated before getPairs, which reads it to choose the rows.
        if (this.pageMode != mode) {
            this.pageMode = mode;
        }
        // An unknown mode gives an empty list, leaving fieldPairs empty and the panel with no
        // rows.
        ArrayList pairs = getPairs();
        // fieldPairs is replaced and later read under its own lock, so the base view sees either
        // the old rows or the new ones.
        synchronized (this.fieldPairs) {
            this.fieldPairs.clear();
            if (pairs != null && pairs.size() > 0) {
                this.fieldPairs.addAll(pairs);
            }
        }
        // Runs after fieldPairs is filled, so the base view maps the new rows.
        super.buildMapping();
        synchronized (this.fieldPairs) {
            this.quoteFields.clear();
            this.headerFields.clear();
            Iterator it = this.fieldPairs.iterator();
            while (it.hasNext()) {
                FieldSpec fieldSpec = (FieldSpec) it.next();
                QuoteField quoteField = fieldSpec.field;
                // Nominal and PctChg come from the underlying context, and QuoteField.None entries
                // are skipped. In layouts 5 and 7 these sit in rows 0 and 1, and in the non-stock
                // branch of the last layout group they share row 3.
                if (quoteField == QuoteField.Nominal || quoteField == QuoteField.PctChg) {
                    this.headerFields.add(quoteField);
                } else if (quoteField != QuoteField.None) {
                    this.quoteFields.add(quoteField);
                }
            }
        }
        // The layout is refreshed before the new context is attached, so the first change event
        // already finds the new views.
        refreshLayout();
        // addObserver receives quoteFields only after that list holds the new layout's fields.
        if (dataContext != null) {
            this.dataContext = dataContext;
            dataContext.addObserver(this, this.quoteFields);
        }
        // Draws the new context right away instead of waiting for its first change.
        refresh();
    }

    /**
     * Formats one field from dataContext and writes it to its row. A null context or
     * QuoteField.None does nothing. A field with no FieldSpec in the current layout is formatted
     * but not drawn.
     */
    public final void updateField(QuoteField quoteField, DataContext dataContext) {
        if (dataContext == null || quoteField == QuoteField.None) {
            return;
        }
        // Text stays empty unless a case sets it. Unknown fields, the default branch and case 223
        // therefore write an empty string when they have a row.
        String value = "";
        FormatType formatType = null;
        Number number = null;
        // Cases are ordinals of QuoteField.
        switch (quoteField.ordinal()) {
            case 203:
                value = Formatter.format(FormatType.LastTradeDate, dataContext.lastTradeDate);
                break;
            // This case only redraws Value and IndexValue. Its own row, if any, gets the empty
            // string.
            case 223:
                updateField(QuoteField.Value, dataContext);
                updateField(QuoteField.IndexValue, dataContext);
                break;
            case 228:
                formatType = FormatType.FormatLotsize;
                number = dataContext.lotSize;
                break;
            // Open, High and Low are redrawn first, and then this field formats prevClose.
            case 230:
                updateField(QuoteField.Open, dataContext);
                updateField(QuoteField.High, dataContext);
                updateField(QuoteField.Low, dataContext);
                formatType = FormatType.PrevClose;
                number = dataContext.prevClose;
                break;
            case 242:
                formatType = FormatType.Open;
                number = dataContext.open;
                break;
            case 243:
                formatType = FormatType.High;
                number = dataContext.high;
                break;
            case 245:
                formatType = FormatType.FormatMonthHigh;
                number = dataContext.monthHigh;
                break;
            case 247:
                formatType = FormatType.Low;
                number = dataContext.low;
                break;
            case 249:
                formatType = FormatType.FormatMonthLow;
                number = dataContext.monthLow;
                break;
            case 251:
                formatType = FormatType.Volume;
                number = dataContext.volume;
                break;
            case 257:
                formatType = FormatType.Turnover;
                number = dataContext.turnover;
                break;
            case 266:
                formatType = FormatType.FormatSpread;
                number = dataContext.askSpread;
                break;
            case 267:
                formatType = FormatType.FormatSpread;
                number = dataContext.bidSpread;
                break;
            case 286:
                formatType = FormatType.FormatMktCap;
                number = dataContext.marketCap;
                break;
            case 287:
                formatType = FormatType.IssuedSh;
                number = dataContext.issuedShares;
                break;
            case 295:
                formatType = FormatType.FormatIndexYearHigh;
                number = dataContext.yearHigh;
                break;
            case 296:
                formatType = FormatType.FormatYearLow;
                number = dataContext.yearLow;
                break;
            case 299:
                formatType = FormatType.FormatRSI14;
                number = dataContext.rsi14;
                break;
            case 301:
                formatType = FormatType.FormatPE;
                number = dataContext.pe;
                break;
            case 302:
                formatType = FormatType.FormatYield;
                number = dataContext.yield;
                break;
            case 303:
                formatType = FormatType.FormatEPS;
                number = dataContext.eps;
                break;
            case 305:
                formatType = FormatType.FormatMA10;
                number = dataContext.ma10;
                break;
            case 306:
                formatType = FormatType.FormatMA50;
                number = dataContext.ma50;
                break;
            case 314:
                formatType = FormatType.FormatPBook;
                number = dataContext.pBook;
                break;
            case 319:
                formatType = FormatType.FormatDelta;
                number = dataContext.delta;
                break;
            case 320:
                formatType = FormatType.ExPrice;
                number = dataContext.exPrice;
                break;
            case 321:
                formatType = FormatType.CallPrice;
                number = dataContext.callPrice;
                break;
            case 322:
                formatType = FormatType.FormatCVRatio;
                number = dataContext.cvRatio;
                break;
            case 323:
                formatType = FormatType.FormatIV;
                number = dataContext.iv;
                break;
            case 324:
                // The theoretical change is only shown once an underlying is bound.
                if (this.underlyingContext != null) {
                    formatType = FormatType.FormatTheorePChg;
                    number = dataContext.theorePctChg;
                }
                break;
            case 325: {
                // The label follows the sign and pageMode. For example, a premium of -3.5 gives
                // LBL_IV_DISC when pageMode is 11 and LBL_DISCOUNT otherwise. A premium of 0.0
                // counts as a premium, not a discount.
                setLabel(quoteField, UiUtil.getString(this.pageMode == 11
                        ? dataContext.premium < 0.0 ? LabelId.LBL_IV_DISC : LabelId.LBL_IV_PREM
                        : dataContext.premium < 0.0 ? LabelId.LBL_DISCOUNT : LabelId.LBL_PREMIUM));
                // Only the magnitude is shown, because the sign is carried by the label: -3.5 is
                // formatted as 3.5.
                double premium = dataContext.premium;
                double absPremium = premium < 0.0 ? premium * -1.0 : premium;
                value = Formatter.format(FormatType.FormatPremium, absPremium, Integer.MIN_VALUE);
                break;
            }
            case 330:
                formatType = FormatType.OMV;
                number = dataContext.omv;
                break;
            case 331:
                formatType = FormatType.PctOmv;
                number = dataContext.pctOmv;
                break;
            case 332:
                formatType = FormatType.FormatEffGear;
                number = dataContext.effGear;
                break;
            case 343: {
                // The symbol is shown only when formatSymbol returns text. Otherwise the row is
                // written as empty.
                String symbol = UiUtil.formatSymbol(dataContext.underlyingSymbol, 2);
                if (UiUtil.hasText(symbol)) {
                    value = symbol;
                }
                break;
            }
            case 404:
            case 431: {
                // refPriceType picks the label: 1 gives LBL_REF_PRICE_EST, 2 gives
                // LBL_REF_PRICE_VCM, 3 gives LBL_REF_PRICE_CAS, and any other value gives the
                // plain LBL_REF_PRICE. Both ordinals format refPrice.
                short refPriceType = dataContext.refPriceType;
                setLabel(quoteField, UiUtil.getString(refPriceType != 1
                        ? refPriceType != 2 ? refPriceType != 3 ? LabelId.LBL_REF_PRICE : LabelId.LBL_REF_PRICE_CAS
                        : LabelId.LBL_REF_PRICE_VCM : LabelId.LBL_REF_PRICE_EST));
                formatType = FormatType.RefPrice;
                number = dataContext.refPrice;
                break;
            }
            case 406:
            case 407:
                // Both fields get the same string, built from the imbalance state and quantity
                // together.
                value = Formatter.formatImbalance(dataContext.imbalanceState, dataContext.imbalanceQty);
                break;
            case 408:
                formatType = FormatType.IEV;
                number = dataContext.iev;
                break;
            case 409:
                formatType = FormatType.IEP;
                number = dataContext.iep;
                break;
            case 432:
                formatType = FormatType.UpperPrice;
                number = dataContext.upperPrice;
                break;
            case 433:
                formatType = FormatType.LowerPrice;
                number = dataContext.lowerPrice;
                break;
            default:
                break;
        }
        // A formatted number replaces value, so cases that set value must leave formatType null.
        if (formatType != null) {
            value = Formatter.format(formatType, number, Integer.MIN_VALUE);
        }
        // The FieldSpec of the current layout decides whether the row is drawn and passes on its
        // highlight and multi-line flags. The value style is always StyleVal, with no change
        // value.
        FieldSpec fieldSpec = getFieldSpec(quoteField);
        if (fieldSpec != null) {
            boolean isHighlighted = fieldSpec.isHighlighted;
            boolean isMultiLine = fieldSpec.isMultiLine;
            if (isHighlighted) {
                setValue(quoteField, true, value, StyleKind.StyleVal, null, isMultiLine);
            } else {
                setValue(quoteField, false, value, StyleKind.StyleVal, null, isMultiLine);
            }
        }
    }

    /**
     * Draws a header field from the underlying context, or from the placeholder context of
     * updateUdrlyFields. Only ordinals 229 and 233 produce text. Any other field with a row is
     * written empty in StyleVal.
     */
    public final void updateChangeField(QuoteField quoteField, DataContext dataContext) {
        if (dataContext != null && quoteField != QuoteField.None) {
            FieldSpec fieldSpec = getFieldSpec(quoteField);
            String value = "";
            Double changeValue = null;
            StyleKind styleKind = StyleKind.None;
            if (fieldSpec != null) {
                int ordinal = quoteField.ordinal();
                // Ordinal 229 formats nominal in the plain value style.
                if (ordinal != 229) {
                    if (ordinal == 233) {
                        // The percent-change text appears only while an underlying context is
                        // bound. The up/down style and pctChange are passed on either way, so a
                        // detached row is empty but still styled.
                        if (this.underlyingContext != null) {
                            value = Formatter.format(FormatType.PctChg, dataContext.pctChange, Integer.MIN_VALUE);
                        }
                        changeValue = dataContext.pctChange;
                        styleKind = StyleKind.StyleUpDown;
                    }
                } else {
                    value = Formatter.format(FormatType.Nominal, dataContext.nominal, Integer.MIN_VALUE);
                }
            }
            // Only the percent-change case sets a style. Every other case falls back to StyleVal
            // with a null change value.
            boolean hasStyle = styleKind != StyleKind.None;
            if (fieldSpec != null) {
                boolean isMultiLine = fieldSpec.isMultiLine;
                if (fieldSpec.isHighlighted) {
                    if (hasStyle) {
                        setValue(quoteField, true, value, styleKind, changeValue, isMultiLine);
                    } else {
                        setValue(quoteField, true, value, StyleKind.StyleVal, null, isMultiLine);
                    }
                } else if (hasStyle) {
                    setValue(quoteField, false, value, styleKind, changeValue, isMultiLine);
                } else {
                    setValue(quoteField, false, value, StyleKind.StyleVal, null, isMultiLine);
                }
            }
        }
    }

    /**
     * Redraws the header fields and the theoretical change field. This runs on refresh and on
     * every underlying attach or detach, and redrawing is switched off for the batch.
     */
    public final void updateUdrlyFields() {
        DataContext dataContext = this.underlyingContext;
        if (dataContext == null) {
            // With no underlying context, an empty DataContext("") stands in, so each header row
            // is still written.
            dataContext = new DataContext("");
        }
        this.redrawEnabled = false;
        Iterator it = this.headerFields.iterator();
        while (it.hasNext()) {
            updateChangeField((QuoteField) it.next(), dataContext);
        }
        // TheorePctChg is formatted from the main context, not the underlying one. If no main
        // context is bound, updateField returns without drawing.
        updateField(QuoteField.TheorePctChg, this.dataContext);
        this.redrawEnabled = true;
    }

    /**
     * Builds the row layout for pageMode as FieldSpecs with labels and row numbers. A FieldSpec
     * with no label shares the row of the labelled spec just before it, for example IEV and IEP in
     * row 7 of layout 3.
     */
    private ArrayList<FieldSpec> getPairs() {
        ArrayList<FieldSpec> pairs = new ArrayList<>();
        FieldSpec fieldSpec;
        // The index from IndexMapper picks the layout. Indexes 1 to 8 end by appending their last
        // spec after the switch, 9 to 11 return from inside, and any other index returns an empty
        // list.
        switch (IndexMapper.toIndex(this.pageMode)) {
            case 1:
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OPEN), QuoteField.Open, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_HIGH), QuoteField.High, 1, false));
                fieldSpec = new FieldSpec(Integer.valueOf(LabelId.LBL_VOLUME), QuoteField.Volume, 2, true);
                break;
            case 2:
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PREV_CLOSE), QuoteField.PrevClose, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOW), QuoteField.Low, 1, false));
                fieldSpec = new FieldSpec(Integer.valueOf(LabelId.LBL_TOVER), QuoteField.Value, 2, true);
                break;
            case 3:
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_YEAR_HIGH), QuoteField.YearHigh, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_YEAR_LOW), QuoteField.YearLow, 1, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_HIGH), QuoteField.High1M, 2, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_LOW), QuoteField.Low1M, 3, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MA10), QuoteField.EMA10, 4, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MA50), QuoteField.EMA50, 5, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_RSI14), QuoteField.Rsi14, 6, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IEP_IEV), QuoteField.IEV, 7, 2, false));
                pairs.add(new FieldSpec(QuoteField.IEP, 7, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_REF_PRICE), QuoteField.RefPriceHK, 8, false));
                fieldSpec = new FieldSpec(QuoteField.VCMState, 8, false);
                break;
            case 4:
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PBOOK), QuoteField.PBook, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PE), QuoteField.PE, 1, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EPS), QuoteField.EPS, 2, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_YIELD), QuoteField.Yield, 3, 5));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MARKET_CAP), QuoteField.MktCap, 4, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_SPREAD), QuoteField.AskSpread, 5, 2, false));
                pairs.add(new FieldSpec(QuoteField.BidSpread, 5, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOT_SIZE), QuoteField.LotSize, 6, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IMBAL_QTY), QuoteField.ImBalQty, 7, 5));
                pairs.add(new FieldSpec(QuoteField.ImBalState, 7, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UPPER_LOWER_PRICE), QuoteField.LowerPrice, 8, 2));
                fieldSpec = new FieldSpec(QuoteField.UpperPrice, 8, false);
                break;
            case 5:
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_PRICE), QuoteField.Nominal, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_CHG_PCT), QuoteField.PctChg, 1, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_THEORE_CHG), QuoteField.TheorePctChg, 2, 5));
                pairs.add(new FieldSpec("", QuoteField.Premium, 3, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OMV), QuoteField.Omv, 4, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_CV_RATIO), QuoteField.CvRatio, 5, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_HIGH), QuoteField.High1M, 6, false));
                fieldSpec = new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_LOW), QuoteField.Low1M, 7, false);
                break;
            case 6:
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EX_PRICE), QuoteField.ExPrice, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IV), QuoteField.IV, 1, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EFF_GEAR), QuoteField.EffGear, 2, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_DELTA), QuoteField.Delta, 3, 5, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LAST_TRADE_DATE), QuoteField.LastTradeDate, 4, 5));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_SPREAD), QuoteField.AskSpread, 5, 2, false));
                pairs.add(new FieldSpec(QuoteField.BidSpread, 5, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOT_SIZE), QuoteField.LotSize, 6, false));
                fieldSpec = new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLYING), QuoteField.UdrlySymbolRaw, 7, false);
                break;
            case 7:
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_PRICE), QuoteField.Nominal, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_CHG_PCT), QuoteField.PctChg, 1, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_THEORE_CHG), QuoteField.TheorePctChg, 2, 5));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PREMIUM), QuoteField.Premium, 3, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_CV_RATIO), QuoteField.CvRatio, 4, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_HIGH), QuoteField.High1M, 5, false));
                fieldSpec = new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_LOW), QuoteField.Low1M, 6, false);
                break;
            case 8:
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EX_PRICE), QuoteField.ExPrice, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_CALL_PRICE), QuoteField.CallPrice, 1, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EFF_GEAR), QuoteField.EffGear, 2, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LAST_TRADE_DATE), QuoteField.LastTradeDate, 3, 5));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_SPREAD), QuoteField.AskSpread, 4, 2, false));
                pairs.add(new FieldSpec(QuoteField.BidSpread, 4, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOT_SIZE), QuoteField.LotSize, 5, false));
                fieldSpec = new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLYING), QuoteField.UdrlySymbolRaw, 6, false);
                break;
            case 9:
            case 10:
            case 11: {
                // The flags below test pageMode itself rather than the mapped index. A pageMode
                // other than 10, 11 or 12 gets the non-stock rows with the ex-price variant and no
                // underlying-symbol row.
                int mode = this.pageMode;
                boolean isStockMode = mode == 10;
                boolean isWarrantMode = mode == 11;
                boolean isCbbcMode = mode == 12;
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OPEN_PREV), QuoteField.PrevClose, 0, 2));
                pairs.add(new FieldSpec(QuoteField.Open, 0, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_HIGH_LOW), QuoteField.Low, 1, 2, false));
                pairs.add(new FieldSpec(QuoteField.High, 1, false));
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_VOL_TOVER), QuoteField.Value, 2, 2, true));
                pairs.add(new FieldSpec(QuoteField.Volume, 2, true));
                // lastRow is the last row used by the mode-specific block, and the shared rows are
                // placed after it. With the stock branch it is 7: spread goes in row 8 and lot
                // size in row 9. Otherwise it is 10: spread goes in row 11, lot size in row 12,
                // and the underlying symbol in row 13.
                int lastRow;
                if (isStockMode) {
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PE_EPS), QuoteField.EPS, 3, 2, false));
                    pairs.add(new FieldSpec(QuoteField.PE, 3, false));
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_PBOOK_YIELD), QuoteField.Yield, 4, 2, false));
                    pairs.add(new FieldSpec(QuoteField.PBook, 4, false));
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MKTCAP_RSI14), QuoteField.Rsi14, 5, 2));
                    pairs.add(new FieldSpec(QuoteField.MktCap, 5, false));
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MONTH_HIGH_LOW), QuoteField.Low1M, 6, 2));
                    pairs.add(new FieldSpec(QuoteField.High1M, 6, false));
                    lastRow = 7;
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_MA10_50), QuoteField.EMA50, 7, 2, false));
                    pairs.add(new FieldSpec(QuoteField.EMA10, 7, false));
                } else {
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLY_ALL), QuoteField.PctChg, 3, 2));
                    pairs.add(new FieldSpec(QuoteField.Nominal, 3, false));
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_THEORE_CHG), QuoteField.TheorePctChg, 4, 5));
                    // Rows 5 to 7 differ. Mode 12 shows call and ex price, effective gearing, then
                    // premium. Other modes show ex price, premium with IV, then effective gearing.
                    FieldSpec row7Spec;
                    if (isCbbcMode) {
                        pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_CALL_EX), QuoteField.ExPrice, 5, 2));
                        pairs.add(new FieldSpec(QuoteField.CallPrice, 5, false));
                        pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EFF_GEAR), QuoteField.EffGear, 6, false));
                        row7Spec = new FieldSpec(Integer.valueOf(LabelId.LBL_PREMIUM), QuoteField.Premium, 7, false);
                    } else {
                        pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_EX_PRICE), QuoteField.ExPrice, 5, false));
                        pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IV_PREM), QuoteField.Premium, 6, 2, false));
                        pairs.add(new FieldSpec(QuoteField.IV, 6, false));
                        row7Spec = new FieldSpec(Integer.valueOf(LabelId.LBL_EFF_GEAR), QuoteField.EffGear, 7, false);
                    }
                    pairs.add(row7Spec);
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_OMV), QuoteField.PctOmv, 8, 3, false));
                    pairs.add(new FieldSpec(QuoteField.Omv, 8, false));
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_CV_RATIO), QuoteField.CvRatio, 9, false));
                    lastRow = 10;
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LAST_TRADE_DATE), QuoteField.LastTradeDate, 10, 5, false));
                }
                // Spread always follows the mode-specific block directly, so adding a row above
                // means changing lastRow to match.
                int spreadRow = lastRow + 1;
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_SPREAD), QuoteField.AskSpread, spreadRow, 2, false));
                pairs.add(new FieldSpec(QuoteField.BidSpread, spreadRow, false));
                int row = lastRow + 2;
                pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_LOT_SIZE), QuoteField.LotSize, row, false));
                // Only modes 11 and 12 add the underlying-symbol row. row then points at it, or
                // stays at the lot-size row.
                if (isWarrantMode || isCbbcMode) {
                    row = lastRow + 3;
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UDRLYING), QuoteField.UdrlySymbolRaw, row, false));
                }
                // Stock extras go below row. In mode 10 row is 9, so IEV/IEP takes row 10,
                // imbalance 11, reference price 12, and lower/upper price 13.
                if (isStockMode) {
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IEP_IEV), QuoteField.IEV, row + 1, 2, false));
                    pairs.add(new FieldSpec(QuoteField.IEP, row + 1, false));
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_IMBAL_QTY), QuoteField.ImBalQty, row + 2, 5, false));
                    pairs.add(new FieldSpec(QuoteField.ImBalState, row + 2, false));
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_REF_PRICE), QuoteField.RefPriceHK, row + 3, false));
                    pairs.add(new FieldSpec(QuoteField.VCMState, row + 3, false));
                    pairs.add(new FieldSpec(Integer.valueOf(LabelId.LBL_UPPER_LOWER_PRICE), QuoteField.LowerPrice, row + 4, 2, false));
                    pairs.add(new FieldSpec(QuoteField.UpperPrice, row + 4, false));
                }
                return pairs;
            }
            // An unknown index gives an empty layout.
            default:
                return pairs;
        }
        // Appends the final spec that cases 1 to 8 leave in fieldSpec, so each of those layouts
        // ends with it.
        pairs.add(fieldSpec);
        return pairs;
    }
}
