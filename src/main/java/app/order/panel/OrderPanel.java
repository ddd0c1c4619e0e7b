/*
 * Renders one order row from two observed sources: an OrderData for the order and a DataContext
 * for its instrument. bindSources swaps the observer registrations, and onFieldChanged routes each
 * changed field to bindOrderField or bindInstrumentField. Those methods write into cells that
 * createCell captured in viewHolder, and refresh rebinds every subscribed field. Several order
 * fields fan out into others, so one change can repaint price, buttons and status together. Button
 * states are applied through posted ButtonStateUpdater runnables, and checked keeps the latest
 * check mark for theme changes.
 */
package app.order.panel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.holding.OrderData;
import app.quote.ui2.StockNameView;
import dataCore.DataObserver;
import dataCore.DataSource;
import fieldCore.ExchangeType;
import fieldCore.MarketType;
import fieldCore.ThemeType;
import fieldCore.OrderStatus;
import fieldCore.QuoteField;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import holders.OrderViewHolder;
import i18n.Language;
import quoteModel.DataContext;
import app.login.ButtonDrawableId;
import app.login.LabelId;
import app.login.ThemeColor;
import rowview.BaseRowView;
import rowview.ColumnSpec;
import runnables.ColorRunnable;
import tasks.ColorAnimTask;
import textutil.StringUtils;

import java.util.ArrayList;

// Switch cases below are QuoteField ordinals.
public final class OrderPanel extends BaseRowView implements DataObserver {

    /**
     * Last check mark set by a ButtonStateUpdater of kind 1; applyTheme reads it to pick the
     * checked or unchecked drawable.
     */
    public boolean checked;
    /**
     * Instrument for the bound order, or null. Its board type and exchange info also feed the
     * order's price, order-type and exchange cells.
     */
    public DataContext instrumentSource;
    /**
     * Fields this row observes on its OrderData, in the order refresh binds them; the status entry
     * is fixed by the market at construction.
     */
    public final ArrayList<QuoteField> orderFields;
    /**
     * Fields observed on the instrument DataContext, bound by refresh after all order fields.
     */
    public final ArrayList<QuoteField> instrumentFields;
    /**
     * Current order, or null when unbound. Its amendable flag picks the text style in both bind
     * methods.
     */
    public OrderData orderSource;
    /**
     * Cells captured by createCell; an entry stays null when the column layout has no such column.
     */
    public final OrderViewHolder viewHolder;

    public OrderPanel(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        this.orderFields = new ArrayList<>();
        this.instrumentFields = new ArrayList<>();
        this.viewHolder = new OrderViewHolder();
        this.orderSource = null;
        this.instrumentSource = null;
        this.checked = false;
        // Layout mode 3 replaces the base row height and padding with 40 and 1.
        if (this.appContext.layoutMode == 3) {
            this.rowHeight = 40;
            this.rowPadding = 1;
        }
        this.orderFields.clear();
        this.orderFields.add(QuoteField.SMF);
        this.orderFields.add(QuoteField.StockCode);
        this.orderFields.add(QuoteField.Price);
        this.orderFields.add(QuoteField.Qty);
        this.orderFields.add(QuoteField.FlagAvgPrice);
        this.orderFields.add(QuoteField.AvgPrice);
        this.orderFields.add(QuoteField.ExecQty);
        // HK rows observe Status and every other market observes StatusDetail; the side case in
        // bindOrderField repaints status from the same choice.
        this.orderFields.add(this.appContext.market == MarketType.HK ? QuoteField.Status : QuoteField.StatusDetail);
        this.orderFields.add(QuoteField.OrderType);
        this.orderFields.add(QuoteField.Origin);
        this.orderFields.add(QuoteField.IsAllowAmendOrCancel);
        this.orderFields.add(QuoteField.CancelledQty);
        this.orderFields.add(QuoteField.ExecutedPrice);
        this.orderFields.add(QuoteField.Outstanding);
        this.orderFields.add(QuoteField.InputTime);
        this.orderFields.add(QuoteField.LastInstrTime);
        this.orderFields.add(QuoteField.SysOrderID);
        this.orderFields.add(QuoteField.OriginalQty);
        this.instrumentFields.clear();
        this.instrumentFields.add(QuoteField.IndexType);
        this.instrumentFields.add(QuoteField.LongName);
        this.instrumentFields.add(QuoteField.Exchange);
    }

