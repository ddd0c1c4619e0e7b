/*
 * Renders one row of a holdings table, combining a stock position's quantities and profit and loss
 * with quote data such as names and bid/ask prices. createCell, called through the base row view,
 * stores each created widget in the shared ViewRefs so that later updates can reach it by field.
 * bind registers the row as an observer of a StockPosition and a DataContext, using the column
 * lists built by resetStockColumns and resetPriceColumns. onFieldChanged then sends each changed
 * field to updatePortfolioCell or updatePriceCell, while refresh, applyTheme and applyLanguage
 * repaint every listed column. Button cells pass clicks to TableButtonListener, which reads the
 * bound position and action listener back from this view.
 */
package portfolio;

import rowview.BaseRowView;
import rowview.ColumnSpec;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.holding.StockPosition;
import app.login.ButtonDrawableId;
import app.login.LabelId;
import app.login.ThemeColor;
import app.quote.ui2.StockNameView;

import tasks.DelayedAction;
import rowcells.ViewRefs;

import dataCore.DataObserver;
import dataCore.DataSource;

import fieldCore.Broker;
import fieldCore.ExchangeType;
import fieldCore.ThemeType;
import fieldCore.QuoteField;

import formatUtils.Formatter;
import formatUtils.FormatType;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

import java.util.ArrayList;

import textutil.StringUtils;

import i18n.Language;

import quoteModel.DataContext;

@SuppressWarnings("NullableProblems")
public final class PortfolioTableView extends BaseRowView implements DataObserver {
    /**
     * Fields this row watches on the bound StockPosition; resetStockColumns rebuilds the list and
     * bind passes it to addObserver.
     */
    public final ArrayList<QuoteField> stockColumns = new ArrayList<>();
    /**
     * Fields this row watches on the bound DataContext; resetPriceColumns rebuilds the list and
     * bind passes it to addObserver.
     */
    public final ArrayList<QuoteField> priceColumns = new ArrayList<>();
    /**
     * Holds the widget that createCell made for each field; an entry stays null when its cell was
     * never created, so several update paths check it before use.
     */
    public final ViewRefs      cells  = new ViewRefs();
    /**
     * Currently bound sources, null when unbound; bind sets and clears them, and
     * TableButtonListener ignores clicks while portfolio is null.
     */
    public StockPosition       portfolio = null;
    public DataContext          priceInfo = null;

    public PortfolioTableView(Activity ctx, ViewGroup parent) {
        super(ctx, parent);
        // In layout mode 3 the row is compacted to height 40 and one line; the column lists are
        // built here so refresh has fields to walk before any bind.
        if (appContext.layoutMode == 3) {
            rowHeight = 40;
            maxLines = 1;
        }
        resetPriceColumns();
        resetStockColumns();
    }

