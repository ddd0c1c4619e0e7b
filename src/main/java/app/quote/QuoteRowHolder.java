/*
 * Binds a quote row's caption and value cells to one primary QuoteField, an optional trade field
 * and a list of pending fields, all read from a DataContext. update stores the value, fields and
 * flags and posts refresh tasks; setQuote moves observer registration from the old quote to the
 * new one and rebinds; onDataUpdated rebinds only the changed field. bindValue turns a field into
 * text, either by pairing a FormatType with a number from the quote or by formatting text
 * directly, and writes it into the main or the extra value cell. Font and theme changes restyle
 * each cell that exists, and a theme change also rebinds.
 */
package app.quote;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.login.FontSize;
import app.login.LabelId;
import app.login.ThemeColor;
import dataCore.DataSource;
import dataCore.UpdateTask;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import i18n.Language;
import quoteModel.DataContext;
import rows.RowHolder;

public final class QuoteRowHolder extends RowHolder {
    /**
     * Caption, separator and value cells found under the root view; any can be null if the layout
     * has no view with that id.
     */
    public final RowCells cells = new RowCells();

    /**
     * Extra fields bound besides state and tradeState; update and refresh lock on the list itself
     * while changing or iterating it.
     */
    public final ArrayList<QuoteField> pendingStates;

    /**
     * Set by update when its value is an Integer.
     */
    public int count;

    /**
     * Set by update when its value is a String.
     */
    public String text;

    public QuoteField state;
    public QuoteField tradeState;

    public int flags;

    /**
     * Quote currently observed; setQuote keeps observer registration in step with this field.
     */
    public DataContext quote = null;

    public QuoteRowHolder(View root) {
        super(root);
        pendingStates = new ArrayList<QuoteField>();
        count = 0;
        text = null;
        state = QuoteField.None;
        tradeState = QuoteField.None;
        flags = 0;
        quote = null;

        cells.sepL = (TextView) root.findViewById(app.login.ViewIds.lblSepL);
        cells.sepR = (TextView) root.findViewById(app.login.ViewIds.lblSepR);
        cells.cap = (TextView) root.findViewById(app.login.ViewIds.lblCap);
        cells.val = (TextView) root.findViewById(app.login.ViewIds.lblVal);
        cells.valEx = (TextView) root.findViewById(app.login.ViewIds.lblValEx);
    }