    /**
     * Paints one instrument field from dataContext; a null context or QuoteField.None does
     * nothing. The text style follows the bound order, not the instrument: StyleVal when
     * orderSource is amendable, and StyleDefCap otherwise, including when no order is bound.
     */
    public final void bindInstrumentField(QuoteField quoteField, DataContext dataContext) {
        StyleKind styleKind;
        if (dataContext != null && quoteField != QuoteField.None) {
            String code = dataContext.code;
            UiUtil.lookupStock(code);
            ExchangeType exchange = UiUtil.getExchange(code);
            if (this.orderSource == null || !this.orderSource.amendable) {
                styleKind = StyleKind.StyleDefCap;
            } else {
                styleKind = StyleKind.StyleVal;
            }
            int ordinal = quoteField.ordinal();
            // Only three ordinals are handled: the name and exchange text, a redirect to the
            // order-type cell, and the index-type icon. Any other field falls through without
            // effect.
            if (ordinal != 194) {
                if (ordinal != 211) {
                    if (ordinal == 376) {
                        setCellStyle((ImageView) this.viewHolder.indexTypeIcon, StyleKind.IndexType, dataContext.indexType);
                    }
                } else {
                    // The order-type cell needs the instrument's board type, so an instrument
                    // change rebinds it from the current order. With no order bound,
                    // bindOrderField stops at its null check.
                    bindOrderField(QuoteField.OrderType, this.orderSource);
                }
            } else {
                // The exchange label is made INVISIBLE when the formatted exchange is empty and
                // VISIBLE otherwise.
                int visibility = StringUtils.isEmpty(Formatter.formatExchange(exchange, false)) ? View.INVISIBLE : View.VISIBLE;
                StockNameView stockNameView = (StockNameView) this.viewHolder.stockNameView;
                // Uses the StockNameView's inner views when that composite cell exists, and the
                // plain name and exchange cells otherwise. The name is looked up with the app
                // language and Language.English.
                setCellText(stockNameView != null ? stockNameView.nameViews.nameView : this.viewHolder.nameView,
                        dataContext.names.get(this.appContext.language, Language.English), styleKind);
                setCellText(stockNameView != null ? stockNameView.nameViews.marketView : this.viewHolder.exchangeView,
                        Formatter.formatExchange(exchange, false), styleKind);
                // The visibility computed above is not applied here; it is handed to a
                // ColorRunnable posted to the activity.
                UiUtil.post(new ColorRunnable(visibility, 17, this), this.activity);
            }
        }
    }