    /**
     * Lets the base class build the widget, then records it in cells by field ordinal. For button
     * fields it also sets the label, colours and background, plus a TableButtonListener whose
     * index (0 buy, 1 sell, 2 transfer, 3 buy/sell) selects the action on click. The casts assume
     * the base class built a widget of the matching type; otherwise they throw ClassCastException.
     */
    @Override
    public final View createCell(int row, ColumnSpec spec) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        View v = super.createCell(row, spec);
        // cases are QuoteField ordinals
        switch (spec.field.ordinal()) {
            case 194: {
                // With cell type 8 the base widget is replaced by a StockNameView, and later name,
                // market and code updates write into its sub-views instead of the plain text
                // cells.
                if (spec.cellType == 8) {
                    v = new StockNameView(activity);
                    cells.nameView = v;
                    break;
                }
                cells.nameText = (TextView) v;
                break;
            }
            case 210: cells.marketText = (TextView) v; break;
            case 211: cells.exchangeText = (TextView) v; break;
            case 239: cells.avgPriceText = (TextView) v; break;
            case 260: cells.bidPriceText = (TextView) v; break;
            case 261: cells.askPriceText = (TextView) v; break;
            case 376: cells.indexTypeImage = (ImageView) v; break;
            case 527: cells.stockCodeText = (TextView) v; break;
            case 537: cells.availQtyText = (TextView) v; break;
            case 538: cells.acbsReceivingQtyText = (TextView) v; break;
            case 539: cells.receivingQtyText = (TextView) v; break;
            case 540: cells.onHoldQtyText = (TextView) v; break;
            case 543: cells.unrealizedPLText = (TextView) v; break;
            case 555: cells.realizedPLText = (TextView) v; break;
            case 571: {
                @SuppressWarnings("CastToConcreteClass")
                final Button btnBuy = (Button) v;
                                   btnBuy.setText(LabelId.BTN_BUY);
                                   btnBuy.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_BUY));
                                   btnBuy.setBackgroundResource(ButtonDrawableId.btn_table_buy);
                                   btnBuy.setOnClickListener(new TableButtonListener(this, 0));
                                   cells.buyButton = btnBuy;
                break;
            }
            case 572: {
                @SuppressWarnings("CastToConcreteClass")
                final Button btnSell = (Button) v;
                                   btnSell.setText(LabelId.BTN_SELL);
                                   btnSell.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_SELL));
                                   btnSell.setBackgroundResource(ButtonDrawableId.btn_table_sell);
                                   btnSell.setOnClickListener(new TableButtonListener(this, 1));
                                   cells.sellButton = btnSell;
                break;
            }
            case 577: {
                final ImageButton img;
                // Casting null yields null, so a missing widget leaves transferButton null and
                // skips the icon and listener setup.
                if ((cells.transferButton = (img = ((ImageButton) v))) != null) {
                    img.setImageResource(ButtonDrawableId.ic_stocktrans);
                    img.setOnClickListener(new TableButtonListener(this, 2));
                }
                break;
            }
            case 618: cells.otherHoldQtyText = (TextView) v; break;
            case 620: cells.sellingQtyText = (TextView) v; break;
            case 627: cells.unsettledT1Text = (TextView) v; break;
            case 628: cells.unsettledT2Text = (TextView) v; break;
            case 629: cells.unsettledT3Text = (TextView) v; break;
            case 631: cells.sellQtyText = (TextView) v; break;
            case 677: cells.availMarginText = (TextView) v; break;
            case 856: cells.bfQtyText = (TextView) v; break;
            case 857: cells.longQtyText = (TextView) v; break;
            case 858: cells.shortQtyText = (TextView) v; break;
            case 862: {
                @SuppressWarnings("CastToConcreteClass")
                final Button btn = (Button) v;
                btn.setText(LabelId.LBL_BUY_SELL);
                btn.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_SELL));
                btn.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_BTN_BS));
                btn.setOnClickListener(new TableButtonListener(this, 3));
                cells.buySellButton = btn;
                break;
            }
            default: break;
        }
        return v;
    }

    /**
     * Unbinds both sources when the object is collected, so neither the position nor the quote
     * data keeps this row registered as an observer.
     */
    @Override
    public final void finalize() throws Throwable {
        bind(null, null, false);
        super.finalize();
    }

    /**
     * Repaints every listed column. With no bound source, an empty StockPosition or DataContext is
     * used instead, so the update methods, which return early on null, still run for each column.
     */
    @Override
    public final void refresh() {
        final StockPosition p = portfolio != null ? portfolio : new StockPosition("", "");
        for (final QuoteField col : stockColumns) updatePortfolioCell(col, p);
        final DataContext info = priceInfo != null ? priceInfo : new DataContext("");
        for (final QuoteField col : priceColumns) updatePriceCell(col, info);
    }

    /**
     * Only the buy and sell label colours and the StockNameView market border are changed here;
     * the rest comes from the base class, and the final refresh rewrites each cell with its style.
     */
    @Override
    public final void applyTheme(ThemeType theme) {
        super.applyTheme(theme);
        if (cells.buyButton != null) cells.buyButton.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_BUY));
        if (cells.sellButton != null) cells.sellButton.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_BTN_SELL));
        if (cells.nameView != null) ((StockNameView) cells.nameView).nameViews.marketView.setBackgroundResource(UiUtil.getDrawable(ThemeColor.DRAW_BORDER_VAL));
        refresh();
    }

    /**
     * Resets the three button labels, then refreshes so the stock name is looked up again for the
     * current appContext.language.
     */
    @Override
    public final void applyLanguage(Language lang) {
        if (cells.buyButton != null) cells.buyButton.setText(LabelId.BTN_BUY);
        if (cells.sellButton != null) cells.sellButton.setText(LabelId.BTN_SELL);
        if (cells.buySellButton != null) cells.buySellButton.setText(LabelId.LBL_BUY_SELL);
        refresh();
    }

    /**
     * Rebuilds the quote fields this row observes; the list is locked while it is cleared and
     * refilled.
     */
    public final void resetPriceColumns() {
        synchronized (priceColumns) {
            if (priceColumns.size() > 0) priceColumns.clear();
            priceColumns.add(QuoteField.IndexType);
            priceColumns.add(QuoteField.LongName);  
            priceColumns.add(QuoteField.BidPrice);
            priceColumns.add(QuoteField.AskPrice);
        }
    }

    /**
     * Sources that are neither a StockPosition nor a DataContext are ignored.
     */
    @Override
    public final void onFieldChanged(DataSource source, QuoteField col) {
        if      (source instanceof StockPosition) updatePortfolioCell(col, (StockPosition) source);
        else if (source instanceof DataContext)     updatePriceCell(col, (DataContext) source);
    }

    /**
     * The column set depends on settings.broker: ACBS adds SellingQty and ACBSReceivingQty for 18
     * fields, and any other broker adds ReceivingQty for 17 fields.
     */
    public final void resetStockColumns() {
        synchronized (stockColumns) {
            if (stockColumns.size() > 0) stockColumns.clear();
            stockColumns.add(QuoteField.StockCode);
            stockColumns.add(QuoteField.AvailQty);
            stockColumns.add(QuoteField.SellQty);
            stockColumns.add(QuoteField.NetQty);
            stockColumns.add(QuoteField.UnsettledBoughtT1);
            stockColumns.add(QuoteField.UnsettledBoughtT2);
            stockColumns.add(QuoteField.UnsettledBoughtT3);
            stockColumns.add(QuoteField.OnHoldQty);
            if (settings.broker == Broker.ACBS) {
                stockColumns.add(QuoteField.SellingQty);
                stockColumns.add(QuoteField.ACBSReceivingQty);
            } else {
                stockColumns.add(QuoteField.ReceivingQty);
            }
            stockColumns.add(QuoteField.AvailStockMarginValue);
            stockColumns.add(QuoteField.BFQty);
            stockColumns.add(QuoteField.LongQty);
            stockColumns.add(QuoteField.ShortQty);
            stockColumns.add(QuoteField.RealizedPL);
            stockColumns.add(QuoteField.UnrealizedPL);
            stockColumns.add(QuoteField.AvgPrice);
            stockColumns.add(QuoteField.Exchange);
        }
    }

    /**
     * Always detaches the previous position and quote source first, so the row is never registered
     * with a stale source; passing null for either argument leaves that side unbound. The column
     * lists are rebuilt before registering, so a broker change takes effect at the next bind.
     * redraw runs only when finalUpdate is true.
     */
    public final void bind(StockPosition p, DataContext info, boolean finalUpdate) {
        if (portfolio != null) {
            portfolio.removeObserver(this);
            portfolio = null;
        }
        if (p != null) {
            portfolio = p;
            resetStockColumns();
            portfolio.addObserver(this, stockColumns);
        }
        if (priceInfo != null) {
            priceInfo.removeObserver(this);
            priceInfo = null;
        }
        if (info != null) {
            priceInfo = info;
            resetPriceColumns();
            priceInfo.addObserver(this, priceColumns);
        }
        if (finalUpdate) redraw();
    }

    /**
     * Writes one quote field into its cell. Null info and QuoteField.None are ignored, and fields
     * without a case leave the row untouched.
     */
    public final void updatePriceCell(QuoteField col, DataContext info) {
        if (info == null) return;
        if (col == QuoteField.None) return;
        final String stockCode        = info.code;
        // Whether to add a trailing mark and which exchange to show are both derived from the
        // stock code alone.
        final boolean    showTrend        = UiUtil.needsMark(stockCode);
        final ExchangeType exchange         = UiUtil.getExchange(stockCode);
        // cases are QuoteField ordinals
        switch (col.ordinal()) {
            case 194: {
                // The market label is hidden when the formatted exchange is empty, and the
                // visibility change is posted to the activity as a DelayedAction rather than
                // applied inline.
                final int visibility = StringUtils.isEmpty(Formatter.formatExchange(exchange, false)) ? View.INVISIBLE : View.VISIBLE;
                // The name goes to the StockNameView sub-view when one exists, otherwise to the
                // plain name cell; the lookup passes English as its second argument.
                setCellText(cells.nameView != null ? ((StockNameView) cells.nameView).nameViews.nameView : cells.nameText, info.names.get(appContext.language, Language.English), StyleKind.StyleVal);
                setCellText(cells.nameView != null ? ((StockNameView) cells.nameView).nameViews.marketView : cells.marketText, Formatter.formatExchange(exchange, false), StyleKind.StyleVal);
                UiUtil.post(new DelayedAction(visibility, 18, this), activity);
                break;
            }
            case 260: {
                final String orig;
                // A "*" is appended only when needsMark is true and the formatted price is
                // non-empty, so "12.30" becomes "12.30*" while an empty price stays empty with no
                // mark.
                setValueText(cells.bidPriceText, (orig = Formatter.format(FormatType.TablePrice, info.bidPrice, Integer.MIN_VALUE)).concat(!showTrend || StringUtils.isEmpty(orig) ? "" : "*"), StyleKind.StyleVal, null, true);
                break;
            }
            case 261: {
                final String orig;
                // The ask price follows the same mark rule as the bid price.
                setValueText(cells.askPriceText, (orig = Formatter.format(FormatType.TablePrice, info.askPrice, Integer.MIN_VALUE)).concat(!showTrend || StringUtils.isEmpty(orig) ? "" : "*"), StyleKind.StyleVal, null, true);
                break;
            }
            case 376: {
                setCellStyle(cells.indexTypeImage, StyleKind.IndexType, info.indexType);
                break;
            }
            default: break;
        }
    }

    /**
     * Maps a position field to its cell and formatted text, then writes both with one shared
     * setCellText call at the end. Quantities use formatDecimal with the instrument type, while
     * money and P/L values use Formatter.format with a FormatType.
     */
    public final void updatePortfolioCell(QuoteField col, StockPosition p) {
        if (p == null) return;
        if (col == QuoteField.None) return;
        StyleKind style = StyleKind.StyleVal;
        TextView view;
        String text;
        // cases are QuoteField ordinals
        switch (col.ordinal()) {
            case 211: view = cells.exchangeText; text = Formatter.formatCode(p.exchange); break;
            // The average price is written here and the method returns, skipping the shared write;
            // its background is cleared to transparent, and nothing happens if the cell is
            // missing.
            case 239: {
                final String avg = Formatter.format(FormatType.FormatAvgPrice, p.avgPrice, Integer.MIN_VALUE);
                final TextView avgView = cells.avgPriceText;
                if (avgView != null) {
                    setCellText(avgView, avg, style);
                    cells.avgPriceText.setBackgroundColor(Color.TRANSPARENT);
                }
                return;
            }
            case 527: {
                // The code goes into the StockNameView's code sub-view when one exists, using the
                // capitalised default style instead of StyleVal.
                final StockNameView nameView = (StockNameView) cells.nameView;
                view = nameView != null ? nameView.nameViews.codeView : cells.stockCodeText;
                style = StyleKind.StyleDefCap;
                text = p.stockCode;
                break;
            }
            case 543 : view = cells.unrealizedPLText; text = Formatter.format(FormatType.UnrealizedPL, p.unrealizedPL, Integer.MIN_VALUE); break;
            case 555 : view = cells.realizedPLText; text = Formatter.format(FormatType.RealizedPL, p.realizedPL, Integer.MIN_VALUE); break;
            case 677 : view = cells.availMarginText; text = Formatter.format(FormatType.Amount, p.availStockMarginValue, Integer.MIN_VALUE); break;
            case 856 : view = cells.bfQtyText; text = Formatter.format(FormatType.FormatQty, p.bfQty, Integer.MIN_VALUE); break;
            case 857 : view = cells.longQtyText; text = Formatter.format(FormatType.FormatQty, p.longQty, Integer.MIN_VALUE); break;
            case 858 : view = cells.shortQtyText; text = Formatter.format(FormatType.FormatQty, p.shortQty, Integer.MIN_VALUE); break;
            case 537 : view = cells.availQtyText; text = Formatter.formatDecimal(p.availQty, p.instrType, null); break;
            case 538 : view = cells.acbsReceivingQtyText; text = Formatter.formatDecimal(p.acbsReceivingQty, p.instrType, null); break;
            case 539 : view = cells.receivingQtyText; text = Formatter.formatDecimal(p.receivingQty, p.instrType, null); break;
            case 540 : view = cells.onHoldQtyText; text = Formatter.formatDecimal(p.onHoldQty, p.instrType, null); break;
            case 618 : view = cells.otherHoldQtyText; text = Formatter.formatDecimal(p.otherHoldQty, p.instrType, null); break;
            case 620 : view = cells.sellingQtyText; text = Formatter.formatDecimal(p.sellingQty, p.instrType, null); break;
            case 627 : view = cells.unsettledT1Text; text = Formatter.formatDecimal(p.unsettledBoughtT1, p.instrType, null); break;
            case 628 : view = cells.unsettledT2Text; text = Formatter.formatDecimal(p.unsettledBoughtT2, p.instrType, null); break;
            case 629 : view = cells.unsettledT3Text; text = Formatter.formatDecimal(p.unsettledBoughtT3, p.instrType, null); break;
            case 631 : view = cells.sellQtyText; text = Formatter.formatDecimal(p.sellQty, p.instrType, null); break;
            // Fields with no case here return without touching any cell.
            default: return;
        }
        setCellText(view, text, style);
    }
}