    public final void bindValue(QuoteField state, DataContext quote) {
        // Nothing is written for None or a missing quote, so the cell keeps its previous text.
        if (state == QuoteField.None || quote == null) return;

        String text = null;
        // The trade field writes to valEx when that cell exists; every other field, and the trade
        // field without valEx, writes to val.
        TextView view = (state == tradeState) ? cells.valEx : null;
        if (view == null) view = cells.val;

        StyleKind style = StyleKind.None;
        // color stays 0 unless a case sets it and is read only when a style is applied.
        Number color = 0;
        FormatType format = null;
        Number number = null;

        /* Cases are ordinals of QuoteField */
        switch (state.ordinal()) {
            case 203: {
                text = Formatter.format(FormatType.LastTradeDate, quote.lastTradeDate);
                break;
            }
            case 228: {
                format = FormatType.FormatLotsize;
                number = quote.lotSize;
                break;
            }
            case 229: {
                format = FormatType.Nominal;
                number = quote.nominal;
                break;
            }
            case 230: {
                format = FormatType.PrevClose;
                number = quote.prevClose;
                break;
            }
            case 232:
            case 233: {
                // Both ordinals use the up-down style with netChange as the color input, while the
                // text shows pctChange.
                style = StyleKind.StyleUpDown;
                color = quote.netChange;
                text = Formatter.format(FormatType.PctChg, quote.pctChange, Integer.MIN_VALUE);
                break;
            }
            case 242: {
                format = FormatType.Open;
                number = quote.open;
                break;
            }
            case 243: {
                format = FormatType.High;
                number = quote.high;
                break;
            }
            case 245: {
                format = FormatType.FormatMonthHigh;
                number = quote.monthHigh;
                break;
            }
            case 247: {
                format = FormatType.Low;
                number = quote.low;
                break;
            }
            case 249: {
                format = FormatType.FormatMonthLow;
                number = quote.monthLow;
                break;
            }
            case 251: {
                style = StyleKind.StyleVal;
                text = Formatter.format(FormatType.Volume, quote.volume, Integer.MIN_VALUE);
                break;
            }
            case 257: {
                style = StyleKind.StyleVal;
                text = Formatter.format(FormatType.Turnover, quote.turnover, Integer.MIN_VALUE);
                break;
            }
            case 266: {
                format = FormatType.FormatSpread;
                number = quote.spread;
                break;
            }
            case 267: {
                format = FormatType.FormatSpread;
                number = quote.altSpread;
                break;
            }
            case 286: {
                format = FormatType.FormatMktCap;
                number = quote.marketCap;
                break;
            }
            case 287: {
                format = FormatType.IssuedSh;
                number = quote.issuedShares;
                break;
            }
            case 295: {
                format = FormatType.FormatYearHigh;
                number = quote.yearHigh;
                break;
            }
            case 296: {
                format = FormatType.FormatYearLow;
                number = quote.yearLow;
                break;
            }
            case 299: {
                format = FormatType.FormatRSI14;
                number = quote.rsi14;
                break;
            }
            case 301: {
                format = FormatType.FormatPE;
                number = quote.pe;
                break;
            }
            case 302: {
                format = FormatType.FormatYield;
                number = quote.yield;
                break;
            }
            case 303: {
                format = FormatType.FormatEPS;
                number = quote.eps;
                break;
            }
            case 305: {
                format = FormatType.FormatMA10;
                number = quote.ma10;
                break;
            }
            case 306: {
                format = FormatType.FormatMA50;
                number = quote.ma50;
                break;
            }
            case 314: {
                format = FormatType.FormatPBook;
                number = quote.pBook;
                break;
            }
            case 319: {
                format = FormatType.FormatDelta;
                number = quote.delta;
                break;
            }
            case 320: {
                format = FormatType.ExPrice;
                number = quote.exPrice;
                break;
            }
            case 321: {
                format = FormatType.CallPrice;
                number = quote.callPrice;
                break;
            }
            case 322: {
                format = FormatType.FormatCVRatio;
                number = quote.cvRatio;
                break;
            }
            case 323: {
                format = FormatType.FormatIV;
                number = quote.iv;
                break;
            }
            case 324: {
                format = FormatType.FormatTheorePChg;
                number = quote.theorePctChg;
                break;
            }
            case 325: {
                // A negative premium switches the caption to discount and shows the absolute
                // value, so -2.5 appears as 2.5 under the discount label; zero or above keeps the
                // premium caption.
                int resId = (quote.premium < 0.0) ? LabelId.LBL_DISCOUNT : LabelId.LBL_PREMIUM;
                setText(cells.cap, UiUtil.getString(resId));
                format = FormatType.FormatPremium;
                number = Math.abs(quote.premium);
                break;
            }
            case 330: {
                format = FormatType.OMV;
                number = quote.omv;
                break;
            }
            case 331: {
                format = FormatType.PctOmv;
                number = quote.pctOmv;
                break;
            }
            case 332: {
                format = FormatType.FormatEffGear;
                number = quote.effGear;
                break;
            }
            case 343: {
                String s = UiUtil.truncate(quote.rawText, 4);
                // Yields an empty string when the truncated text has nothing, so the cell is
                // cleared.
                text = (UiUtil.hasText(s) ? s : "");
                break;
            }
            case 404:
            case 431: {
                int resId;
                // Reference price types 1 to 3 pick their own captions and any other type uses the
                // plain reference price caption; all of them show refNominal with the Nominal
                // format.
                switch (quote.refPriceType) {
                    case 1:  resId = LabelId.LBL_REF_PRICE_EST; break;
                    case 2:  resId = LabelId.LBL_REF_PRICE_VCM; break;
                    case 3:  resId = LabelId.LBL_REF_PRICE_CAS; break;
                    default: resId = LabelId.LBL_REF_PRICE;
                }
                setText(cells.cap, UiUtil.getString(resId));
                format = FormatType.Nominal;
                number = quote.refNominal;
                break;
            }
            case 406:
            case 407: {
                text = Formatter.formatPair(quote.rangeA, quote.rangeB);
                break;
            }
            case 408: {
                format = FormatType.IEV;
                number = quote.iev;
                break;
            }
            case 409: {
                format = FormatType.IEP;
                number = quote.iep;
                break;
            }
            case 432: {
                format = FormatType.UpperPrice;
                number = quote.upperPrice;
                break;
            }
            case 433: {
                format = FormatType.LowerPrice;
                number = quote.lowerPrice;
                break;
            }
            default:
                break;
        }

        // Only cases that chose a FormatType reach this call; text already set by the direct cases
        // is kept.
        if (format != null) {
            text = Formatter.format(format, number, Integer.MIN_VALUE);
        }

        // Style is applied before the text and only for cases that chose one, so other fields
        // leave the cell's styling as it was.
        if (style != StyleKind.None) {
            applyStyle(view, style, color, true);
        }
        setText(view, text);
    }