    /**
     * Paints one order field into its cell; null data or QuoteField.None does nothing. Some cases
     * rebind other fields by calling this method again for them.
     */
    public final void bindOrderField(QuoteField quoteField, OrderData orderData) {
        // enabled starts true and is cleared only by the amend-button case. avgPriceFlag stays 0
        // unless the average-price case reads it.
        boolean enabled = true;
        short avgPriceFlag = 0;
        if (orderData != null && quoteField != QuoteField.None) {
            boolean isVn = this.appContext.market == MarketType.VN;
            boolean isHk = this.appContext.market == MarketType.HK;
            StyleKind defaultStyle = StyleKind.StyleDefCap;
            // Amendable orders use StyleVal and others StyleDefCap. The status, side and
            // stock-code cells and flagged average prices override this below.
            StyleKind styleKind = orderData.amendable ? StyleKind.StyleVal : defaultStyle;
            switch (quoteField.ordinal()) {
                case 192:
                    String priceText = "";
                    // HK shows the numeric price. NaN leaves the cell empty and 0.0 shows the
                    // LBL_MARKET_PRICE label. For example, 0.0 gives that label, while 12.5 is
                    // formatted as a TablePrice.
                    if (isHk) {
                        if (!Double.isNaN(orderData.price)) {
                            if (orderData.price == 0.0d) {
                                priceText = UiUtil.getString(LabelId.LBL_MARKET_PRICE);
                            } else {
                                priceText = Formatter.format(FormatType.TablePrice, Double.valueOf(orderData.price), Integer.MIN_VALUE);
                            }
                        }
                    } else if (!UiUtil.isBlank(orderData.orderType)) {
                        // Outside HK a non-blank order type replaces the price with the formatted
                        // order type, which needs the instrument's board type. With no instrument
                        // bound, the cell is set to the empty string.
                        if (this.instrumentSource != null) {
                            priceText = Formatter.formatOrderType(orderData.orderType, this.instrumentSource.boardType);
                        }
                    } else {
                        // Only a blank order type outside HK falls back to the formatted numeric
                        // price.
                        priceText = Formatter.format(FormatType.TablePrice, Double.valueOf(orderData.price), Integer.MIN_VALUE);
                    }
                    setCellText((TextView) this.viewHolder.marketPriceView, priceText, styleKind);
                    return;
                case 193:
                    setCellText((TextView) this.viewHolder.execPriceView, Formatter.format(FormatType.FormatExecPrice, orderData.execPrice, Integer.MIN_VALUE), styleKind);
                    return;
                case 239:
                case 426:
                    String avgPriceText = Formatter.format(FormatType.TablePrice, orderData.avgPrice, Integer.MIN_VALUE);
                    // The average-price flag counts only when the order type is blank. A non-zero
                    // flag switches to the FlagAvgPrice style and is also passed to setValueText.
                    if (UiUtil.isBlank(orderData.orderType)) {
                        avgPriceFlag = orderData.avgPriceFlag;
                    }
                    StyleKind avgPriceStyle = avgPriceFlag != 0 ? StyleKind.FlagAvgPrice : styleKind;
                    setValueText((TextView) this.viewHolder.avgPriceView, avgPriceText, avgPriceStyle, avgPriceFlag, false);
                    return;
                case 490:
                    setCellText((TextView) this.viewHolder.orderIdView, orderData.orderId, styleKind);
                    return;
                case 496:
                case 497:
                    OrderStatus status;
                    if (quoteField == QuoteField.StatusDetail) {
                        status = orderData.statusDetail;
                    } else {
                        status = orderData.status;
                    }
                    // Status text is set without a style; the ColorAnimTask posted next receives
                    // the status and the order.
                    setCellText((TextView) this.viewHolder.statusView, Formatter.formatStatus(status));
                    UiUtil.post(new ColorAnimTask(this, status, orderData, 23), this.activity);
                    return;
                case 534:
                    setCellText((TextView) this.viewHolder.qtyView, Formatter.format(FormatType.FormatQty, orderData.qty, Integer.MIN_VALUE), styleKind);
                    return;
                case 521:
                    setCellText((TextView) this.viewHolder.inputTimeView, Formatter.format(FormatType.InputTime, orderData.inputTime), styleKind);
                    return;
                case 504:
                    // showSideText chooses between a formatted side label and a side icon on
                    // rowViews.
                    if (this.showSideText) {
                        setValueText(this.viewHolder.buySellView, Formatter.formatSide(orderData.side, true), StyleKind.BuySell, orderData.side, false);
                    } else {
                        setCellStyle(this.rowViews.sideIcon, StyleKind.BuySell, orderData.side);
                    }
                    // After the side is painted, status is repainted too, from the field the row
                    // subscribes to: Status in HK, StatusDetail in every other market.
                    bindOrderField(isHk ? QuoteField.Status : QuoteField.StatusDetail, orderData);
                    return;
                case 510:
                    // This field repaints a group. The cancel button's enabled state follows
                    // amendable, then the check, amend, code, origin, price, executed-quantity and
                    // quantity cells and the instrument name are rebound, so their amendable-based
                    // styles and states follow the new value.
                    UiUtil.post(new ButtonStateUpdater(this, orderData.amendable, 2), this.activity);
                    bindOrderField(QuoteField.BtnCheck, orderData);
                    bindOrderField(QuoteField.BtnAmend, orderData);
                    bindOrderField(QuoteField.StockCode, orderData);
                    bindOrderField(QuoteField.Origin, orderData);
                    bindOrderField(QuoteField.Price, orderData);
                    bindOrderField(QuoteField.ExecQty, orderData);
                    bindOrderField(QuoteField.Qty, orderData);
                    bindInstrumentField(QuoteField.LongName, this.instrumentSource);
                    return;
                case 517:
                    setCellText((TextView) this.viewHolder.execQtyView, Formatter.format(FormatType.FormatQty, orderData.execQty, Integer.MIN_VALUE), styleKind);
                    return;
                case 513:
                    setCellText((TextView) this.viewHolder.cancelledQtyView, Formatter.format(FormatType.FormatQty, orderData.cancelledQuantity, Integer.MIN_VALUE), styleKind);
                    return;
                case 511:
                    setCellText((TextView) this.viewHolder.outstandingView, Formatter.format(FormatType.FormatQty, orderData.outstandingQuantity, Integer.MIN_VALUE), styleKind);
                    return;
                case 502:
                    setCellText((TextView) this.viewHolder.lastInstrTimeView, Formatter.format(FormatType.InputTime, orderData.lastInstrTime), styleKind);
                    return;
                case 527:
                    StockNameView stockNameView = (StockNameView) this.viewHolder.stockNameView;
                    // The code cell keeps the default style in every market except VN, where it
                    // follows amendable.
                    setCellText(stockNameView != null ? stockNameView.nameViews.codeView : this.viewHolder.stockCodeView, orderData.stockCode, isVn ? styleKind : defaultStyle);
                    return;
                case 528:
                    // The amend button's state and the price text both depend on the order type,
                    // so both are rebound. The order-type and exchange-info cells are written only
                    // when an instrument is bound.
                    bindOrderField(QuoteField.BtnAmend, orderData);
                    bindOrderField(QuoteField.Price, orderData);
                    if (this.instrumentSource != null) {
                        setCellText((TextView) this.viewHolder.orderTypeView, Formatter.formatOrderType(orderData.orderType, this.instrumentSource.boardType), styleKind);
                        setCellText(this.viewHolder.exchangeView, Formatter.formatExchangeInfo(this.instrumentSource.exchangeInfo), styleKind);
                        return;
                    }
                    return;
                case 530:
                    setCellText((TextView) this.viewHolder.origView, Formatter.format(FormatType.Origin, orderData.origin), styleKind);
                    return;
                case 500:
                    setCellText((TextView) this.viewHolder.originalQtyView, Formatter.format(FormatType.FormatQty, orderData.originalQuantity, Integer.MIN_VALUE), styleKind);
                    return;
                case 574:
                    ExchangeType exchange;
                    // The amend button is disabled for a non-amendable order, an SSE or SZSE
                    // order, a null order type, or type "212" or "211". The null test runs before
                    // the equals calls, so a null type disables the button instead of throwing.
                    // For example, an amendable order of type "211" is disabled.
                    if (!orderData.amendable || (exchange = orderData.exchange) == ExchangeType.SSE || exchange == ExchangeType.SZSE
                            || orderData.orderType == null || orderData.orderType.equals("212") || orderData.orderType.equals("211")) {
                        enabled = false;
                    }
                    UiUtil.post(new ButtonStateUpdater(this, enabled, 3), this.activity);
                    return;
                case 578:
                    // Check-button visibility and enabled state both follow amendable, so
                    // non-amendable rows hide and disable it.
                    UiUtil.post(new ButtonStateUpdater(this, orderData.amendable, 0), this.activity);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Rebinds every observed field, all order fields first and then the instrument fields.
     */
    @Override
    public final void refresh() {
        // Unbound sources are painted from empty placeholders.
        OrderData orderData = this.orderSource;
        if (orderData == null) {
            // The placeholder is built here and not observed; it only lets each order field's
            // binder run for an unbound row.
            orderData = new OrderData(null);
        }
        // redrawEnabled is held false while each batch of fields binds, and set back to true after
        // each batch.
        this.redrawEnabled = false;
        for (QuoteField quoteField : this.orderFields) {
            bindOrderField(quoteField, orderData);
        }
        this.redrawEnabled = true;
        DataContext dataContext = this.instrumentSource;
        if (dataContext == null) {
            dataContext = new DataContext("");
        }
        this.redrawEnabled = false;
        for (QuoteField quoteField : this.instrumentFields) {
            // Instrument fields bind after the order fields. The order-type redirect in
            // bindInstrumentField therefore runs against the already-painted order.
            bindInstrumentField(quoteField, dataContext);
        }
        this.redrawEnabled = true;
    }

    @Override
    public final void applyLanguage(Language language) {
        // Language-dependent text such as the instrument name and formatted labels is produced
        // inside the binders, so rebinding every field applies the new language.
        refresh();
    }

    /**
     * Removes this row's observer from its old sources before registering with the new ones, so
     * changes from the previously shown order and instrument stop arriving. A null argument leaves
     * that side unbound. Each source is observed for its own field list. With repaint false,
     * nothing is redrawn until the next refresh or field change.
     */
    public final void bindSources(OrderData orderData, DataContext dataContext, boolean repaint) {
        if (this.orderSource != null) {
            this.orderSource.removeObserver(this);
            this.orderSource = null;
        }
        if (orderData != null) {
            this.orderSource = orderData;
            orderData.addObserver(this, this.orderFields);
        }
        if (this.instrumentSource != null) {
            this.instrumentSource.removeObserver(this);
            this.instrumentSource = null;
        }
        if (dataContext != null) {
            this.instrumentSource = dataContext;
            dataContext.addObserver(this, this.instrumentFields);
        }
        if (repaint) {
            refresh();
        }
    }

    @Override
    public final void onFieldChanged(DataSource dataSource, QuoteField quoteField) {
        // Routes by source type; other DataSource kinds are ignored.
        if (dataSource instanceof OrderData) {
            bindOrderField(quoteField, (OrderData) dataSource);
        } else if (dataSource instanceof DataContext) {
            bindInstrumentField(quoteField, (DataContext) dataSource);
        }
    }

    @Override
    public final View createCell(int index, ColumnSpec columnSpec) {
        // The base class builds the cell. This method records it in viewHolder by field ordinal
        // and adds per-field setup, and only the stock-code case can return a different view.
        View cell = super.createCell(index, columnSpec);
        switch (columnSpec.field.ordinal()) {
            case 192:
                this.viewHolder.marketPriceView = (TextView) cell;
                break;
            case 193:
                this.viewHolder.execPriceView = (TextView) cell;
                break;
            case 194:
                this.viewHolder.nameView = (TextView) cell;
                break;
            case 211:
                this.viewHolder.exchangeView = (TextView) cell;
                break;
            case 239:
                this.viewHolder.avgPriceView = (TextView) cell;
                break;
            case 376:
                this.viewHolder.indexTypeIcon = (ImageView) cell;
                break;
            case 490:
                this.viewHolder.orderIdView = (TextView) cell;
                break;
            case 496:
            case 497:
                this.viewHolder.statusView = (TextView) cell;
                break;
            case 534:
                this.viewHolder.qtyView = (TextView) cell;
                break;
            case 521:
                // Time cells wrap to at most two lines and end in an ellipsis when longer.
                TextView textView = (TextView) cell;
                this.viewHolder.inputTimeView = textView;
                textView.setMaxLines(2);
                ((TextView) this.viewHolder.inputTimeView).setSingleLine(false);
                ((TextView) this.viewHolder.inputTimeView).setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 504:
                this.viewHolder.buySellView = (TextView) cell;
                break;
            case 517:
                this.viewHolder.execQtyView = (TextView) cell;
                break;
            case 513:
                this.viewHolder.cancelledQtyView = (TextView) cell;
                break;
            case 511:
                this.viewHolder.outstandingView = (TextView) cell;
                break;
            case 502:
                // Same two-line ellipsized setup as the input-time cell.
                TextView lastInstrTime = (TextView) cell;
                this.viewHolder.lastInstrTimeView = lastInstrTime;
                lastInstrTime.setMaxLines(2);
                ((TextView) this.viewHolder.lastInstrTimeView).setSingleLine(false);
                ((TextView) this.viewHolder.lastInstrTimeView).setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 527:
                // Cell type 8 discards the base cell and returns a new StockNameView. The binders
                // then write the code, name and market into its inner views instead of the plain
                // cells.
                if (columnSpec.cellType == 8) {
                    cell = new StockNameView(this.activity);
                    this.viewHolder.stockNameView = cell;
                } else {
                    this.viewHolder.stockCodeView = (TextView) cell;
                }
                break;
            case 528:
                this.viewHolder.orderTypeView = (TextView) cell;
                break;
            case 530:
                this.viewHolder.origView = (TextView) cell;
                break;
            case 500:
                this.viewHolder.originalQtyView = (TextView) cell;
                break;
            case 573:
                // Each action button gets its drawable and an OrderButtonListener, and the
                // listener's second argument, 0 to 3, tells the four buttons apart.
                ImageButton detailButton = (ImageButton) cell;
                this.viewHolder.detailButton = detailButton;
                if (detailButton != null) {
                    detailButton.setImageResource(ButtonDrawableId.btn_ob_detail);
                    detailButton.setOnClickListener(new OrderButtonListener(this, 0));
                }
                break;
            case 574:
                ImageButton amendButton = (ImageButton) cell;
                this.viewHolder.amendButton = amendButton;
                if (amendButton != null) {
                    amendButton.setImageResource(ButtonDrawableId.btn_ob_amend);
                    amendButton.setOnClickListener(new OrderButtonListener(this, 1));
                }
                break;
            case 575:
                ImageButton cancelButton = (ImageButton) cell;
                this.viewHolder.cancelButton = cancelButton;
                if (cancelButton != null) {
                    cancelButton.setImageResource(ButtonDrawableId.btn_ob_cancel);
                    cancelButton.setOnClickListener(new OrderButtonListener(this, 2));
                }
                break;
            case 576:
                ImageButton retypeButton = (ImageButton) cell;
                this.viewHolder.retypeButton = retypeButton;
                if (retypeButton != null) {
                    retypeButton.setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_OB_RETYPE));
                    retypeButton.setOnClickListener(new OrderButtonListener(this, 3));
                }
                break;
            case 578:
                // The check button starts unchecked and is scaled to 0.6. Its click goes through a
                // ButtonClickDispatcher of kind 0 that carries this cell's index. Unlike the other
                // buttons it is not null-checked, so this cell must be a non-null ImageButton.
                ImageButton checkButton = (ImageButton) cell;
                this.viewHolder.checkButton = checkButton;
                checkButton.setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_UNCHECKED));
                checkButton.setScaleX(0.6f);
                checkButton.setScaleY(0.6f);
                checkButton.setOnClickListener(new ButtonClickDispatcher(index, 0, this));
                break;
            default:
                break;
        }
        return cell;
    }

    /**
     * Reapplies the theme-dependent drawables that createCell set once, choosing the check mark
     * from checked, then rebinds every field.
     */
    @Override
    public final void applyTheme(ThemeType theme) {
        super.applyTheme(theme);
        ImageButton checkButton = (ImageButton) viewHolder.checkButton;
        if (checkButton != null) {
            checkButton.setImageResource(UiUtil.getDrawable(checked ? ThemeColor.DRAW_BTN_CHECKED : ThemeColor.DRAW_BTN_UNCHECKED));
        }
        ImageButton retypeButton = (ImageButton) viewHolder.retypeButton;
        if (retypeButton != null) {
            retypeButton.setImageResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_OB_RETYPE));
        }
        StockNameView stockNameView = (StockNameView) viewHolder.stockNameView;
        if (stockNameView != null) {
            // The StockNameView's market label gets the border drawable resolved for the current
            // theme.
            stockNameView.nameViews.marketView.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_BORDER_VAL));
        }
        refresh();
    }

    @Override
    public final void finalize() throws Throwable {
        // Unbinds both sources without repainting, which removes this row's observer
        // registrations.
        bindSources(null, null, false);
        super.finalize();
    }
}
