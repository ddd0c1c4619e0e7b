/*
 * Renders one quote row in a market table and keeps it live. The constructor picks the quote
 * fields for the market type. createCell stores each built cell in the shared ViewHolder slot
 * chosen by its column's field. bindQuote subscribes the row to a DataContext and its Market, and
 * from then on onFieldChanged sends each change through updateField to the matching cell. refresh
 * and applyTheme redraw every listed field in one pass with animation off. updateChangeFields
 * draws the price, change and percent-change cells together.
 */
package app.quote.view;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quote.ui2.StockNameView;

import dataCore.ColorGradient;
import dataCore.DataObserver;
import dataCore.DataSource;

import appstate.AppContext2;

import fieldCore.MarketType;
import fieldCore.ThemeType;
import fieldCore.QuoteField;

import formatUtils.Formatter;
import formatUtils.FormatType;
import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import holders.ViewHolder;

import tasks.ColorAnimTask;

import market.Market;

import flagTasks.FlagTask;

import java.util.ArrayList;
import java.util.Locale;

import rowTasks.RowUpdate;

import textutil.StringUtils;

import i18n.Language;

import quoteModel.DataContext;

import app.login.ThemeColor;

public final class QuoteRowView extends BaseRowView implements DataObserver {

    /**
     * Fields this row subscribes to and redraws in refresh, in this order. The constructor fills
     * the list, and bindQuote passes it as-is to the quote's addObserver.
     */
    public final ArrayList fields = new ArrayList<>();
    /**
     * Per-cell slots that createCell sets and that updateField and applyTheme read; a slot stays
     * unset until its column's cell is built.
     */
    public final ViewHolder holder = new ViewHolder();
    /**
     * Thin bid/ask ratio bar, created only in VN mode. createCell pins it under the name cell, and
     * the ratio case of updateField tints it.
     */
    public View spacerView = null;
    /**
     * Quote and market currently observed. bindQuote swaps them and unsubscribes from the old pair
     * first.
     */
    public DataContext quote = null;
    public Market market = null;
    /**
     * Check-button state. applyTheme picks the checked or unchecked icon from it, and binding a
     * different quote resets it to false.
     */
    public boolean checked = false;

    public QuoteRowView(Activity activity, ViewGroup parentView) {
        super(activity, parentView);

        if (this.appContext.layoutStyle == 3) {
            this.minHeight = 40;
            this.layoutMode = 1;
        }

        // The bar is 3dp tall with zero width. Its real width comes later from the left/right
        // alignment rules added in createCell, and the 8dp right and bottom margins inset it.
        if (this.appContext.marketType == MarketType.VN) {
            int barHeight = UiUtil.appContext.dp(3);
            int barMargin = UiUtil.appContext.dp(8);
            this.spacerView = new View(this.activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, barHeight);
            params.setMargins(0, 0, barMargin, barMargin);
            this.spacerView.setLayoutParams(params);
        }

        this.fields.clear();
        this.fields.add(QuoteField.Symbol);
        this.fields.add(QuoteField.LongName);
        this.fields.add(QuoteField.Nominal);
        this.fields.add(QuoteField.PrevClose);
        this.fields.add(QuoteField.NetChg);
        this.fields.add(QuoteField.PctChg);
        this.fields.add(QuoteField.Volume);
        this.fields.add(QuoteField.Value);
        // Common fields come first. VN adds order-book, flag, range, foreign-flow, ratio,
        // open-interest and premium fields, while other markets add only the fund-flow field.
        if (this.appContext.marketType == MarketType.VN) {
            this.fields.add(QuoteField.IndexType);
            this.fields.add(QuoteField.FlagCE_FL);
            this.fields.add(QuoteField.BidRatio);
            this.fields.add(QuoteField.BidQty);
            this.fields.add(QuoteField.ProjectedPrice);
            this.fields.add(QuoteField.BidPrice);
            this.fields.add(QuoteField.AskQty);
            this.fields.add(QuoteField.AskPrice);
            this.fields.add(QuoteField.ATFlagBid);
            this.fields.add(QuoteField.ATFlagAsk);
            this.fields.add(QuoteField.High);
            this.fields.add(QuoteField.Low);
            this.fields.add(QuoteField.FBuyVol);
            this.fields.add(QuoteField.FSellVol);
            this.fields.add(QuoteField.PE);
            this.fields.add(QuoteField.EPS);
            this.fields.add(QuoteField.IndexValue);
            this.fields.add(QuoteField.IndexVolume);
            this.fields.add(QuoteField.OpenInterest);
            this.fields.add(QuoteField.OIPctChg);
            this.fields.add(QuoteField.ExpiryDate);
            this.fields.add(QuoteField.RecType);
            this.fields.add(QuoteField.PremiumVN);
            this.fields.add(QuoteField.EstPremiumFlag);
        } else {
            this.fields.add(QuoteField.AFEFundFlow);
        }
    }