    public final void refresh() {
        // Clears the inherited dirty flag, then rebinds every field from the current quote.
        dirty = false;
        DataContext quote = this.quote;
        // With no quote, a DataContext made from null is passed so bindValue does not return early
        // and the cells are still rewritten.
        if (quote == null) quote = new DataContext(null);
        
        bindValue(state, quote);
        
        // Without a trade field the extra cell is blanked so it cannot keep a value from an
        // earlier binding.
        if (tradeState == QuoteField.None) 
            setText(cells.valEx, "");
        else
            bindValue(tradeState, quote);
        
        // Iterating under the lock stops update from changing the list during the loop.
        synchronized (pendingStates) {
            for (QuoteField field : pendingStates)
                bindValue(field, quote);
        }
        Runnable task = new RowRefreshTask(this, 0); 
        UiUtil.post(task);
    }

    /**
     * Replaces the pending list with states, then records value by its type: a String becomes
     * text, an Integer becomes count, and a QuoteField is appended to the pending list unless it
     * is None or already present. Observers on the quote are not changed here; setQuote does that.
     */
    public final void update(Object value, QuoteField state, QuoteField tradeState, int binding, ArrayList<QuoteField> states) {
        synchronized (pendingStates) {
            if (pendingStates.size() > 0) pendingStates.clear();
            if (states != null && states.size() > 0) {
                pendingStates.addAll(states);
            }
        }

        if (value instanceof String) {
            text = (String)value;
        }
        else if (value instanceof Integer) {
            count = ((Integer)value).intValue();
        }
        else if (value instanceof QuoteField) {
            QuoteField field = (QuoteField)value;
            /* Add to pending list if not present */
            synchronized (pendingStates) {
                if (field != QuoteField.None && !pendingStates.contains(field))
                    pendingStates.add(field);
            }
        }
        /* Remember data binding info */
        this.flags = binding;
        this.state = state;
        this.tradeState = tradeState;
        // showTwo is true only when a trade field is set, and it is handed to the posted
        // UpdateTask.
        boolean showTwo = (tradeState != QuoteField.None);

        Runnable task = new UpdateTask(this, showTwo, 7);
        UiUtil.post(task);
        
        task = new RowRefreshTask(this, 1); 
        UiUtil.post(task);
    }

    @Override
    public final void onDataUpdated(DataSource source, QuoteField state) {
        // Rebinds only the field that changed; sources that are not a DataContext are ignored.
        if (source instanceof DataContext)
            bindValue(state, (DataContext)source); /* Update this value only */
    }

    @Override
    public final void onLanguageChanged(Language language) {
        Runnable task = new RowRefreshTask(this, 1);
        UiUtil.post(task);
    }

    @Override
    public final void onFontScaleChanged(float scale) {
        // Every cell gets the same small font size; missing cells are skipped.
        float size = UiUtil.getDimension(FontSize.fontsize_small);

        if (cells.cap != null)
            StyleApplier.setFontSize(cells.cap, size, true);
        
        if (cells.sepR != null)
            StyleApplier.setFontSize(cells.sepR, size, true);
        if (cells.sepL != null)
            StyleApplier.setFontSize(cells.sepL, size, true);
        
        if (cells.val != null)
            StyleApplier.setFontSize(cells.val, size, true);
        if (cells.valEx != null)
            StyleApplier.setFontSize(cells.valEx, size, true);
    }

    @Override
    public final void onThemeChanged(ThemeType type) {
        // Captions and both separators take the caption color, and both value cells take the value
        // color.
        int valColor = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL);
        int capColor = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP);

        if (cells.cap != null)
            cells.cap.setTextColor(capColor);

        if (cells.val != null)
            cells.val.setTextColor(valColor);
        if (cells.valEx != null)
            cells.valEx.setTextColor(valColor);
        
        if (cells.sepL != null)
            cells.sepL.setTextColor(capColor);
        if (cells.sepR != null)
            cells.sepR.setTextColor(capColor);
        
        // Rebinds every field after recoloring so the cells are redrawn with current values.
        refresh();
    }

    public final void setQuote(DataContext quote) {
        // Registration changes only when a different quote is given, while refresh runs either
        // way.
        if (this.quote != quote) {
            if (this.quote != null) {
                // The old quote's observer is removed before the new quote is stored.
                this.quote.removeObserver(this);
                this.quote = null;
            }

            if (quote != null) {
                this.quote = quote;
                
                /* Attach this to given quote */
                if (state != QuoteField.None)
                    quote.addObserver(this, state);
                if (tradeState != QuoteField.None)
                    this.quote.addObserver(this, tradeState);

                if (pendingStates.size() > 0)
                    this.quote.addObserver(this, pendingStates);
            }
        }
        /* Bind all */
        refresh(); 
    }
}