    @Override
    public final View createCell(int col, ColumnSpec colSpec) {
        // The base class builds the default cell. The switch mostly records it in the holder; the
        // exceptions are the name column, which may swap in a StockNameView, and the three
        // buttons, which get icons and listeners.
        View view = super.createCell(col, colSpec);

        // The column's field ordinal decides which holder slot the cell view fills.
        switch (colSpec.field.ordinal()) {
            case 190: {
                // A name-type column gets a StockNameView instead of the base cell. The base view
                // is discarded, and the spacer is not placed in this branch.
                if (colSpec.cellType == ColumnSpec.NAME_CELL) {
                    view = new StockNameView(this.activity);
                    this.holder.stockNameView = view;
                    return view;
                }
                this.holder.nameView = (TextView) view;
                // The spacer is first removed from any earlier parent so it can be placed again
                // under the rebuilt cell. It is then aligned to the name cell's left and right
                // edges and to the row bottom, and the rest of the placement is left to a
                // LayoutTask posted to the activity.
                if (this.spacerView != null) {
                    this.spacerView.setVisibility(View.GONE);
                    ViewGroup parent = (ViewGroup) this.spacerView.getParent();
                    if (parent != null) {
                        parent.removeView(this.spacerView);
                    }
                    int id = this.holder.nameView.getId();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.spacerView.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_LEFT, id);
                    params.addRule(RelativeLayout.ALIGN_RIGHT, id);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    UiUtil.post(new LayoutTask(0, this), this.activity);
                }
                return view;
            }
            case 194: {
                this.holder.longNameView = (TextView) view;
                return view;
            }
            case 204: {
                this.holder.expiryView = (TextView) view;
                return view;
            }
            case 210: {
                this.holder.infoView = (TextView) view;
                return view;
            }
            case 229: {
                this.holder.nominalView = (TextView) view;
                return view;
            }
            case 230: {
                this.holder.prevCloseView = (TextView) view;
                return view;
            }
            case 232: {
                this.holder.netChgView = (TextView) view;
                return view;
            }
            case 233: {
                this.holder.pctChgView = (TextView) view;
                return view;
            }
            case 242: {
                this.holder.openView = (TextView) view;
                return view;
            }
            case 243: {
                this.holder.highView = (TextView) view;
                return view;
            }
            case 247: {
                this.holder.lowView = (TextView) view;
                return view;
            }
            case 251: {
                this.holder.volumeView = (TextView) view;
                return view;
            }
            case 257: {
                this.holder.turnoverView = (TextView) view;
                return view;
            }
            case 260: {
                this.holder.bidPriceView = (TextView) view;
                return view;
            }
            case 261: {
                this.holder.askPriceView = (TextView) view;
                return view;
            }
            case 262: {
                this.holder.bidQtyView = (TextView) view;
                return view;
            }
            case 263: {
                this.holder.askQtyView = (TextView) view;
                return view;
            }
            case 272: {
                this.holder.oiView = (TextView) view;
                return view;
            }
            case 274: {
                this.holder.fBuyView = (TextView) view;
                return view;
            }
            case 276: {
                this.holder.fSellView = (TextView) view;
                return view;
            }
            case 301: {
                this.holder.peView = (TextView) view;
                return view;
            }
            case 303: {
                this.holder.epsView = (TextView) view;
                return view;
            }
            case 326: {
                this.holder.estPremiumView = (TextView) view;
                return view;
            }
            case 335: {
                this.holder.altPctChgView = (TextView) view;
                return view;
            }
            case 376: {
                this.holder.flagView = (ImageView) view;
                return view;
            }
            case 383: {
                this.holder.afeView = (TextView) view;
                return view;
            }
            // The check, up and down buttons share one setup: a themed icon, 60% scale, and a
            // RowClickListener carrying the column and an action index of 0, 1 or 2 respectively.
            case 578: {
                ImageView checkButton = (ImageButton) view;
                this.holder.checkButton = checkButton;
                checkButton.setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_UNCHECKED));
                ((ImageButton) this.holder.checkButton).setScaleX(0.6f);
                ((ImageButton) this.holder.checkButton).setScaleY(0.6f);
                ((ImageButton) this.holder.checkButton).setOnClickListener(new RowClickListener(this, col, 0));
                return view;
            }
            case 579: {
                this.holder.upButton = (ImageButton) view;
                this.holder.upButton.setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_UP_ARROW));
                this.holder.upButton.setScaleX(0.6f);
                this.holder.upButton.setScaleY(0.6f);
                this.holder.upButton.setOnClickListener(new RowClickListener(this, col, 1));
                return view;
            }
            case 580: {
                ImageView downButton = (ImageButton) view;
                this.holder.downButton = downButton;
                downButton.setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_DOWN_ARROW));
                ((ImageButton) this.holder.downButton).setScaleX(0.6f);
                ((ImageButton) this.holder.downButton).setScaleY(0.6f);
                ((ImageButton) this.holder.downButton).setOnClickListener(new RowClickListener(this, col, 2));
                return view;
            }
            default:
                return view;
        }
    }

    /* Drops the data subscriptions before the object is reclaimed. */
    @Override
    public final void finalize() throws Throwable {
        // Passing null unsubscribes from both the quote and the market, and with updateLayout
        // false no redraw is triggered.
        this.bindQuote(null, false);
        super.finalize();
    }

    @Override
    public final void refresh() {
        // Rows with a negative index are not drawn.
        if (this.rowIndex < 0)
            return;
        // With no quote bound, an empty DataContext is drawn instead, so every listed field still
        // goes through updateField.
        DataContext quote = new DataContext("");
        if (this.quote != null) {
            quote = this.quote;
        }
        // Animation is off for the full pass, so a bulk redraw does not animate every cell.
        // Single-field updates from onFieldChanged animate again afterwards.
        this.animateEnabled = false;
        for (QuoteField f : (ArrayList<QuoteField>) this.fields) {
            this.updateField(f, quote);
        }
        this.animateEnabled = true;
    }

    @Override
    public final void applyLanguage(Language lang) {
        // Only the name and long-name fields are redrawn here. With no quote bound, both calls
        // return early inside updateField.
        this.updateField(QuoteField.LongName, this.quote);
        this.updateField(QuoteField.Symbol, this.quote);
    }

    @Override
    public final void applyTheme(ThemeType theme) {
        super.applyTheme(theme);
        if (holder == null) {
            return;
        }
        // Button icons are fetched again for the new theme, and the check icon follows the checked
        // flag.
        if (holder.checkButton != null) {
            ThemeColor drawable = this.checked ? ThemeColor.DRAW_BTN_CHECKED : ThemeColor.DRAW_BTN_UNCHECKED;
            ((ImageButton) holder.checkButton).setImageResource(UiUtil.getDrawable(drawable));
        }
        if (holder.upButton != null) {
            holder.upButton.setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_UP_ARROW));
        }
        if (holder.downButton != null) {
            ((ImageButton) holder.downButton).setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_DOWN_ARROW));
        }
        // StockNameView parts are restyled: the code as a caption, the name and border as values,
        // plus the theme's border background on the border view.
        StockNameView stockNameView = (StockNameView) holder.stockNameView;
        if (stockNameView != null) {
            StyleApplier.apply(stockNameView.nameViews.codeView, StyleKind.StyleDefCap);
            StyleApplier.apply(((StockNameView) holder.stockNameView).nameViews.nameView, StyleKind.StyleVal);
            StyleApplier.apply(((StockNameView) holder.stockNameView).nameViews.borderView, StyleKind.StyleVal);
            View borderView = ((StockNameView) holder.stockNameView).nameViews.borderView;
            if (borderView != null) {
                borderView.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_BORDER_VAL));
            }
        }

        // A full refresh then redraws every field's text with the new theme's styles.
        this.refresh();
    }

    /**
     * Switches the row to a new quote, or to none when quote is null. Old subscriptions are
     * dropped before new ones are added, so passing the same quote again removes and re-adds it
     * rather than observing it twice. The market is looked up by the quote's marketId and watched
     * only for MktStatus. When updateLayout is true, the row is redrawn afterwards.
     */
    public final void bindQuote(DataContext quote, boolean updateLayout) {
        // A new quote clears the check; redrawing the same quote (a language or theme change) keeps it.
        if (quote != this.quote) {
            this.checked = false;
        }
        if (this.quote != null) {
            this.quote.removeObserver(this);
            this.quote = null;
        }
        if (this.market != null) {
            this.market.removeObserver(this);
            this.market = null;
        }
        if (quote != null) {
            this.quote = quote;
            this.quote.addObserver(this, this.fields);
            this.market = AppContext2.get().findMarket(this.quote.marketId);
        }
        // If the lookup finds no market, market stays null and no market subscription is made.
        if (this.market != null) {
            this.market.addObserver(this, QuoteField.MktStatus);
        }
        if (updateLayout) {
            this.redraw();
        }
    }

    @Override
    public final void onFieldChanged(DataSource source, QuoteField field) {
        // Events from any quote other than the bound one are ignored.
        if (source instanceof DataContext) {
            DataContext dc = (DataContext) source;
            if (dc.equals(this.quote)) {
                this.updateField(field, dc);
            }
        } else if (source instanceof Market) {
            Market market = (Market) source;
            // A status change on the bound quote's market redraws only the Nominal field.
            // updateChangeFields, which draws the price, reads the market's trade status.
            if (this.quote != null && this.quote.marketId == market.marketId && field == QuoteField.MktStatus) {
                this.updateField(QuoteField.Nominal, this.quote);
            }
        }
    }

    /**
     * Draws one field of the given quote into its cell. Each case formats the quote value with
     * Formatter and passes it to setCellText, setValueText or setCellStyle; several cases post a
     * task to the activity instead. A null quote or QuoteField.None does nothing, and fields with
     * no case are ignored.
     */
    public final void updateField(QuoteField field, DataContext quote) {
        if (this.holder != null) {
            if (quote == null) {
                return;
            }
            if (field == QuoteField.None) {
                return;
            }
            String code = quote.code;
            // Fund and warrant codes switch most price formats to the index variants.
            boolean isFund = UiUtil.isFund(code);
            boolean isWarrant = UiUtil.isWarrant(code);
            boolean vnMode = this.appContext.marketType == MarketType.VN;
            boolean hkMode = this.appContext.marketType == MarketType.HK;
            switch (field.ordinal()) {
                case 190: {
                    // Name and symbol go to the row through a posted RowUpdate, and an empty name
                    // passes INVISIBLE as the visibility.
                    String name = Formatter.formatName(code, false);
                    String symbol = Formatter.format(FormatType.FormatSymbol, code);
                    int visibility = StringUtils.isEmpty(name) ? View.INVISIBLE : View.VISIBLE;
                    RowUpdate task = new RowUpdate(this, name, visibility, symbol);
                    UiUtil.post(task, this.activity);
                    return;
                }
                case 194: {
                    // Text comes from the quote's priceText for the app's priceMode. It goes to
                    // the long-name cell and, when one exists, to the StockNameView's name part.
                    String priceText = quote.priceText(this.appContext.priceMode);
                    if (this.holder.longNameView != null) {
                        this.setCellText(this.holder.longNameView, priceText);
                    }
                    if (this.holder.stockNameView != null) {
                        this.setCellText(((StockNameView) this.holder.stockNameView).nameViews.nameView, priceText);
                        return;
                    }
                    return;
                }
                case 204: {
                    String expiryText = Formatter.format(FormatType.FuturesExpiryDate, quote.expiryDate);
                    this.setCellText(this.holder.expiryView, expiryText, StyleKind.StyleVal);
                    return;
                }
                case 208: {
                    // Example: a fund in VN mode gives both flags true, while a plain stock in HK
                    // mode gives only colorVisible.
                    boolean chgVisible = vnMode && (isFund || isWarrant);
                    boolean colorVisible = hkMode || isFund;
                    FlagTask task = new FlagTask(this, chgVisible, colorVisible, 2);
                    UiUtil.post(task, this.activity);
                    return;
                }
                case 229:
                case 367: {
                    this.updateChangeFields(quote);
                    return;
                }
                case 230: {
                    // Previous close is written only in VN mode. In every market, the change cells
                    // and the open, high, low, bid and ask cells are redrawn in the same pass.
                    if (this.appContext.marketType == MarketType.VN) {
                        FormatType formatType = (isFund || isWarrant) ? FormatType.FormatIndexPrvClose : FormatType.PrevClose;
                        String prevCloseText = Formatter.format(formatType, quote.prevCloseIndex, Integer.MIN_VALUE);
                        this.setCellText(this.holder.prevCloseView, prevCloseText);
                    }
                    this.updateChangeFields(quote);
                    this.updateField(QuoteField.Open, quote);
                    this.updateField(QuoteField.High, quote);
                    this.updateField(QuoteField.Low, quote);
                    this.updateField(QuoteField.BidPrice, quote);
                    this.updateField(QuoteField.AskPrice, quote);
                    return;
                }
                case 242: {
                    FormatType formatType = (isFund || isWarrant) ? FormatType.FormatIndexOpen : FormatType.Open;
                    String openText = Formatter.format(formatType, quote.openIndex, Integer.MIN_VALUE);
                    // The quote's open flag drives the FlagOpen style; high and low below follow
                    // the same pattern, and none of the three animates.
                    this.setValueText(this.holder.openView, openText, StyleKind.FlagOpen, Short.valueOf(quote.openFlag), false);
                    return;
                }
                case 243: {
                    FormatType formatType = (isFund || isWarrant) ? FormatType.FormatIndexHigh : FormatType.High;
                    String highText = Formatter.format(formatType, quote.highIndex, Integer.MIN_VALUE);
                    this.setValueText(this.holder.highView, highText, StyleKind.FlagHigh, Short.valueOf(quote.highFlag), false);
                    return;
                }
                case 247: {
                    FormatType formatType = (isFund || isWarrant) ? FormatType.FormatIndexLow : FormatType.Low;
                    String lowText = Formatter.format(formatType, quote.lowIndex, Integer.MIN_VALUE);
                    this.setValueText(this.holder.lowView, lowText, StyleKind.FlagLow, Short.valueOf(quote.lowFlag), false);
                    return;
                }
                case 251:
                case 368: {
                    // Funds show fund volume instead of regular volume, and the turnover case
                    // below does the same.
                    String volText = Formatter.format(FormatType.Volume, isFund ? quote.fundVolume : quote.volume, Integer.MIN_VALUE);
                    this.setValueText(this.holder.volumeView, volText, StyleKind.StyleVal, null, this.animateEnabled);
                    return;
                }
                case 257:
                case 369: {
                    String turnoverText = Formatter.format(FormatType.Turnover, isFund ? quote.fundTurnover : quote.turnover, Integer.MIN_VALUE);
                    this.setValueText(this.holder.turnoverView, turnoverText, StyleKind.StyleVal, null, this.animateEnabled);
                    return;
                }
                case 260:
                case 401: {
                    // A halted bid side shows the formatted market name in place of a price.
                    if (quote.bidHalted) {
                        this.setCellText(this.holder.bidPriceView, Formatter.formatMarketName(quote.marketId), StyleKind.StyleVal);
                        return;
                    }
                    String bidText = Formatter.format((isFund || isWarrant) ? FormatType.FormatIndexNominal : FormatType.TablePrice, quote.bidPrice, Integer.MIN_VALUE);
                    StyleKind style = vnMode ? StyleKind.FlagUpDownNoChg : StyleKind.StyleVal;
                    // Only an update for the BidPrice field itself animates; the other case label
                    // sharing this branch draws without animation. VN mode colors the price by its
                    // change flag.
                    boolean animate = field == QuoteField.BidPrice && this.animateEnabled;
                    this.setValueText(this.holder.bidPriceView, bidText, style, quote.bidPriceChg, animate);
                    return;
                }
                case 261:
                case 402: {
                    if (quote.askHalted) {
                        this.setCellText(this.holder.askPriceView, Formatter.formatMarketName(quote.marketId), StyleKind.StyleVal);
                        return;
                    }
                    String askText = Formatter.format((isFund || isWarrant) ? FormatType.FormatIndexNominal : FormatType.TablePrice, quote.askPrice, Integer.MIN_VALUE);
                    StyleKind style = vnMode ? StyleKind.FlagUpDownNoChg : StyleKind.StyleVal;
                    boolean animate = field == QuoteField.AskPrice && this.animateEnabled;
                    this.setValueText(this.holder.askPriceView, askText, style, quote.askPriceChg, animate);
                    return;
                }
                case 262: {
                    String bidVolText = Formatter.format(FormatType.Volume, quote.bidVolume, Integer.MIN_VALUE);
                    // The text shows bidVolume while the PrevUpDownLong style is driven by bidQty,
                    // and the ask side follows the same pattern.
                    this.setValueText(this.holder.bidQtyView, bidVolText, StyleKind.PrevUpDownLong, Double.valueOf(quote.bidQty), this.animateEnabled);
                    return;
                }
                case 263: {
                    String askVolText = Formatter.format(FormatType.Volume, quote.askVolume, Integer.MIN_VALUE);
                    this.setValueText(this.holder.askQtyView, askVolText, StyleKind.PrevUpDownLong, Double.valueOf(quote.askQty), this.animateEnabled);
                    return;
                }
                case 272: {
                    String oiText = Formatter.format(FormatType.FormatOI, quote.openInterest, Integer.MIN_VALUE);
                    this.setCellText(this.holder.oiView, oiText, StyleKind.StyleVal);
                    return;
                }
                case 274: {
                    this.setCellText(this.holder.fBuyView, Formatter.format(FormatType.FBuyVol, quote.fBuyVol, Integer.MIN_VALUE));
                    return;
                }
                case 276: {
                    this.setCellText(this.holder.fSellView, Formatter.format(FormatType.FSellVol, quote.fSellVol, Integer.MIN_VALUE));
                    return;
                }
                case 301: {
                    String peText = Formatter.format(FormatType.FormatPE, quote.pe, Integer.MIN_VALUE);
                    this.setCellText(this.holder.peView, peText, StyleKind.StyleVal);
                    return;
                }
                case 303: {
                    String epsText = Formatter.format(FormatType.FormatEPS, quote.eps, Integer.MIN_VALUE);
                    this.setCellText(this.holder.epsView, epsText, StyleKind.StyleVal);
                    return;
                }
                case 326:
                case 328: {
                    // The '*' marker is added only when the flag equals 2 and the premium is a
                    // number. For example, a premium with flag 2 prints as its formatted text
                    // followed by '*', while NaN or any other flag prints no marker.
                    boolean estFlag = quote.estPremiumFlag == 2;
                    double premium = quote.estPremium;
                    String premiumText = Formatter.format(FormatType.FormatEstPremium, premium, Integer.MIN_VALUE);
                    String marker = (Double.isNaN(premium) || !estFlag) ? "" : "*";
                    String text = String.format(Locale.US, "%s%s", premiumText, marker);
                    this.setValueText(this.holder.estPremiumView, text, StyleKind.StyleUpDown, Double.valueOf(premium), false);
                    return;
                }
                case 335: {
                    String pctChgText = Formatter.format(FormatType.PctChg, quote.pctChgAlt, Integer.MIN_VALUE);
                    this.setValueText(this.holder.altPctChgView, pctChgText, StyleKind.UpDownNoChg, quote.pctChgAlt, false);
                    return;
                }
                case 376: {
                    this.setCellStyle(this.holder.flagView, StyleKind.IndexType, quote.indexType);
                    return;
                }
                case 383: {
                    String amountText = Formatter.format(FormatType.FormatAFEFF, quote.afeFundFlow, Integer.MIN_VALUE);
                    this.setValueText(this.holder.afeView, amountText, StyleKind.StyleUpDown, quote.afeFundFlow, false);
                    return;
                }
                case 388: {
                    // The bid/ask ratio becomes a two-color gradient on the spacer bar, posted as
                    // a ColorAnimTask. A NaN ratio uses the default bar color at both ends and a
                    // ratio of 0.5; a ratio of 0.7 blends the bid and ask colors at 0.7.
                    View barView = this.spacerView;
                    double ratio = quote.bidAskRatio;
                    boolean isNaN = Double.isNaN(ratio);
                    int bidColor = UiUtil.getColor(isNaN ? ThemeColor.BGCOLOR_BAR_DEF : ThemeColor.BGCOLOR_BAR_BID);
                    int askColor = UiUtil.getColor(isNaN ? ThemeColor.BGCOLOR_BAR_DEF : ThemeColor.BGCOLOR_BAR_ASK);
                    double rawRatio = isNaN ? 0.5 : ratio;
                    ColorGradient gradient = new ColorGradient(bidColor, askColor, (float) rawRatio);
                    UiUtil.post(new ColorAnimTask(this, barView, gradient, 14), this.activity);
                    return;
                }
                case 430: {
                    // The CE/FL flag styles an icon held in the base class's iconHolder rather
                    // than a ViewHolder slot.
                    this.setCellStyle(this.iconHolder.ceFlIcon, StyleKind.CE_FL, quote.ceFl);
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }

    /**
     * Draws the price, net change, percent change and heat icon together, since they share the
     * special-price choice and the sign of net change.
     */
    public final void updateChangeFields(DataContext quote) {
        if (quote == null) {
            return;
        }
        String code = quote.code;
        boolean isFund = UiUtil.isFund(code);
        boolean isWarrant = UiUtil.isWarrant(code);
        // Status 8 during market trade status 4 or 5 shows the special price, marked with "*".
        boolean useCspecial = false;
        // The special price is used only when a market is bound and the special price is a number;
        // otherwise the last price is shown.
        if (quote.status >= 0 && quote.status == 8 && this.market != null && ((this.market.tradeStatus == 4 || this.market.tradeStatus == 5) && !Double.isNaN(quote.cSpecialPrice))) {
            useCspecial = true;
        }
        Double price = useCspecial ? quote.cSpecialPrice : quote.price;
        FormatType formatType = (isFund || isWarrant) ? FormatType.FormatIndexNominal : FormatType.TablePrice;
        String priceText = Formatter.format(formatType, price, Integer.MIN_VALUE);
        // The marker needs all three conditions: the special price was chosen, it is not NaN, and
        // it is above zero. For example, a chosen special price of 10.5 prints its formatted text
        // plus '*', while a regular price never gets a marker.
        String marker = (Double.isNaN(price.doubleValue()) || price.doubleValue() <= 0.0d || !useCspecial) ? "" : "*";
        String priceWithMark = String.format(Locale.US, "%s%s", priceText, marker);
        FormatType chgFormat = (isFund || isWarrant) ? FormatType.IndexNChg : FormatType.NetChg;
        String netChgText = Formatter.format(chgFormat, quote.netChange, Integer.MIN_VALUE);
        String pctChgText = Formatter.format(FormatType.PctChg, quote.pctChange, Integer.MIN_VALUE);
        StyleKind upDownStyle = StyleKind.StyleUpDown;
        // The heat icon follows percent change, while all three cells take their up/down style
        // from net change. Only the price cell may animate.
        this.setCellStyle(this.iconHolder.heatIcon, StyleKind.StyleHeatmap10, quote.pctChange);
        this.setValueText(this.holder.nominalView, priceWithMark, StyleKind.StyleVal, quote.netChange, this.animateEnabled);
        this.setValueText(this.holder.netChgView, netChgText, upDownStyle, quote.netChange, false);
        this.setValueText(this.holder.pctChgView, pctChgText, upDownStyle, quote.netChange, false);
    }
}
