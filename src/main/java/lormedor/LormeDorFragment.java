/*
 * Shows a quote page for one symbol and, for warrants and CBBCs, also the underlying stock, using
 * two DataContext slots (primary and secondary) that it observes field by field. Symbol entry goes
 * through setSymbol, which records pendingSymbol and calls requestSymbol. onQuoteEvent matches the
 * reply against pendingSymbol and passes the data to setStockData, which swaps observers, binds
 * the queue, chart and pair views, and requests the underlying when there is one. Later field
 * changes arrive in onFieldUpdated and are drawn by updateField or updateSecondaryField, which map
 * each QuoteField ordinal to its labels. View references live in the widgets holder filled by
 * onCreateView. The theme and language passes walk the caption, value, link and separator lists
 * built at the end of that method.
 */
package lormedor;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.lormedor.LormeDorStockDataView;

import dataCore.DataHost;
import dataCore.DataSource;

import market.Market;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import quoteModel.DataContext;
import quoteModel.OrderEntry;
import quoteModel.SymbolListSource;
import quoteModel.TradeRecord;

import screen.ScreenListener;

import events.QuoteEvent;

import symbolInput.SymbolInputListener;

import fieldCore.ExchangeType;
import fieldCore.MarketType;
import fieldCore.ThemeType;
import fieldCore.PageKind;
import fieldCore.QuoteField;
import fieldCore.ScreenSize;

import subpage.PageSelectListener;
import subpage.SubFragment;

import quoteview.BrokerIdMode;
import quoteview.OrderQueueListener;
import app.quote.ui2.PriceChgUpdater;
import app.quote.ui2.TextListener;

import page.BasePage;
import page.PageRefreshable;
import page.SymbolLabelTask;

import chart.ChartFragment;
import textutil.StringUtils;
import request.ActionRequest;
import request.OrderRequest;
import request.OrderResponse;
import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;
import alerts.Notifier;
import dates.DateUtil;
import updaters.ListUpdater;
import tasks.UiTask;
import quote.QuoteTask;
import runnables.ColorRunnable;
import async.SymbolInfoTask;
import app.login.ButtonDrawableId;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;
import popup.Alignment;
import popup.PopupView;
import i18n.Language;
import viewtask.ViewTask;
import dataview.PairDataView;
import mapping.IndexMapper;

public class LormeDorFragment extends BasePage implements SymbolInputListener, TextListener, OrderQueueListener, ScreenListener, PageRefreshable, PageSelectListener, DataHost
{
    public static final int INITIAL_STATE;
    /**
     * Symbol keypad popup. It is created on the first focus of the symbol box when
     * appSettings.useStockPad is set, and reused after that; the page registers itself as its
     * listener.
     */
    public StockPadView stockPad;
    /**
     * Popup page opened by showSubFragment and created lazily on first use. onQuoteEvent forwards
     * events whose mapped type is 11 to it when it exists.
     */
    public SubFragment subFragment;
    /**
     * Chart page shown full size when the device reports landscape. onCreate creates it only when
     * chartEnabled is true, so it stays null otherwise.
     */
    public ChartFragment chartFragment;
    /**
     * Holds every view reference looked up in onCreateView. An entry is null when the inflated
     * layout lacks that view, which is why the code tests most of them before use.
     */
    public final QuoteWidgets widgets;
    /**
     * Fields observed on primaryData. setStockData passes this list to addObserver and
     * removeObserver, and refreshPrimaryFields walks it in order, so editing it changes both the
     * subscription and the full redraw.
     */
    public final ArrayList<QuoteField> primaryFields;
    /**
     * Fields observed on the underlying context in secondaryData. updateSecondaryField reacts to
     * only two ordinals, so the other entries draw nothing there.
     */
    public final ArrayList<QuoteField> secondaryFields;
    /**
     * Caption labels that applyColors sets to the caption colour; filled once by
     * initPrimaryViewList.
     */
    public final ArrayList<TextView> captionViews;
    /**
     * Section titles that applyColors sets to the default white text colour instead of the caption
     * colour.
     */
    public final ArrayList<TextView> linkViews;
    /**
     * Value labels that applyColors sets to the value colour; filled by initSecondaryViewList.
     */
    public final ArrayList<TextView> valueViews;
    /**
     * Divider views that applyColors passes to setSeparatorColor; filled by initSeparatorViews.
     */
    public final ArrayList<View> separatorViews;
    /**
     * Context of the symbol on screen. It is set and cleared only through setStockData, which also
     * moves this page's observer registration with it.
     */
    public DataContext primaryData;
    /**
     * Context of the underlying of a warrant or CBBC, or null. It is dropped whenever the primary
     * context is replaced and is set again only when the tracked-symbol event arrives.
     */
    public DataContext secondaryData;
    /**
     * Symbol list observed between onResumeData and onHide. updateSymbolListState checks whether
     * the shown symbol is in it.
     */
    public SymbolListSource symbolList;
    /**
     * Last orientation mode acted on by onOrientationChanged, 1 or 2. It starts at 1, so an
     * initial report of mode 1 changes nothing.
     */
    public int pageMode;
    /**
     * Worked out once in the constructor: true only when the market is HK and deviceMode is 3. It
     * gates chart creation in onCreate and all chart handling in onOrientationChanged.
     */
    public boolean chartEnabled;
    /**
     * isWarrant and isCbbc describe the last non-null primary context set by setStockData.
     * applyUnderlyingData uses them to pick pair-view layout codes, and both keep their values
     * when the primary slot is cleared.
     */
    public boolean isWarrant;
    public boolean isCbbc;

    static
    {
        INITIAL_STATE = 0;
    }

    /**
     * Builds the view lists and the two field lists for each new page. chartEnabled reads
     * appSettings, so that inherited field must already hold the settings when the constructor
     * runs.
     */
    public LormeDorFragment()
    {
      widgets = new QuoteWidgets();
      primaryFields = new ArrayList<QuoteField>();
      secondaryFields = new ArrayList<QuoteField>();
      captionViews = new ArrayList<TextView>();
      linkViews = new ArrayList<TextView>();
      valueViews = new ArrayList<TextView>();
      separatorViews = new ArrayList<View>();
      primaryData = null;
      secondaryData = null;
      symbolList = null;
      pageMode = 1;
      chartEnabled = false;
      isWarrant = false;
      isCbbc = false;
      pageKind = PageKind.Quote;
      // The list was just created, so clear() does nothing on first run. The adds below set the
      // order in which refreshPrimaryFields redraws the fields.
      primaryFields.clear();
      primaryFields.add(QuoteField.Symbol);
      primaryFields.add(QuoteField.LongName);
      primaryFields.add(QuoteField.Nominal);
      primaryFields.add(QuoteField.PrevClose);
      primaryFields.add(QuoteField.BidPrice);
      primaryFields.add(QuoteField.AskPrice);
      primaryFields.add(QuoteField.Open);
      primaryFields.add(QuoteField.High);
      primaryFields.add(QuoteField.Low);
      primaryFields.add(QuoteField.Volume);
      primaryFields.add(QuoteField.Value);
      primaryFields.add(QuoteField.PBook);
      primaryFields.add(QuoteField.PE);
      primaryFields.add(QuoteField.EPS);
      primaryFields.add(QuoteField.Yield);
      primaryFields.add(QuoteField.MktCap);
      primaryFields.add(QuoteField.Rsi14);
      primaryFields.add(QuoteField.High1M);
      primaryFields.add(QuoteField.Low1M);
      primaryFields.add(QuoteField.YearHigh);
      primaryFields.add(QuoteField.YearLow);
      primaryFields.add(QuoteField.EMA10);
      primaryFields.add(QuoteField.EMA50);
      primaryFields.add(QuoteField.BidSpread);
      primaryFields.add(QuoteField.AskSpread);
      primaryFields.add(QuoteField.LotSize);
      primaryFields.add(QuoteField.TheorePctChg);
      primaryFields.add(QuoteField.CallPrice);
      primaryFields.add(QuoteField.ExPrice);
      primaryFields.add(QuoteField.IV);
      primaryFields.add(QuoteField.Delta);
      primaryFields.add(QuoteField.EffGear);
      primaryFields.add(QuoteField.Premium);
      primaryFields.add(QuoteField.Omv);
      primaryFields.add(QuoteField.PctOmv);
      primaryFields.add(QuoteField.CvRatio);
      primaryFields.add(QuoteField.LastTradeDate);
      primaryFields.add(QuoteField.ExpiryDate);
      primaryFields.add(QuoteField.UdrlySymbolRaw);
      primaryFields.add(QuoteField.AFEFundFlow);
      primaryFields.add(QuoteField.TradeDate);
      primaryFields.add(QuoteField.NewsLine1);
      primaryFields.add(QuoteField.NewsLine2);
      primaryFields.add(QuoteField.NewsLine3);
      primaryFields.add(QuoteField.NewsLine4);
      primaryFields.add(QuoteField.IEV);
      primaryFields.add(QuoteField.IEP);
      primaryFields.add(QuoteField.RefPriceHK);
      primaryFields.add(QuoteField.ImBalState);
      primaryFields.add(QuoteField.ImBalQty);
      primaryFields.add(QuoteField.UpperPrice);
      primaryFields.add(QuoteField.LowerPrice);
      primaryFields.add(QuoteField.BidBrokers);
      primaryFields.add(QuoteField.AskBrokers);
      primaryFields.add(QuoteField.TLogs);
      primaryFields.add(QuoteField.IEP);
      primaryFields.add(QuoteField.IEV);
      primaryFields.add(QuoteField.RefPriceHK);
      primaryFields.add(QuoteField.ImBalQty);
      primaryFields.add(QuoteField.ImBalState);
      primaryFields.add(QuoteField.UpperPrice);
      primaryFields.add(QuoteField.LowerPrice);
      primaryFields.add(QuoteField.VCMState);
      // Only the underlying's symbol, price, previous close and warrant link are observed on the
      // secondary context.
      secondaryFields.clear();
      secondaryFields.add(QuoteField.Symbol);
      secondaryFields.add(QuoteField.Nominal);
      secondaryFields.add(QuoteField.PrevClose);
      secondaryFields.add(QuoteField.WntLink);
      // Depends on settings read at construction time only, so a later change to market or
      // deviceMode does not change this page.
      chartEnabled = appSettings.market == MarketType.HK && appSettings.deviceMode == 3;
    }

    /**
     * Redraws the labels tied to one field of data, and returns at once for a null context or
     * QuoteField.None. Each case takes one of three paths: it writes its views and returns; it
     * sets target and text and leaves through break setValue; or it sets target, formatType and
     * value and leaves the switch with a plain break so that the shared Formatter.format call
     * builds the text.
     */
    public final void updateField(QuoteField field, DataContext data)
    {
        if (data != null && field != QuoteField.None)
        {
            // The trade-log window sizes the buy and sell totals: 4 entries in half mode, 19 on a
            // full screen and 5 otherwise. These are the same row counts that setStockData posts
            // to ListUpdater.
            boolean halfMode = isHalfMode();
            int underlyingVisibility = View.INVISIBLE;
            int tlogCount;
            if (halfMode)
                tlogCount = 4;
            else if (screenSize == ScreenSize.Full)
                tlogCount = 19;
            else
                tlogCount = 5;
            // The switch compares enum ordinals, so reordering the QuoteField constants would send
            // fields to other cases without any compile error.
            int ordinal = field.ordinal();
            // style is the default for the symbol, name and best bid/ask text. flag starts true,
            // and some cases clear it to use it as a local yes/no.
            StyleKind style = StyleKind.StyleDefWhite;
            boolean flag = true;
            // displayText is written unchanged by the theoretical-change and underlying cases when
            // they have nothing to show.
            String displayText = "";
            QuoteWidgets quoteWidgets = widgets;
            TextView target;
            String text;
            // Labelled block: break setValue jumps past the shared format call and lands directly
            // on setText(target, text) below it.
            setValue:
            {
                FormatType formatType;
                Double value;
                TextView valueView;
                String valueText;
                // cases are QuoteField ordinals
                switch (ordinal)
                {
                    // Buy and sell counts and turnovers over the newest trade-log entries. The
                    // same window walk runs four times, from lastTlogIndex down to, but not
                    // including, min = max(firstTlogIndex, lastTlogIndex - tlogCount). With last
                    // 100, first 90 and a window of 5, min is 95 and entries 100 to 96 are read.
                    // With first 98, min is 98 and only 100 and 99 are read.
                    case 131:
                    {
                        TextView buyQtyView = quoteWidgets.lblVal_TLBuyQty;
                        int buyCount;
                        // A window below 1 makes the count Integer.MIN_VALUE. With tlogCount set
                        // above, the window is always 4, 19 or 5.
                        if (tlogCount != Integer.MIN_VALUE && tlogCount >= 1)
                        {
                            int last = data.lastTlogIndex;
                            // A lastTlogIndex of zero or below gives a count of 0 rather than the
                            // Integer.MIN_VALUE marker.
                            if (last > 0 && tlogCount > 0)
                            {
                                int min = Math.max(data.firstTlogIndex, last - tlogCount);
                                int index = data.lastTlogIndex;
                                buyCount = 0;
                                // index > 0 stops the walk at 1 even when firstTlogIndex or the
                                // window would reach lower.
                                for (; index > 0 && index > min; index--)
                                {
                                    TradeRecord record;
                                    // An index missing from tlogMap is skipped but still uses up
                                    // one slot of the window, so fewer than tlogCount records may
                                    // be counted.
                                    if (data.tlogMap.containsKey(index))
                                        record = (TradeRecord) data.tlogMap.get(index);
                                    else
                                        record = null;
                                    if (record != null)
                                    {
                                        String side = record.side;
                                        // Only records whose side upper-cases in Locale.US to "A"
                                        // count toward the buy labels. A null side is skipped.
                                        if (side != null && side.toUpperCase(Locale.US).equals("A"))
                                            buyCount++;
                                    }
                                }
                            }
                            else
                                buyCount = 0;
                        }
                        else
                            buyCount = Integer.MIN_VALUE;
                        // %d with Locale.US keeps the digits ASCII whatever the device locale is.
                        setText(buyQtyView, String.format(Locale.US, "%d", buyCount));
                        TextView buyTurnoverView = quoteWidgets.lblVal_TLBuyTOver;
                        // Buy turnover sums price times quantity over the same window. For
                        // example, records at 1.5 x 2000 and 1.52 x 1000 give 3000 + 1520 = 4520.
                        double buyTurnover;
                        if (tlogCount != Integer.MIN_VALUE && tlogCount >= 1)
                        {
                            int last = data.lastTlogIndex;
                            if (last > 0 && tlogCount > 0)
                            {
                                int min = Math.max(data.firstTlogIndex, last - tlogCount);
                                int index = data.lastTlogIndex;
                                buyTurnover = 0.0;
                                for (; index > 0 && index > min; index--)
                                {
                                    TradeRecord record;
                                    if (data.tlogMap.containsKey(index))
                                        record = (TradeRecord) data.tlogMap.get(index);
                                    else
                                        record = null;
                                    if (record != null)
                                    {
                                        String side = record.side;
                                        // A record adds nothing when its price is NaN or not
                                        // positive, or when its quantity is Long.MIN_VALUE or
                                        // below 1.
                                        if (side != null && side.toUpperCase(Locale.US).equals("A")
                                                && !Double.isNaN(record.price))
                                        {
                                            double price = record.price;
                                            if (price > 0.0)
                                            {
                                                long quantity = record.quantity;
                                                if (quantity != Long.MIN_VALUE && quantity > 0L)
                                                    buyTurnover = price * quantity + buyTurnover;
                                            }
                                        }
                                    }
                                }
                            }
                            else
                                buyTurnover = 0.0;
                        }
                        else
                            buyTurnover = Double.NaN;
                        setText(buyTurnoverView, Formatter.format(FormatType.Turnover, buyTurnover, Integer.MIN_VALUE));
                        // The sell side repeats the buy walks exactly, matching records whose side
                        // upper-cases to "B".
                        TextView sellQtyView = quoteWidgets.lblVal_TLSellQty;
                        int sellCount;
                        if (tlogCount != Integer.MIN_VALUE && tlogCount >= 1)
                        {
                            int last = data.lastTlogIndex;
                            if (last > 0 && tlogCount > 0)
                            {
                                int min = Math.max(data.firstTlogIndex, last - tlogCount);
                                int index = data.lastTlogIndex;
                                sellCount = 0;
                                for (; index > 0 && index > min; index--)
                                {
                                    TradeRecord record;
                                    if (data.tlogMap.containsKey(index))
                                        record = (TradeRecord) data.tlogMap.get(index);
                                    else
                                        record = null;
                                    if (record != null)
                                    {
                                        String side = record.side;
                                        if (side != null && side.toUpperCase(Locale.US).equals("B"))
                                            sellCount++;
                                    }
                                }
                            }
                            else
                                sellCount = 0;
                        }
                        else
                            sellCount = Integer.MIN_VALUE;
                        setText(sellQtyView, String.format(Locale.US, "%d", sellCount));
                        TextView sellTurnoverView = quoteWidgets.lblVal_TLSellTOver;
                        double sellTurnover;
                        if (tlogCount != Integer.MIN_VALUE && tlogCount >= 1)
                        {
                            int last = data.lastTlogIndex;
                            if (last > 0 && tlogCount > 0)
                            {
                                int min = Math.max(data.firstTlogIndex, last - tlogCount);
                                int index = data.lastTlogIndex;
                                sellTurnover = 0.0;
                                for (; index > 0 && index > min; index--)
                                {
                                    TradeRecord record;
                                    if (data.tlogMap.containsKey(index))
                                        record = (TradeRecord) data.tlogMap.get(index);
                                    else
                                        record = null;
                                    if (record != null)
                                    {
                                        String side = record.side;
                                        if (side != null && side.toUpperCase(Locale.US).equals("B")
                                                && !Double.isNaN(record.price))
                                        {
                                            double price = record.price;
                                            if (price > 0.0)
                                            {
                                                long quantity = record.quantity;
                                                if (quantity != Long.MIN_VALUE && quantity > 0L)
                                                    sellTurnover = price * quantity + sellTurnover;
                                            }
                                        }
                                    }
                                }
                            }
                            else
                                sellTurnover = 0.0;
                        }
                        else
                            sellTurnover = Double.NaN;
                        setText(sellTurnoverView, Formatter.format(FormatType.Turnover, sellTurnover, Integer.MIN_VALUE));
                        // Returns directly because all four labels are already written; the shared
                        // setText after the switch is not reached.
                        return;
                    }
                    // Symbol box and code label. enabled is false for an empty code and for every
                    // warrant or CBBC. The SymbolLabelTask is posted to hostContext rather than
                    // run here.
                    case 190:
                    {
                        String symbol = data.symbol;
                        String code = Formatter.formatCode(UiUtil.stripSymbol(symbol), false);
                        boolean enabled = StringUtils.isEmpty(code) || data.isWarrant() || data.isCbbc() ? false : flag;
                        UiUtil.post(new SymbolLabelTask(this, code, enabled, 3), hostContext);
                        // The formatted symbol goes into the edit box with the default style.
                        setStyledText(quoteWidgets.txt_Symbol, Formatter.format(FormatType.FormatSymbol, symbol), style);
                        // Membership in the symbol list depends on the symbol, so it is checked
                        // again each time the symbol is redrawn.
                        updateSymbolListState();
                        return;
                    }
                    case 194:
                        // The name is chosen by appSettings.language, so it has to be redrawn
                        // after the language changes.
                        setStyledText(quoteWidgets.lblVal_SymbolName, data.getName(appSettings.language), style);
                        return;
                    // The last trade date goes to the W label here and to the C label through the
                    // shared setText.
                    case 203:
                        text = Formatter.format(FormatType.LastTradeDate, data.lastTradeDate);
                        setText(quoteWidgets.lblValW_LTrDate, text);
                        target = quoteWidgets.lblValC_LTrDate;
                        break setValue;
                    // The same lot-size text fills three labels; the third is written by the
                    // shared setText.
                    case 228:
                        text = Formatter.format(FormatType.FormatLotsize, data.lotSize, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblVal_LotSize, text);
                        setText(quoteWidgets.lblValW_LotSize, text);
                        target = quoteWidgets.lblValC_LotSize;
                        break setValue;
                    // Nominal, net and percent change are formatted here and handed to
                    // PriceChgUpdater with the current flashEnabled. Redraws started by
                    // refreshPrimaryFields, applyColors and setStockData therefore pass false.
                    case 229:
                    {
                        UCPriceChgView priceChgView = quoteWidgets.wsview_UCPriceChg;
                        if (priceChgView != null)
                        {
                            Double nominal = data.nominal;
                            Double netChange = data.netChange;
                            Double pctChange = data.pctChange;
                            String nominalText = Formatter.format(FormatType.Nominal, nominal, Integer.MIN_VALUE);
                            String netChangeText = Formatter.format(FormatType.NetChg, netChange, Integer.MIN_VALUE);
                            String pctChangeText = Formatter.format(FormatType.PctChg, pctChange, Integer.MIN_VALUE);
                            PriceChgUpdater updater = new PriceChgUpdater(priceChgView, nominalText, netChangeText, pctChangeText, netChange, flashEnabled, pctChange);
                            // Nothing is drawn when the view has no ownerContext. On the owner's
                            // main-looper thread the updater runs at once; from any other thread
                            // it is posted to the view and runs later.
                            if (priceChgView.ownerContext != null)
                            {
                                if (Thread.currentThread() == priceChgView.ownerContext.getMainLooper().getThread())
                                {
                                    updater.run();
                                    return;
                                }
                                priceChgView.post(updater);
                                return;
                            }
                        }
                        return;
                    }
                    // After writing the previous close, this case runs updateField again for
                    // QuoteField.Nominal with the same data, so whatever that field draws is
                    // rebuilt against the new close.
                    case 230:
                        setText(quoteWidgets.lblVal_PrvClose, Formatter.format(FormatType.PrevClose, data.prevClose, Integer.MIN_VALUE));
                        updateField(QuoteField.Nominal, data);
                        return;
                    // Plain break: the shared Formatter.format after the switch builds the text
                    // from formatType and value.
                    case 242:
                        target = quoteWidgets.lblVal_Open;
                        formatType = FormatType.Open;
                        value = data.open;
                        break;
                    case 243:
                        target = quoteWidgets.lblVal_High;
                        formatType = FormatType.High;
                        value = data.high;
                        break;
                    // Month high and month low each fill three labels, the C one through the
                    // shared setText.
                    case 245:
                        text = Formatter.format(FormatType.InfoPrice, data.monthHigh, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblVal_MonthHigh, text);
                        setText(quoteWidgets.lblValW_MonthHigh, text);
                        target = quoteWidgets.lblValC_MonthHigh;
                        break setValue;
                    case 247:
                        target = quoteWidgets.lblVal_Low;
                        formatType = FormatType.Low;
                        value = data.low;
                        break;
                    case 249:
                        text = Formatter.format(FormatType.InfoPrice, data.monthLow, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblVal_MonthLow, text);
                        setText(quoteWidgets.lblValW_MonthLow, text);
                        target = quoteWidgets.lblValC_MonthLow;
                        break setValue;
                    // Volume and turnover use setStyledValue with StyleVal and no reference value,
                    // unlike the plain setText cases.
                    case 251:
                        valueView = quoteWidgets.lblVal_Volume;
                        valueText = Formatter.format(FormatType.Volume, data.volume, Integer.MIN_VALUE);
                        setStyledValue(valueView, valueText, StyleKind.StyleVal, null, true);
                        return;
                    case 257:
                        valueView = quoteWidgets.lblVal_Turnover;
                        valueText = Formatter.format(FormatType.Turnover, data.turnover, Integer.MIN_VALUE);
                        setStyledValue(valueView, valueText, StyleKind.StyleVal, null, true);
                        return;
                    // Best bid and ask use the default style rather than StyleVal; both pass true
                    // as the last argument, as volume and turnover do.
                    case 260:
                        valueView = quoteWidgets.lblVal_Bid0;
                        valueText = Formatter.format(FormatType.InfoPrice, data.bidPrice, Integer.MIN_VALUE);
                        setStyledValue(valueView, valueText, style, null, true);
                        return;
                    case 261:
                        valueView = quoteWidgets.lblVal_Ask0;
                        valueText = Formatter.format(FormatType.InfoPrice, data.askPrice, Integer.MIN_VALUE);
                        setStyledValue(valueView, valueText, style, null, true);
                        return;
                    // Either spread ordinal rebuilds the combined text, the bid spread, " / ",
                    // then the ask spread, because one label shows both.
                    case 266:
                    case 267:
                    {
                        Object[] spreadArgs = new Object[2];
                        FormatType spreadFormat = FormatType.FormatSpread;
                        spreadArgs[0] = Formatter.format(spreadFormat, data.bidSpread, Integer.MIN_VALUE);
                        spreadArgs[1] = Formatter.format(spreadFormat, data.askSpread, Integer.MIN_VALUE);
                        text = String.format(Locale.US, "%s / %s", spreadArgs);
                        setText(quoteWidgets.lblVal_Spread, text);
                        setText(quoteWidgets.lblValW_Spread, text);
                        target = quoteWidgets.lblValC_Spread;
                        break setValue;
                    }
                    case 286:
                        target = quoteWidgets.lblVal_MarketCap;
                        formatType = FormatType.FormatMktCap;
                        value = data.marketCap;
                        break;
                    case 295:
                        target = quoteWidgets.lblVal_YearHigh;
                        formatType = FormatType.InfoPrice;
                        value = data.yearHigh;
                        break;
                    case 296:
                        target = quoteWidgets.lblVal_YearLow;
                        formatType = FormatType.InfoPrice;
                        value = data.yearLow;
                        break;
                    case 299:
                        target = quoteWidgets.lblVal_RSI14;
                        formatType = FormatType.FormatRSI14;
                        value = data.rsi14;
                        break;
                    case 301:
                        target = quoteWidgets.lblVal_PE;
                        formatType = FormatType.FormatPE;
                        value = data.pe;
                        break;
                    case 302:
                        target = quoteWidgets.lblVal_Yield;
                        formatType = FormatType.FormatYield;
                        value = data.yield;
                        break;
                    case 303:
                        target = quoteWidgets.lblVal_EPS;
                        formatType = FormatType.FormatEPS;
                        value = data.eps;
                        break;
                    case 305:
                        target = quoteWidgets.lblVal_MA10;
                        formatType = FormatType.FormatMA10;
                        value = data.ma10;
                        break;
                    case 306:
                        target = quoteWidgets.lblVal_MA50;
                        formatType = FormatType.FormatMA50;
                        value = data.ma50;
                        break;
                    case 314:
                        target = quoteWidgets.lblVal_PBook;
                        formatType = FormatType.FormatPBook;
                        value = data.pBook;
                        break;
                    // Delta has only a W label, so the shared format path fills it alone.
                    case 319:
                        target = quoteWidgets.lblValW_Delta;
                        formatType = FormatType.FormatDelta;
                        value = data.delta;
                        break;
                    // Exercise price, CV ratio, OMV, percent OMV and effective gearing each write
                    // the C label here and the W label through the shared setText.
                    case 320:
                        text = Formatter.format(FormatType.ExPrice, data.exPrice, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblValC_ExPrice, text);
                        target = quoteWidgets.lblValW_ExPrice;
                        break setValue;
                    case 321:
                        target = quoteWidgets.lblValC_CallPrice;
                        formatType = FormatType.CallPrice;
                        value = data.callPrice;
                        break;
                    case 322:
                        text = Formatter.format(FormatType.FormatCVRatio, data.cvRatio, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblValC_CV_Ratio, text);
                        target = quoteWidgets.lblValW_CV_Ratio;
                        break setValue;
                    case 323:
                        target = quoteWidgets.lblValW_IV;
                        formatType = FormatType.FormatIV;
                        value = data.iv;
                        break;
                    // In half mode both theoretical-change labels get displayText unchanged
                    // instead of a formatted value.
                    case 324:
                        if (!isHalfMode())
                            displayText = Formatter.format(FormatType.FormatTheorePChg, data.theorePctChg, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblValC_TheoreChg, displayText);
                        setText(quoteWidgets.lblValW_TheoreChg, displayText);
                        return;
                    // A NaN or negative premium clears flag. This switches both caption pairs to
                    // LBL_DISCOUNT and LBL_IV_DISC, and the value is drawn as its absolute value.
                    // A premium of -3.2 is shown as 3.2 under the discount caption.
                    case 325:
                    {
                        if (!(data.premium >= 0.0))
                            flag = false;
                        String premiumLabel = UiUtil.getString(flag ? LabelId.LBL_PREMIUM : LabelId.LBL_DISCOUNT);
                        String ivLabel = UiUtil.getString(flag ? LabelId.LBL_IV_PREM : LabelId.LBL_IV_DISC);
                        setText(quoteWidgets.lblCapC_Premium, premiumLabel);
                        setText(quoteWidgets.lblCapW_Premium, premiumLabel);
                        setText(null, ivLabel);
                        setText(quoteWidgets.lblCapW_IV_Prem, ivLabel);
                        text = Formatter.format(FormatType.FormatPremium, Math.abs(data.premium), Integer.MIN_VALUE);
                        setText(quoteWidgets.lblValC_Premium, text);
                        target = quoteWidgets.lblValW_Premium;
                        break setValue;
                    }
                    case 330:
                        text = Formatter.format(FormatType.OMV, data.omv, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblValC_OMV, text);
                        target = quoteWidgets.lblValW_OMV;
                        break setValue;
                    case 331:
                        text = Formatter.format(FormatType.PctOmv, data.pctOmv, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblValC_OMVPChg, text);
                        target = quoteWidgets.lblValW_OMVPChg;
                        break setValue;
                    case 332:
                        text = Formatter.format(FormatType.FormatEffGear, data.effGear, Integer.MIN_VALUE);
                        setText(quoteWidgets.lblValC_EffGear, text);
                        target = quoteWidgets.lblValW_EffGear;
                        break setValue;
                    // The underlying code is shown, and its SymbolInfoTask posted with VISIBLE,
                    // only for a warrant or CBBC whose underlyingSymbol passes UiUtil.isValidCode.
                    // Otherwise the task gets INVISIBLE and both labels get displayText unchanged.
                    case 343:
                    {
                        if (!data.isWarrant() && !data.isCbbc())
                            flag = false;
                        boolean validUnderlying = UiUtil.isValidCode(data.underlyingSymbol);
                        if (flag && validUnderlying)
                            underlyingVisibility = View.VISIBLE;
                        if (flag && validUnderlying)
                            displayText = data.underlyingSymbol;
                        UiUtil.post(new SymbolInfoTask(this, displayText, underlyingVisibility, 10), hostContext);
                        TextView udrlyView = quoteWidgets.lblValW_UdrlyStock;
                        FormatType ricFormat = FormatType.FormatUdrlyRic;
                        setText(udrlyView, Formatter.format(ricFormat, displayText));
                        setText(quoteWidgets.lblValC_UdrlyStock, Formatter.format(ricFormat, displayText));
                        return;
                    }
                    // Fund flow is styled up or down against its own raw value, with false as the
                    // last argument, unlike volume and bid/ask.
                    case 383:
                        setStyledValue(quoteWidgets.lblVal_AFE_FF, Formatter.format(FormatType.FormatAFEFF, data.afeFundFlow, Integer.MIN_VALUE), StyleKind.StyleUpDown, data.afeFundFlow,
                                false);
                        return;
                    // News lines pass the raw string through the shared setText without
                    // formatting.
                    case 384:
                        target = quoteWidgets.lblVal_NewsLine1;
                        text = data.newsLine1;
                        break setValue;
                    case 385:
                        target = quoteWidgets.lblVal_NewsLine2;
                        text = data.newsLine2;
                        break setValue;
                    case 387:
                        target = quoteWidgets.lblVal_NewsLine4;
                        text = data.newsLine4;
                        break setValue;
                    // This sets a caption, not a value. refPriceType 1, 2 and 3 select
                    // LBL_REF_PRICE_EST, LBL_REF_PRICE_VCM and LBL_REF_PRICE_CAS; any other value
                    // selects LBL_REF_PRICE.
                    case 404:
                    {
                        short refType = data.refPriceType;
                        int labelId = refType != 1
                                ? refType != 2 ? refType != 3 ? LabelId.LBL_REF_PRICE : LabelId.LBL_REF_PRICE_CAS
                                : LabelId.LBL_REF_PRICE_VCM : LabelId.LBL_REF_PRICE_EST;
                        target = quoteWidgets.lblCap_RefPrice;
                        text = UiUtil.getString(labelId);
                        break setValue;
                    }
                    // Either imbalance ordinal redraws the one label, from both the direction and
                    // the quantity.
                    case 406:
                    case 407:
                        target = quoteWidgets.lblVal_ImbalQty;
                        text = Formatter.formatImbalance(data.imbalanceDirection, data.imbalanceQty);
                        break setValue;
                    case 408:
                        target = quoteWidgets.lblVal_IEV;
                        formatType = FormatType.IEV;
                        value = data.iev;
                        break;
                    case 409:
                        target = quoteWidgets.lblVal_IEP;
                        formatType = FormatType.InfoPrice;
                        value = data.iep;
                        break;
                    case 431:
                        target = quoteWidgets.lblVal_RefPrice;
                        formatType = FormatType.InfoPrice;
                        value = data.refPrice;
                        break;
                    case 432:
                        target = quoteWidgets.lblVal_Upper;
                        formatType = FormatType.InfoPrice;
                        value = data.upperPrice;
                        break;
                    case 433:
                        target = quoteWidgets.lblVal_Lower;
                        formatType = FormatType.InfoPrice;
                        value = data.lowerPrice;
                        break;
                    // Any ordinal without a case draws nothing.
                    default:
                        return;
                }
                // Reached only through the plain breaks, each of which has set target, formatType
                // and value.
                text = Formatter.format(formatType, value, Integer.MIN_VALUE);
            }
            // Single write shared by the plain-break and break setValue paths.
            setText(target, text);
        }
    }

    /**
     * Draws the underlying's price and percent change from the secondary context. Both listed
     * ordinals redraw the same four labels. In half mode the texts are not formatted, but the
     * change labels still get StyleUpDown against data.pctChange.
     */
    public final void updateSecondaryField(QuoteField field, DataContext data)
    {
      if(data != null && field != QuoteField.None)
        switch(field.ordinal())
        {
        default:
          return;

        case 230:
        case 229:
          boolean halfMode = isHalfMode();
          String changeText = "";
          String priceText;
          if(!halfMode)
            priceText = Formatter.format(FormatType.Nominal, data.nominal, Integer.MIN_VALUE);
          else
            priceText = "";
          if(!isHalfMode())
            changeText = Formatter.format(FormatType.PctChg, data.pctChange, Integer.MIN_VALUE);
          setText(widgets.lblValW_UdrlyPrice, priceText);
          setStyledValue(widgets.lblValW_UdrlyChg, changeText, StyleKind.StyleUpDown, data.pctChange, false);
          setText(widgets.lblValC_UdrlyPrice, priceText);
          setStyledValue(widgets.lblValC_UdrlyChg, changeText, StyleKind.StyleUpDown, data.pctChange, false);
          break;
        }
    }

    /**
     * Formats the primary symbol with formatSymbol mode 4 before the contains check, so a match
     * needs the list to hold that form. With no list the flag is false. The result is posted as a
     * QuoteRunnable to hostContext rather than applied on the calling thread.
     */
    public final void updateSymbolListState()
    {
      String s;
      if(primaryData != null)
        s = UiUtil.formatSymbol(primaryData.symbol, ExchangeType.None, 4);
      else
        s = null;
      boolean flag = symbolList != null && symbolList.contains(s);
      UiUtil.post(new QuoteRunnable(this, flag, 1), hostContext);
    }

    /**
     * Turns typed or picked text into a request, and ignores empty input. The text is normalised
     * with formatSymbol, mode 4 in half mode and 2 otherwise. An invalid result shows a notice and
     * redraws the symbol fields from primaryData, which puts the old text back. A valid one is
     * requested when flag forces it, in half mode, or when it differs from currentSymbol, so
     * retyping the shown symbol outside half mode does nothing.
     */
    public final void setSymbol(String s, boolean flag)
    {
      if(StringUtils.isEmpty(s))
        return;
      String formatted = UiUtil.formatSymbol(s, ExchangeType.None, isHalfMode() ? 4 : 2);
      if(!UiUtil.isValidSymbol(formatted))
      {
        Notifier.showInvalidSymbol(formatted);
        refreshSymbolFields();
      }
      else if(flag || isHalfMode() || !UiUtil.isSameSymbol(currentSymbol, formatted))
      {
        setLoading(true);
        // pendingSymbol must be set before requestSymbol, because onQuoteEvent accepts a reply
        // only when its symbol matches it.
        pendingSymbol = formatted;
        // In half mode the page reloads with false before the request goes out.
        if(isHalfMode())
          reload(false);
        requestSymbol(pendingSymbol, REQUEST_PAGE);
      }
    }

    /**
     * Only half mode shows the loading state. Outside it the runnable is posted with false even
     * for setLoading(true).
     */
    public final void setLoading(boolean flag)
    {
      boolean refreshing = isHalfMode() && flag;
      UiUtil.post(new QuoteRunnable(this, refreshing, 0), hostContext);
    }

    /**
     * Redraws the symbol, name and underlying from primaryData, or from a new DataContext(null)
     * when none is set. This resets those labels after a failed or abandoned entry.
     */
    public final void refreshSymbolFields()
    {
        DataContext data = primaryData;
        if(data == null)
            data = new DataContext(null);
        updateField(QuoteField.Symbol, data);
        updateField(QuoteField.LongName, data);
        updateField(QuoteField.UdrlySymbolRaw, data);
    }

   /**
    * 刷新主字段
    */
    public final void refreshPrimaryFields()
    {
        // flashEnabled is off for the whole pass, so price updates built during it do not flash,
        // and it is turned back on at the end. A missing primary is drawn from a new
        // DataContext("").
        flashEnabled = false;
        DataContext data = primaryData;
        if(data == null)
            data = new DataContext("");
        Iterator iterator = primaryFields.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            QuoteField field = (QuoteField)iterator.next();
            updateField(field, data);
        } while(true);
        // CBBC is tested before warrant, so a context reporting both is treated as CBBC. The type
        // is posted with a UiTask to hostContext rather than applied here.
        SecurityType securityType = data.isCbbc() ? SecurityType.CBBC : data.isWarrant() ? SecurityType.Warrant : SecurityType.Stock;
        UiUtil.post(new UiTask(this, 22, securityType), hostContext);
        // The trade-log caption is set again on every full redraw, not only on a language change.
        setText(widgets.lblCap_TLog, UiUtil.getString(LabelId.LBL_TITLE_TLOGMINI));
        flashEnabled = true;
    }

    /**
     * 刷新从字段
     */
    public final void refreshSecondaryFields()
    {
        // Same pattern for the underlying: flashEnabled is off while secondaryFields are walked,
        // and a missing context is drawn from a new DataContext("").
        flashEnabled = false;
        DataContext data = secondaryData;
        if(data == null)
            data = new DataContext("");
        Iterator iterator = secondaryFields.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            QuoteField field = (QuoteField)iterator.next();
            updateSecondaryField(field, data);
        } while(true);
        flashEnabled = true;
    }

    /**
     * Click handler for the quick buy and sell panels, tagged "B0" and "S0" in onCreateView; a tag
     * starting with "B" buys. It does nothing without a tagged view, a primary symbol and
     * tradeMode 3. The exchange and bare code are split from the symbol, and the request opens a
     * Ticket page anchored on the tapped view.
     */
    public static void onQuickBuyClick(LormeDorFragment page, View view)
    {
      if(view == null)
        return;
      String s = (String)view.getTag();
      if(StringUtils.isEmpty(s))
        return;
      boolean buy = s.startsWith("B");
      DataContext data = page.primaryData;
      if(data == null || StringUtils.isEmpty(data.symbol) || page.appSettings.tradeMode != 3)
        return;
      OrderRequest request = new OrderRequest(page.dataManager.account);
      request.exchange = UiUtil.getExchangeCode(page.primaryData.symbol, 2);
      request.code = UiUtil.stripSymbol(page.primaryData.symbol);
      // A quick buy takes the best ask, a quick sell the best bid.
      Double price = buy ? data.askPrice : data.bidPrice;
      request.side = buy ? "B" : "S";
      request.buy = buy;
      // A null or NaN best price gives the ticket a null price instead of failing in
      // BigDecimal.valueOf.
      request.price = price == null || price.isNaN() ? null : BigDecimal.valueOf(price);
      page.openPage(view, PageKind.Ticket, page.primaryData.symbol, request.side, request);
    }

    @Override
    public final void onQuoteEvent(QuoteEvent event, DataContext data)
    {
      // Event types are mapped through IndexMapper.toIndex. Type 1 is a reply to this page's own
      // request, type 4 an update for a tracked symbol that becomes the secondary context, and
      // type 11 goes to the sub-fragment; all other types are dropped.
      int type = IndexMapper.toIndex(event.type);
      if(type != 1)
      {
        if(type != 4)
        {
          if(type == 11)
          {
            SubFragment subfragment = subFragment;
            if(subfragment != null)
              subfragment.handleQuoteEvent(event);
          }
        }
        else if(isTrackedSymbol(event.symbol, false))
        {
          setStockData(data, true);
        }
      }
      else if(UiUtil.isSameSymbol(event.symbol, pendingSymbol))
      {
        // On success the data is installed as primary and a QuoteTask is posted; the shared tail
        // below then records the new symbol as currentSymbol.
        if(event.success)
        {
          setStockData(data, false);
          UiUtil.post(new QuoteTask(1, this), hostContext);
        }
        else if(!StringUtils.isEmpty(currentSymbol) && !isHalfMode())
        {
          if(!UiUtil.isSameSymbol(currentSymbol, pendingSymbol))
          {
            Notifier.showInvalidSymbol(pendingSymbol);
            if(primaryData == null)
            {
              requestSymbol(pendingSymbol = currentSymbol, REQUEST_PAGE);
              return;
            }
          }
        }
        else if(!event.silent)
        {
          Notifier.showInvalidSymbol(pendingSymbol);
        }
        // Shared tail for success and failure: currentSymbol follows whatever primary context is
        // now installed, the symbol labels are redrawn, and the pending request and loading state
        // end.
        DataContext current = primaryData;
        currentSymbol = current != null ? current.symbol : null;
        refreshSymbolFields();
        pendingSymbol = null;
        setLoading(false);
      }
    }

    @Override
    public final void onSymbolSubmit(CustEditText editText)
    {
        if(editText == null)
            return;
        // Typed text is upper-cased with Locale.US before setSymbol, and the keyboard is hidden
        // after the request has started.
        setSymbol(editText.getText().toString().toUpperCase(Locale.US), false);
        hideKeyboard(editText, false);
    }

    @Override
    public final void onSymbolSelected(String symbol)
    {
        if (StringUtils.isEmpty(symbol))
            return;

        // A symbol chosen from a list goes through the same unforced setSymbol, and then the popup
        // closes.
        setSymbol(symbol, false);
        closePopup();
    }

    @Override
    public final void onSymbolPicked(String s, ExchangeType exchange)
    {
      if(StringUtils.isEmpty(s))
        return;
      // The picked code is combined with its exchange by formatSymbol mode 2 before being
      // requested.
      setSymbol(UiUtil.formatSymbol(s, exchange, 2), false);
      closePopup();
    }

    /**
     * Installs a new context in one slot and rebinds everything that reads it; null clears the
     * slot. In half mode the object stored and observed is data.clone(), not the argument, so
     * later changes to the argument are not observed through this page.
     */
    public final void setStockData(DataContext data, boolean secondary) {
        boolean halfMode = isHalfMode();
        // secondary selects the slot: true replaces the secondary (underlying) context, false replaces
        // the primary context.
        if(secondary)
        {
            // The old context's observer is removed before the new one is added, so this page
            // never listens to two contexts in the same slot.
            DataSource oldSecondary = secondaryData;
            if(oldSecondary != null)
            {
                oldSecondary.removeObserver(this, secondaryFields);
                secondaryData = null;
            }
            if(data != null)
            {
                if(halfMode)
                    data = data.clone();
                secondaryData = data;
                data.addObserver(this, secondaryFields);
            }
            UCWntLinkView wntLink = widgets.wsview_WntLink;
            if(wntLink != null)
                wntLink.setDataContext(secondaryData);
            applyUnderlyingData(!halfMode ? secondaryData : null, true);
            refreshSecondaryFields();
        } else
        {
            // flashEnabled is off while the primary is swapped. refreshPrimaryFields below turns
            // it on when it finishes, and the last step sets it on again.
            flashEnabled = false;
            DataSource oldPrimary = primaryData;
            if(oldPrimary != null)
            {
                oldPrimary.removeObserver(this, primaryFields);
                // The old primary symbol is unsubscribed from the page request before its slot is
                // cleared.
                unsubscribeSymbol(primaryData.symbol, REQUEST_PAGE);
                primaryData = null;
            }
            // Clears the secondary slot through this same method. The old underlying's observer is
            // dropped before the new primary can ask for a different underlying.
            setStockData(null, true);
            String underlyingSymbol;
            if(data != null)
            {
                if(halfMode)
                    data = data.clone();
                primaryData = data;
                data.addObserver(this, primaryFields);
                // Only warrants and CBBCs get an underlying. It is formatted with mode 3 when the
                // primary symbol is an index and mode 2 otherwise.
                String underlying = !primaryData.isWarrant() && !primaryData.isCbbc() ? null : primaryData.underlyingSymbol;
                boolean isIndex = UiUtil.isIndex(primaryData.symbol);
                underlyingSymbol = UiUtil.formatSymbol(underlying, ExchangeType.None, isIndex ? 3 : 2);
                // These flags must change before applyUnderlyingData below, which reads them to
                // choose layout codes.
                isWarrant = primaryData.isWarrant();
                isCbbc = primaryData.isCbbc();
            }
            else
                underlyingSymbol = null;
            // Rows and total for the list: 19 or 5 by screen size, with 4 rows in half mode,
            // matching the trade-log window in updateField.
            int total = screenSize == ScreenSize.Full ? 19 : 5;
            int rows = isHalfMode() ? 4 : total;
            UiUtil.post(new ListUpdater(this, rows, total, 2), hostContext);
            refreshPrimaryFields();
            DataContext primary = primaryData;
            // The market for the queues is looked up by the primary's marketCode; without a
            // primary both queues get null for the entries and for the market.
            Market market = primary == null ? null : dataManager.getMarket(primary.marketCode);
            UCOrderQueueView bidOrderQueue = widgets.wsview_OrderBidQ;
            if(bidOrderQueue != null)
                bidOrderQueue.setQueue(primary == null ? null : primary.bidQueue, market);
            UCOrderQueueView askOrderQueue = widgets.wsview_OrderAskQ;
            if(askOrderQueue != null)
                askOrderQueue.setQueue(primary == null ? null : primary.askQueue, market);
            DataContext brokerData = primaryData;
            UCBrokerQueueView bidBrokerQueue = widgets.wsview_BkBidQ;
            // One broker data context feeds both queue views; true marks the bid view and false
            // the ask view.
            if(bidBrokerQueue != null)
                bidBrokerQueue.setDataContext(brokerData, true);
            UCBrokerQueueView askBrokerQueue = widgets.wsview_BkAskQ;
            if(askBrokerQueue != null)
                askBrokerQueue.setDataContext(brokerData, false);
            UCWntLinkView wntLink = widgets.wsview_WntLink;
            // Replaces the secondary context that the recursive clear set on this view with the
            // primary one.
            if(wntLink != null)
                wntLink.setDataContext(primaryData);
            FundFlowChartView fundFlowChart = widgets.ffChart_view;
            if(fundFlowChart != null)
                fundFlowChart.setDataContext(primaryData);
            UCTLogMiniView tlogMini = widgets.wsview_TLogMini;
            if(tlogMini != null)
                tlogMini.setDataContext(primaryData);
            applyUnderlyingData(primaryData, false);
            // A null date makes setDate stamp updateDate with the server time.
            setDate(null);
            // The underlying is registered and requested separately. Secondary data was cleared
            // above and is only set again through setStockData with secondary true.
            if(!StringUtils.isEmpty(underlyingSymbol))
            {
                registerSymbol(underlyingSymbol, true);
                requestSymbol(underlyingSymbol, REQUEST_TRACKED);
            }
            flashEnabled = true;
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
      super.onCreate(bundle);
      // The chart is created once per page and only when chartEnabled; it is built as a
      // phone-sized chart whatever the real screen size, with displayMode 3 and this page as its
      // owner.
      if(chartEnabled && chartFragment == null)
      {
        ChartFragment chart = (ChartFragment)controller.pageFactory.createPage(PageKind.Chart, ScreenSize.Phone, true);
        chartFragment = chart;
        chart.displayMode = 3;
        chart.ownerPage = this;
      }
    }

   /**
    * 设置主题
    * @param theme
    */
    @Override
    public final void applyColors(ThemeType theme)
    {
        super.applyColors(theme);
        // flashEnabled stays off until the final redraws, so recolouring does not flash any
        // values.
        flashEnabled = false;
        // tradeMode 3 is the only mode in which onCreateView makes the quick buy and sell panels
        // clickable. Only then do they get the highlight border; otherwise it is transparent. The
        // broker caption panels are always bordered.
        boolean flag = appSettings.tradeMode == 3;
        if(widgets.view_bg_directBuy != null)
            widgets.view_bg_directBuy.setBorder(0, flag ? UiUtil.getColor(ThemeColor.BDCOLOR_ROW_HIGHLIGHT) : Color.TRANSPARENT);
        if(widgets.view_bg_directSell != null)
            widgets.view_bg_directSell.setBorder(0, flag ? UiUtil.getColor(ThemeColor.BDCOLOR_ROW_HIGHLIGHT) : Color.TRANSPARENT);
        if(widgets.view_bg_BidBrokerQueueCap != null)
            widgets.view_bg_BidBrokerQueueCap.setBorder(0, UiUtil.getColor(ThemeColor.BDCOLOR_ROW_HIGHLIGHT));
        if(widgets.view_bg_AskBrokerQueueCap != null)
            widgets.view_bg_AskBrokerQueueCap.setBorder(0, UiUtil.getColor(ThemeColor.BDCOLOR_ROW_HIGHLIGHT));
        setBackgroundColorRes(widgets.lblCap_WntLink, ThemeColor.BGCOLOR_QUOTE_STATUS);
        // The fund-flow caption and panel use the status background only when displayMode is 6,
        // and are transparent otherwise.
        setBackgroundColorRes(widgets.lblCap_FFChart, displayMode != 6 ? ThemeColor.TRANSPARANT : ThemeColor.BGCOLOR_QUOTE_STATUS);
        setBackgroundColorRes(widgets.view_AFE_FF, displayMode != 6 ? ThemeColor.TRANSPARANT : ThemeColor.BGCOLOR_QUOTE_STATUS);
        setBackgroundColorRes(widgets.view_bg_newsline, ThemeColor.BGCOLOR_QUOTE_STATUS);
        setBackgroundDrawableRes(widgets.view_BidAsk, ThemeColor.DRAW_BG_BIDASK);
        setBackgroundDrawableRes(widgets.view_BrokerQueueCap, ThemeColor.DRAW_BG_BIDASK);
        setBackgroundDrawableRes(widgets.btn_UdrlyStock, ThemeColor.DRAW_BTN_UDRLY);
        setImageDrawableRes(widgets.img_myquote, ThemeColor.DRAW_STAR);
        int captionColor = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP);
        TextView caption;
        // Each loop reads the element in its body and colours it in the update clause, which has
        // the same effect as colouring inside the body.
        for(Iterator iterator = captionViews.iterator(); iterator.hasNext(); setTextColor(caption, captionColor))
            caption = (TextView)iterator.next();
        int valueColor = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL);
        TextView value;
        for(Iterator iterator = valueViews.iterator(); iterator.hasNext(); setTextColor(value, valueColor))
            value = (TextView)iterator.next();
        int linkColor = UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_DEF_WHITE);
        TextView link;
        for(Iterator iterator = linkViews.iterator(); iterator.hasNext(); setTextColor(link, linkColor))
            link = (TextView)iterator.next();
        // The market label takes the link colour and a bordered background, which the value list
        // does not give it.
        setTextColor(widgets.lblVal_Market, linkColor);
        if(widgets.lblVal_Market != null)
            widgets.lblVal_Market.setBackgroundResource(ButtonDrawableId.border_val_b);
        int separatorColor = UiUtil.getColor(ThemeColor.BDCOLOR_SEP_DEF);
        View view;
        for(Iterator iterator = separatorViews.iterator(); iterator.hasNext(); setSeparatorColor(view, separatorColor))
            view = (View)iterator.next();
        setTextColorRes(widgets.lblVal_TLBuyQty, ThemeColor.FGCOLOR_TEXT_TLOG_BUY);
        setTextColorRes(widgets.lblVal_TLBuyTOver, ThemeColor.FGCOLOR_TEXT_TLOG_BUY);
        setTextColorRes(widgets.lblVal_TLSellQty, ThemeColor.FGCOLOR_TEXT_TLOG_SELL);
        setTextColorRes(widgets.lblVal_TLSellTOver, ThemeColor.FGCOLOR_TEXT_TLOG_SELL);
        FundFlowChartView fundFlowChart = widgets.ffChart_view;
        if(fundFlowChart != null)
        {
            fundFlowChart.setColorLabel(UiUtil.getColor(ThemeColor.FGCOLOR_CHART_LABEL));
            // After its label colour changes, the chart gets a ViewTask posted with code 18.
            UiUtil.post(new ViewTask(18, widgets.ffChart_view));
        }
        UCOrderQueueView bidOrderQueue = widgets.wsview_OrderBidQ;
        if(bidOrderQueue != null)
            bidOrderQueue.applyTheme(theme);
        UCOrderQueueView askOrderQueue = widgets.wsview_OrderAskQ;
        if(askOrderQueue != null)
            askOrderQueue.applyTheme(theme);
        UCBGColorAlter analyticBg = widgets.view_analytic_bg;
        if(analyticBg != null)
            analyticBg.refresh();
        UCWntLinkView wntLink = widgets.wsview_WntLink;
        if(wntLink != null)
            wntLink.refresh();
        UCBrokerQueueView bidBrokerQueue = widgets.wsview_BkBidQ;
        if(bidBrokerQueue != null)
            bidBrokerQueue.refresh();
        UCBrokerQueueView askBrokerQueue = widgets.wsview_BkAskQ;
        if(askBrokerQueue != null)
            askBrokerQueue.refresh();
        UCTLogMiniView tlogMini = widgets.wsview_TLogMini;
        if(tlogMini != null)
            tlogMini.refreshRows();
        PairDataView stockData = widgets.pairView_StockData;
        if(stockData != null)
            stockData.applyTheme(theme);
        PairDataView basicLeft = widgets.pairView_StockDataBasicL;
        if(basicLeft != null)
            basicLeft.applyTheme(theme);
        PairDataView basicRight = widgets.pairView_StockDataBasicR;
        if(basicRight != null)
            basicRight.applyTheme(theme);
        PairDataView halfLeft = widgets.pairView_StockDataHalfL;
        if(halfLeft != null)
            halfLeft.applyTheme(theme);
        PairDataView halfRight = widgets.pairView_StockDataHalfR;
        if(halfRight != null)
            halfRight.applyTheme(theme);
        // The fields are drawn again last, so that values written before the theme change pick up
        // the new styles.
        refreshPrimaryFields();
        refreshSecondaryFields();
        flashEnabled = true;
    }

    @Override
    public final void applyLabels(Language language)
    {
        // Captions are cleared and then set again from LabelId for the new language.
        clearLabels();
        setLabel(widgets.lblCap_AFE_FF, LabelId.LBL_AFE_FF);
        setLabel(widgets.lblCap_Bid0, LabelId.LBL_BID);
        setLabel(widgets.lblCap_Ask0, LabelId.LBL_ASK);
        setLabel(widgets.lblCap_Open, LabelId.LBL_OPEN);
        setLabel(widgets.lblCap_PrvClose, LabelId.LBL_PREV_CLOSE);
        setLabel(widgets.lblCap_High, LabelId.LBL_HIGH);
        setLabel(widgets.lblCap_Low, LabelId.LBL_LOW);
        setLabel(widgets.lblCap_Volume, LabelId.LBL_VOLUME);
        setLabel(widgets.lblCap_Turnover, LabelId.LBL_TOVER);
        setLabel(widgets.lblCap_YearHigh, LabelId.LBL_YEAR_HIGH);
        setLabel(widgets.lblCap_YearLow, LabelId.LBL_YEAR_LOW);
        setLabel(widgets.lblCap_MonthHigh, LabelId.LBL_MONTH_HIGH);
        setLabel(widgets.lblCap_MonthLow, LabelId.LBL_MONTH_LOW);
        setLabel(widgets.lblCap_MA10, LabelId.LBL_MA10);
        setLabel(widgets.lblCap_MA50, LabelId.LBL_MA50);
        setLabel(widgets.lblCap_RSI14, LabelId.LBL_RSI14);
        setLabel(widgets.lblCap_PBook, LabelId.LBL_PBOOK);
        setLabel(widgets.lblCap_PE, LabelId.LBL_PE);
        setLabel(widgets.lblCap_EPS, LabelId.LBL_EPS);
        setLabel(widgets.lblCap_Yield, LabelId.LBL_YIELD);
        setLabel(widgets.lblCap_MarketCap, LabelId.LBL_MARKET_CAP);
        setLabel(widgets.lblCap_Spread, LabelId.LBL_SPREAD);
        setLabel(widgets.lblCap_LotSize, LabelId.LBL_LOT_SIZE);
        setLabel(widgets.lblCap_Open_Prev, LabelId.LBL_OPEN_PREV);
        setLabel(widgets.lblCap_High_Low, LabelId.LBL_HIGH_LOW);
        setLabel(widgets.lblCap_Vol_TOver, LabelId.LBL_VOL_TOVER);
        setLabel(widgets.lblCap_Month_HighLow, LabelId.LBL_MONTH_HIGH_LOW);
        setLabel(null, LabelId.LBL_UDRLY_ALL);
        setLabel(null, LabelId.LBL_IV_DELTA);
        setLabel(null, LabelId.LBL_IV_PREM);
        setLabel(null, LabelId.LBL_CALL_EX);
        setLabel(widgets.lblCap_FFChart, LabelId.LBL_TITLE_FFCHART);
        setLabel(widgets.lblCap_WntLink, LabelId.LBL_TITLE_WNTLINK);
        setLabel(widgets.lblCap_IEP_IEV, LabelId.LBL_IEP_IEV);
        setLabel(widgets.lblCap_ImbalQty, LabelId.LBL_IMBAL_QTY);
        setLabel(widgets.lblCap_Upper_Lower, LabelId.LBL_UPPER_LOWER_PRICE);
        setLabel(widgets.lblCap_PBook_Yield, LabelId.LBL_PBOOK_YIELD);
        setLabel(widgets.lblCap_PE_EPS, LabelId.LBL_PE_EPS);
        setLabel(widgets.lblCap_MarketCap_RSI14, LabelId.LBL_MKTCAP_RSI14);
        setLabel(widgets.lblCap_AskBrokerQueue, LabelId.LBL_BROKER_QUEUE_ASK);
        setLabel(widgets.lblCap_BidBrokerQueue, LabelId.LBL_BROKER_QUEUE_BID);
        // The trade-log title uses setText with a looked-up string rather than setLabel, so it is
        // set the same way refreshPrimaryFields sets it.
        setText(widgets.lblCap_TLog, UiUtil.getString(LabelId.LBL_TITLE_TLOGMINI));
        setLabel(widgets.lblCapW_UdrlyChg, LabelId.LBL_UDRLY_CHG_PCT);
        setLabel(widgets.lblCapW_UdrlyPrice, LabelId.LBL_UDRLY_PRICE);
        setLabel(widgets.lblCapW_UdrlyAll, LabelId.LBL_UDRLY_ALL);
        setLabel(widgets.lblCapW_UdrlyStock, LabelId.LBL_UDRLYING);
        setLabel(widgets.lblCapW_TheoreChg, LabelId.LBL_THEORE_CHG);
        setLabel(widgets.lblCapW_ExPrice, LabelId.LBL_EX_PRICE);
        setLabel(widgets.lblCapW_IV, LabelId.LBL_IV);
        setLabel(widgets.lblCapW_Delta, LabelId.LBL_DELTA);
        setLabel(widgets.lblCapW_EffGear, LabelId.LBL_EFF_GEAR);
        setLabel(widgets.lblCapW_OMV, LabelId.LBL_OMV);
        setLabel(widgets.lblCapW_CV_Ratio, LabelId.LBL_CV_RATIO);
        setLabel(widgets.lblCapW_LTrDate, LabelId.LBL_LAST_TRADE_DATE);
        setLabel(widgets.lblCapW_Spread, LabelId.LBL_SPREAD);
        setLabel(widgets.lblCapW_LotSize, LabelId.LBL_LOT_SIZE);
        setLabel(widgets.lblCapW_MonthHigh, LabelId.LBL_MONTH_HIGH);
        setLabel(widgets.lblCapW_MonthLow, LabelId.LBL_MONTH_LOW);
        setLabel(widgets.lblCapC_UdrlyChg, LabelId.LBL_UDRLY_CHG_PCT);
        setLabel(widgets.lblCapC_UdrlyPrice, LabelId.LBL_UDRLY_PRICE);
        setLabel(widgets.lblCapC_UdrlyAll, LabelId.LBL_UDRLY_ALL);
        setLabel(widgets.lblCapC_UdrlyStock, LabelId.LBL_UDRLYING);
        setLabel(widgets.lblCapC_TheoreChg, LabelId.LBL_THEORE_CHG);
        setLabel(widgets.lblCapC_CallEx, LabelId.LBL_CALL_EX);
        setLabel(widgets.lblCapC_CallPrice, LabelId.LBL_CALL_PRICE);
        setLabel(widgets.lblCapC_ExPrice, LabelId.LBL_EX_PRICE);
        setLabel(widgets.lblCapC_EffGear, LabelId.LBL_EFF_GEAR);
        setLabel(widgets.lblCapC_OMV, LabelId.LBL_OMV);
        setLabel(widgets.lblCapC_CV_Ratio, LabelId.LBL_CV_RATIO);
        setLabel(widgets.lblCapC_LTrDate, LabelId.LBL_LAST_TRADE_DATE);
        setLabel(widgets.lblCapC_Spread, LabelId.LBL_SPREAD);
        setLabel(widgets.lblCapC_LotSize, LabelId.LBL_LOT_SIZE);
        setLabel(widgets.lblCapC_MonthHigh, LabelId.LBL_MONTH_HIGH);
        setLabel(widgets.lblCapC_MonthLow, LabelId.LBL_MONTH_LOW);
        setLabel(widgets.lblCap_fundIO, LabelId.LBL_FF_IN_OUT);
        setLabel(widgets.lblffCap_Turnover, LabelId.LBL_FF_TURNOVER);
        setLabel(widgets.lblCap_Price, LabelId.LBL_FF_PRICE);
        setLabel(widgets.btn_UdrlyStock, LabelId.BTN_UNDRLY_STOCK);
        DataContext data = primaryData;
        if(data == null)
          data = new DataContext(null);
        // Fields whose text updateField chooses in code, such as the name and the premium or
        // discount captions, are run again so that text follows the new language.
        updateField(QuoteField.Symbol, data);
        updateField(QuoteField.LongName, data);
        updateField(QuoteField.ImBalState, data);
        updateField(QuoteField.VCMState, data);
        updateField(QuoteField.Premium, data);
        // The keypad, queue views, warrant link and pair views each rebuild their own
        // language-dependent text.
        StockPadView pad = stockPad;
        if(pad != null)
            pad.applyLanguage();
        if(widgets.wsview_BkBidQ != null)
            widgets.wsview_BkBidQ.refresh();
        if(widgets.wsview_BkAskQ != null)
            widgets.wsview_BkAskQ.refresh();
        if(widgets.wsview_WntLink != null)
            widgets.wsview_WntLink.refresh();
        LormeDorStockDataView stockData = widgets.pairView_StockData;
        if(stockData != null)
            stockData.applyLanguage(language);
        LormeDorStockDataView basicLeft = widgets.pairView_StockDataBasicL;
        if(basicLeft != null)
            basicLeft.applyLanguage(language);
        LormeDorStockDataView basicRight = widgets.pairView_StockDataBasicR;
        if(basicRight != null)
            basicRight.applyLanguage(language);
        LormeDorStockDataView halfLeft = widgets.pairView_StockDataHalfL;
        if(halfLeft != null)
            halfLeft.applyLanguage(language);
        LormeDorStockDataView halfRight = widgets.pairView_StockDataHalfR;
        if(halfRight != null)
            halfRight.applyLanguage(language);
    }

    @Override
    public final void onTextChanged(CustEditText editText, String s)
    {
    }

    @Override
    public final void onSymbolClear(CustEditText editText)
    {
    }

    @Override
    public final void onSymbolFocus(CustEditText editText)
    {
        // With the keypad setting on, focus opens a 320 x 300 keypad above the symbol box, reset
        // to no code, instead of the soft keyboard. The keypad is created once and needs
        // hostContext.
        if(appSettings.useStockPad)
        {
            if(hostContext != null)
            {
                if(stockPad == null)
                {
                    stockPad = new StockPadView(hostContext, null);
                    stockPad.listener = this;
                }
                stockPad.setStockCode("");
                showPopupView(stockPad, widgets.txt_Symbol, 320, 300, Alignment.Up, false);
            }
        } else
        {
            // Otherwise the keyboard opens and the symbol box is marked as editing; its text is
            // cleared only when the symbol box itself took focus.
            showKeyboard(editText);
            CustEditText symbolText = widgets.txt_Symbol;
            symbolText.editing = true;
            if(editText == symbolText)
                symbolText.setText("");
        }
    }

    @Override
    public final void onSymbolChanged(CustEditText editText)
    {
        hideKeyboard(editText, false);
        // Leaving the symbol box puts the shown symbol back, but only while no request is pending,
        // so the text of a request in progress is kept.
        if(editText == widgets.txt_Symbol && StringUtils.isEmpty(pendingSymbol))
            refreshSymbolFields();
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // Both field sets are drawn and the colour runnable is posted each time the page starts.
        refreshPrimaryFields();
        refreshSecondaryFields();
        updateToolbar();
        UiUtil.post(new ColorRunnable(0, 13, this), hostContext);
    }

    @Override
    public final void onPopupDismissed(PopupView popup)
    {
      if(popup != null)
      {
        Fragment fragment = popup.contentFragment;
        ChartFragment chart = chartFragment;
        // Only dismissing the chart popup with deviceMode 3 hides the chart and forces portrait,
        // undoing the landscape switch made in onOrientationChanged.
        if(fragment == chart && appSettings.deviceMode == 3)
        {
          chart.onHide(true);
          controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
      }
      // The symbol box always leaves edit mode when any popup closes.
      CustEditText symbolText = widgets.txt_Symbol;
      if(symbolText != null)
        symbolText.endEdit();
    }

    @Override
    public final void onResumeData()
    {
        // The page is marked active first, because onOrientationChanged shows the chart only while
        // isActive is true.
        isActive = true;
        updateToolbar();
        UiUtil.post(new ColorRunnable(0, 13, this), hostContext);
        // A recorded update date is restored only when a primary context is still loaded.
        if(!DateUtil.isEmpty(updateDate) && primaryData != null)
            setDate(updateDate);
        // pendingSymbol, normalised with mode 2, takes priority. With no currentSymbol it also
        // becomes the current one; with no pending symbol outside half mode the current symbol is
        // used. setSymbol is forced with true, so the symbol is fetched again after the page
        // returns.
        String s = UiUtil.formatSymbol(pendingSymbol, ExchangeType.None, 2);
        if(StringUtils.isEmpty(currentSymbol))
            currentSymbol = s;
        else if(StringUtils.isEmpty(s) && !isHalfMode())
            s = currentSymbol;
        setSymbol(s, true);
        // The old list observer is removed before the new one is added, so the page does not
        // observe two lists or register twice.
        DataSource oldList = symbolList;
        if(oldList != null)
        {
            oldList.removeObserver(this);
            symbolList = null;
        }
        (symbolList = dataStore.getSymbolList()).addObserver(this, QuoteField.SymbolList);
        updateSymbolListState();
    }

    @Override
    public final void reloadData()
    {
        setLoading(true);
        // Re-requests the shown symbol, normalised with mode 1, as the pending request. Without a
        // current symbol and a loaded primary there is nothing to reload, so loading ends at once.
        if(!StringUtils.isEmpty(currentSymbol) && primaryData != null)
            requestSymbol(pendingSymbol = UiUtil.formatSymbol(currentSymbol, ExchangeType.None, 1), REQUEST_PAGE);
        else
            setLoading(false);
    }

    @Override
    public final void onResume()
    {
      super.onResume();
      // The loading state is cleared on every resume, whether or not a request is still pending.
      setLoading(false);
    }

    @Override
    public final void showSubFragment()
    {
      boolean flag = appSettings.deviceMode == 3;
      if(subFragment == null)
      {
        subFragment = new SubFragment();
        subFragment.owner = this;
      }
      // With deviceMode 3 the popup gets width -1 and height screenHeight - 95; otherwise it gets
      // 40% of the width and 70% of the height, centred. On 1080 x 1920 that is 432 x 1344, or a
      // height of 1825 with deviceMode 3.
      int i = flag ? -1 : (int)(appSettings.screenWidth * 0.4);
      int j = appSettings.screenHeight;
      j = flag ? j - 95 : (int)(j * 0.7);
      Alignment alignment = flag ? Alignment.Any : Alignment.Center;
      showPopup(i, j, null, subFragment, alignment, false);
    }

    @Override
    public final void onPriceSelected(String code, int page)
    {
      // Empty codes and page numbers below 1 are rejected.
      if(StringUtils.isEmpty(code) || page == Integer.MIN_VALUE || page < 1)
        return;
      String s = linkBuilder.build(code, page);
      // Nothing opens when linkBuilder gives no link. Otherwise action 12 is sent with the code
      // and page next to the link.
      if(!StringUtils.isEmpty(s))
      {
        ActionRequest request = new ActionRequest();
        request.action = 12;
        request.code = code;
        request.page = page;
        openLink(s, request);
      }
    }

    @Override
    public final void onText(String s)
    {
        if(StringUtils.isEmpty(s))
            return;
        // Text received here is treated as a local-exchange code and is not forced.
        setSymbol(UiUtil.formatSymbol(s, ExchangeType.Local, 2), false);
    }

    @Override
    public final void onOrderQueueItemClick(UCOrderQueueView queueView, int index)
    {
      // Queue taps place tickets only with a loaded symbol and tradeMode 3, the same rule as the
      // quick buy and sell panels.
      DataContext data = primaryData;
      if(data == null || StringUtils.isEmpty(data.symbol) || appSettings.tradeMode != 3)
        return;
      // The queue is chosen by which view was tapped. index must be a valid index into that queue.
      OrderEntry entry = (queueView == widgets.wsview_OrderBidQ ? primaryData.bidQueue : primaryData.askQueue).get(index);
      OrderRequest request = new OrderRequest(dataManager.account);
      request.exchange = UiUtil.getExchangeCode(primaryData.symbol, 2);
      request.code = UiUtil.stripSymbol(primaryData.symbol);
      // An ask entry is bought at its price, a bid entry sold at its price.
      boolean buy = queueView != widgets.wsview_OrderBidQ;
      request.side = buy ? "B" : "S";
      request.buy = buy;
      request.price = BigDecimal.valueOf(entry.price);
      openPage(queueView, PageKind.Ticket, primaryData.symbol, request.side, request);
    }

    @Override
    public final void onStockPadCancel()
    {
    }

    @Override
    public final void onChildPageClosed(BasePage page)
    {
    }

    @Override
    public final void onOrderEvent(ThemeType theme, OrderResponse response)
    {
    }

    @Override
    public final void onPageReady()
    {
    }

    @Override
    public final void onSessionReset()
    {
    }

    @Override
    public final void onLinkRefresh()
    {
    }

    @Override
    public final void onPadOpened()
    {
    }

    @Override
    public final void onPadClosed()
    {
    }

    @Override
    public final void onDestroy()
    {
      super.onDestroy();
    }

    @Override
    public final void onPause()
    {
      super.onPause();
    }

    @Override
    public final void onDetach()
    {
      super.onDetach();
    }

    @Override
    public final void onStop()
    {
      super.onStop();
    }

    @Override
    public final void onDestroyView()
    {
      super.onDestroyView();
    }

    @Override
    public final void onOrientationChanged(int mode)
    {
      // Any mode other than 1 or 2 becomes 0 and is ignored, as is a repeat of pageMode. pageMode
      // is stored before the chart checks, so it records the report even when chartEnabled is
      // false or the chart cannot be shown.
      if(mode != 1 && mode != 2)
        mode = 0;
      if(mode != 0 && mode != pageMode)
      {
        pageMode = mode;
        if(chartEnabled)
        {
          if(mode != 1)
          {
            // Landscape shows the chart only while the page is active, the chart exists and a
            // primary context is loaded. The chart's pendingSymbol is set before it is shown full
            // size with -1, -1.
            if(mode == 2 && isActive && chartFragment != null && primaryData != null)
            {
              controller.setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
              DataContext data = primaryData;
              String s = data != null ? data.symbol : null;
              BasePage chart = chartFragment;
              chart.pendingSymbol = s;
              showPopup(-1, -1, null, chart, Alignment.Any, false);
            }
          } else
          {
            // Returning to mode 1 closes whichever popup is open.
            closePopup();
          }
        }
      }
    }

    @Override
    public final void onPullRefresh()
    {
      // A pull gesture reloads with true, while the half-mode path in setSymbol reloads with
      // false.
      reload(true);
    }

    @Override
    public final void onFieldUpdated(DataSource source, QuoteField field)
    {
      // The base page handles the update first; this override then routes it by source.
      super.onFieldUpdated(source, field);
      if(source instanceof DataContext)
      {
        DataContext data = (DataContext)source;
        // Routing uses equals against the two slots, testing primaryData first. An update from a
        // context in neither slot is dropped.
        if(data.equals(primaryData))
          updateField(field, data);
        else if(data.equals(secondaryData))
          updateSecondaryField(field, data);
      } else if(source instanceof SymbolListSource && ((SymbolListSource)source).equals(symbolList))
      {
        updateSymbolListState();
      }
    }

    @Override
    public final void onHide(boolean flag)
    {
      // super.onHide is always called with true, whatever flag is passed.
      super.onHide(true);
      DataSource oldList = symbolList;
      if(oldList != null)
      {
        oldList.removeObserver(this);
        symbolList = null;
      }
      DataContext data = primaryData;
      // currentSymbol keeps the symbol being hidden, so onResumeData can request it again after
      // setStockData(null, false) clears both slots and unsubscribes.
      currentSymbol = data != null ? data.symbol : null;
      setStockData(null, false);
      DateUtil.clear(updateDate);
      closePopup();
    }

    @Override
    public final void setDate(Date date)
    {
      super.setDate(date);
      // An empty date is replaced by the server time from dataManager rather than the device
      // clock.
      if(DateUtil.isEmpty(date))
        updateDate.setTime(dataManager.getServerTime().getTime());
      // The delay indicator depends only on whether currentSymbol is an index.
      setDelayIndicator(UiUtil.isIndex(currentSymbol));
    }

    @Override
    public final void onMeasureViews()
    {
      // Each order queue is resized to its own measured size after layout, so its rows fit the
      // space it actually got.
      if(widgets.wsview_OrderBidQ != null)
        widgets.wsview_OrderBidQ.resize(widgets.wsview_OrderBidQ.getMeasuredWidth(), widgets.wsview_OrderBidQ.getMeasuredHeight());
      if(widgets.wsview_OrderAskQ != null)
        widgets.wsview_OrderAskQ.resize(widgets.wsview_OrderAskQ.getMeasuredWidth(), widgets.wsview_OrderAskQ.getMeasuredHeight());
    }

    /**
     * With flag true the underlying context goes to every pair view. With flag false the main
     * context is bound with a layout code: 12, 11 or 10 on the full view for CBBC, warrant or
     * other; 2 and 3 on the basic pair; 8, 6 or 4 and 9, 7 or 5 on the half pair.
     */
    public final void applyUnderlyingData(DataContext data, boolean flag)
    {
      if(flag)
      {
        if(widgets.pairView_StockData != null)
          widgets.pairView_StockData.setDataContextUdrly(data);
        if(widgets.pairView_StockDataBasicL != null)
          widgets.pairView_StockDataBasicL.setDataContextUdrly(data);
        if(widgets.pairView_StockDataBasicR != null)
          widgets.pairView_StockDataBasicR.setDataContextUdrly(data);
        if(widgets.pairView_StockDataHalfL != null)
          widgets.pairView_StockDataHalfL.setDataContextUdrly(data);
        if(widgets.pairView_StockDataHalfR != null)
          widgets.pairView_StockDataHalfR.setDataContextUdrly(data);
        return;
      }
      if(widgets.pairView_StockData != null)
        widgets.pairView_StockData.bindDataContext(data, isCbbc ? 12 : isWarrant ? 11 : 10);
      if(widgets.pairView_StockDataBasicL != null)
        widgets.pairView_StockDataBasicL.bindDataContext(data, 2);
      if(widgets.pairView_StockDataBasicR != null)
        widgets.pairView_StockDataBasicR.bindDataContext(data, 3);
      if(widgets.pairView_StockDataHalfL != null)
        widgets.pairView_StockDataHalfL.bindDataContext(data, isCbbc ? 8 : isWarrant ? 6 : 4);
      if(widgets.pairView_StockDataHalfR != null)
        widgets.pairView_StockDataHalfR.bindDataContext(data, isCbbc ? 9 : isWarrant ? 7 : 5);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle)
    {
      super.onViewCreated(view, bundle);
      SwipeRefreshLayout swipeRefresh = widgets.swipeRefresh;
      // The page itself is the refresh listener, so a swipe reaches onPullRefresh.
      if(swipeRefresh != null)
        swipeRefresh.setOnRefreshListener(this);
      // A tap on the mini trade log opens the sub-page with the whole log.
      if(widgets.wsview_TLogMini != null)
        widgets.wsview_TLogMini.setOnClickListener(v -> showSubFragment());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
      // Full screens inflate the full layout; every other size uses the standard one.
      int i = screenSize != ScreenSize.Full ? LayoutIds.quote_hk_view_ctrl : LayoutIds.quote_full_hk_view_ctrl;
      View view = inflater.inflate(i, container, false);
      widgets.content_scrollview = (VScrollView)view.findViewById(ViewIds.content_scrollview);
      widgets.view_bg_newsline = view.findViewById(ViewIds.view_bg_newsline);
      widgets.swipeRefresh = (CustSwipeRefreshLayout)view.findViewById(ViewIds.swipeRefresh);
      widgets.view_AFE_FF = view.findViewById(ViewIds.view_AFE_FF);
      widgets.view_analytic_bg = (UCBGColorAlter)view.findViewById(ViewIds.view_analytic_bg);
      widgets.wsview_UCPriceChg = (UCPriceChgView)view.findViewById(ViewIds.wsview_UCPriceChg);
      widgets.wsview_WntLink = (UCWntLinkView)view.findViewById(ViewIds.wsview_WntLink);
      if(widgets.wsview_WntLink != null)
        widgets.wsview_WntLink.listener = this;
      widgets.ffChart_view = (FundFlowChartView)view.findViewById(ViewIds.ffChart_view);
      // tradeMode 3 decides once, at inflation, whether the order queues are selectable and the
      // quick panels clickable. A later mode change only recolours the panels in applyColors.
      boolean flag = appSettings.tradeMode == 3;
      widgets.view_BidAsk = view.findViewById(ViewIds.view_BidAsk);
      widgets.view_BrokerQueueCap = view.findViewById(ViewIds.view_BrokerQueueCap);
      widgets.wsview_BkBidQ = (UCBrokerQueueView)view.findViewById(ViewIds.wsview_BkBidQ);
      widgets.wsview_BkAskQ = (UCBrokerQueueView)view.findViewById(ViewIds.wsview_BkAskQ);
      widgets.wsview_OrderBidQ = (UCOrderQueueView)view.findViewById(ViewIds.wsview_OrderBidQ);
      if(widgets.wsview_OrderBidQ != null)
      {
          widgets.wsview_OrderBidQ.listener = this;
          widgets.wsview_OrderBidQ.setSelectable(flag);
      }
      widgets.wsview_OrderAskQ = (UCOrderQueueView)view.findViewById(ViewIds.wsview_OrderAskQ);
      if(widgets.wsview_OrderAskQ != null)
      {
          widgets.wsview_OrderAskQ.listener = this;
          widgets.wsview_OrderAskQ.setSelectable(flag);
      }
      widgets.view_bg_directBuy = (CustLinearLayout)view.findViewById(ViewIds.view_bg_directBuy);
      if(widgets.view_bg_directBuy != null)
      {
          // The tag is read by onQuickBuyClick: its first letter picks buy or sell.
          widgets.view_bg_directBuy.setTag("B0");
          widgets.view_bg_directBuy.setBorder(0, UiUtil.getColor(ThemeColor.BDCOLOR_ROW_HIGHLIGHT));
          widgets.view_bg_directBuy.setClickable(flag);
          if(flag)
              widgets.view_bg_directBuy.setOnClickListener(new QuickClickListener(this, 0));
      }
      widgets.view_bg_directSell = (CustLinearLayout)view.findViewById(ViewIds.view_bg_directSell);
      if(widgets.view_bg_directSell != null)
      {
         widgets.view_bg_directSell.setTag("S0");
          widgets.view_bg_directSell.setBorder(0, UiUtil.getColor(ThemeColor.BDCOLOR_ROW_HIGHLIGHT));
          widgets.view_bg_directSell.setClickable(flag);
          if(flag)
              widgets.view_bg_directSell.setOnClickListener(new QuickClickListener(this, 1));
      }
      widgets.view_bg_BidBrokerQueueCap = (CustLinearLayout)view.findViewById(ViewIds.view_bg_BidBrokerQueueCap);
      if(widgets.view_bg_BidBrokerQueueCap != null)
      {
         widgets.view_bg_BidBrokerQueueCap.setBorder(0, UiUtil.getColor(ThemeColor.BDCOLOR_ROW_HIGHLIGHT));
         // The broker caption panels are clickable in every trade mode, unlike the quick panels.
         widgets.view_bg_BidBrokerQueueCap.setClickable(true);
         widgets.view_bg_BidBrokerQueueCap.setOnClickListener(new QuickClickListener(this, 2));
      }
      widgets.view_bg_AskBrokerQueueCap = (CustLinearLayout)view.findViewById(ViewIds.view_bg_AskBrokerQueueCap);
      if(widgets.view_bg_AskBrokerQueueCap != null)
      {
         widgets.view_bg_AskBrokerQueueCap.setBorder(0, UiUtil.getColor(ThemeColor.BDCOLOR_ROW_HIGHLIGHT));
         widgets.view_bg_AskBrokerQueueCap.setClickable(true);
         widgets.view_bg_AskBrokerQueueCap.setOnClickListener(new QuickClickListener(this, 3));
      }
      widgets.wsview_TLogMini = (UCTLogMiniView)view.findViewById(ViewIds.wsview_TLogMini);
      widgets.txt_Symbol = (CustEditText)view.findViewById(ViewIds.txt_Symbol);
      if(widgets.txt_Symbol != null)
        widgets.txt_Symbol.listener = this;
      widgets.lblCap_AFE_FF = (TextView)view.findViewById(ViewIds.lblCap_AFE_FF);
      widgets.lblCap_Bid0 = (TextView)view.findViewById(ViewIds.lblCap_Bid0);
      widgets.lblCap_Ask0 = (TextView)view.findViewById(ViewIds.lblCap_Ask0);
      widgets.lblCap_Open = (TextView)view.findViewById(ViewIds.lblCap_Open);
      widgets.lblCap_High = (TextView)view.findViewById(ViewIds.lblCap_High);
      widgets.lblCap_Volume = (TextView)view.findViewById(ViewIds.lblCap_Volume);
      widgets.lblCap_PrvClose = (TextView)view.findViewById(ViewIds.lblCap_PrvClose);
      widgets.lblCap_Low = (TextView)view.findViewById(ViewIds.lblCap_Low);
      widgets.lblCap_Turnover = (TextView)view.findViewById(ViewIds.lblCap_Turnover);
      widgets.lblCap_YearHigh = (TextView)view.findViewById(ViewIds.lblCap_YearHigh);
      widgets.lblCap_YearLow = (TextView)view.findViewById(ViewIds.lblCap_YearLow);
      widgets.lblCap_MonthHigh = (TextView)view.findViewById(ViewIds.lblCap_MonthHigh);
      widgets.lblCap_MonthLow = (TextView)view.findViewById(ViewIds.lblCap_MonthLow);
      widgets.lblCap_MA10 = (TextView)view.findViewById(ViewIds.lblCap_MA10);
      widgets.lblCap_MA50 = (TextView)view.findViewById(ViewIds.lblCap_MA50);
      widgets.lblCap_MA10_MA50 = (TextView)view.findViewById(ViewIds.lblCap_MA10_MA50);
      widgets.lblCap_RSI14 = (TextView)view.findViewById(ViewIds.lblCap_RSI14);
      widgets.lblCap_PBook = (TextView)view.findViewById(ViewIds.lblCap_PBook);
      widgets.lblCap_PE = (TextView)view.findViewById(ViewIds.lblCap_PE);
      widgets.lblCap_EPS = (TextView)view.findViewById(ViewIds.lblCap_EPS);
      widgets.lblCap_Yield = (TextView)view.findViewById(ViewIds.lblCap_Yield);
      widgets.lblCap_MarketCap = (TextView)view.findViewById(ViewIds.lblCap_MarketCap);
      widgets.lblCap_Spread = (TextView)view.findViewById(ViewIds.lblCap_Spread);
      widgets.lblCap_LotSize = (TextView)view.findViewById(ViewIds.lblCap_LotSize);
      widgets.lblCap_IEP_IEV = (TextView)view.findViewById(ViewIds.lblCap_IEP_IEV);
      widgets.lblCap_ImbalQty = (TextView)view.findViewById(ViewIds.lblCap_ImbalQty);
      widgets.lblCap_RefPrice = (TextView)view.findViewById(ViewIds.lblCap_RefPrice);
      widgets.lblCap_Upper_Lower = (TextView)view.findViewById(ViewIds.lblCap_Upper_Lower);
      widgets.lblCap_PBook_Yield = (TextView)view.findViewById(ViewIds.lblCap_PBook_Yield);
      widgets.lblCap_PE_EPS = (TextView)view.findViewById(ViewIds.lblCap_PE_EPS);
      widgets.lblCap_MarketCap_RSI14 = (TextView)view.findViewById(ViewIds.lblCap_MarketCap_RSI14);
      widgets.lblCap_BidBrokerQueue = (TextView)view.findViewById(ViewIds.lblCap_BidBrokerQueue);
      widgets.lblCap_AskBrokerQueue = (TextView)view.findViewById(ViewIds.lblCap_AskBrokerQueue);
      widgets.lblCap_Open_Prev = (TextView)view.findViewById(ViewIds.lblCap_Open_Prev);
      widgets.lblCap_High_Low = (TextView)view.findViewById(ViewIds.lblCap_High_Low);
      widgets.lblCap_Vol_TOver = (TextView)view.findViewById(ViewIds.lblCap_Vol_TOver);
      widgets.lblCap_Month_HighLow = (TextView)view.findViewById(ViewIds.lblCap_Month_HighLow);
      widgets.lblCap_FFChart = (TextView)view.findViewById(ViewIds.lblCap_FFChart);
      widgets.lblCap_WntLink = (TextView)view.findViewById(ViewIds.lblCap_WntLink);
      widgets.lblCap_TLog = (TextView)view.findViewById(ViewIds.lblCap_TLog);
      widgets.lblCapW_UdrlyPrice = (TextView)view.findViewById(ViewIds.lblCapW_UdrlyPrice);
      widgets.lblCapW_UdrlyChg = (TextView)view.findViewById(ViewIds.lblCapW_UdrlyChg);
      widgets.lblCapW_UdrlyAll = (TextView)view.findViewById(ViewIds.lblCapW_UdrlyAll);
      widgets.lblCapW_TheoreChg = (TextView)view.findViewById(ViewIds.lblCapW_TheoreChg);
      widgets.lblCapW_ExPrice = (TextView)view.findViewById(ViewIds.lblCapW_ExPrice);
      widgets.lblCapW_IV_Prem = (TextView)view.findViewById(ViewIds.lblCapW_IV_Prem);
      widgets.lblCapW_IV = (TextView)view.findViewById(ViewIds.lblCapW_IV);
      widgets.lblCapW_Delta = (TextView)view.findViewById(ViewIds.lblCapW_Delta);
      widgets.lblCapW_EffGear = (TextView)view.findViewById(ViewIds.lblCapW_EffGear);
      widgets.lblCapW_Premium = (TextView)view.findViewById(ViewIds.lblCapW_Premium);
      widgets.lblCapW_OMV = (TextView)view.findViewById(ViewIds.lblCapW_OMV);
      widgets.lblCapW_CV_Ratio = (TextView)view.findViewById(ViewIds.lblCapW_CV_Ratio);
      widgets.lblCapW_LTrDate = (TextView)view.findViewById(ViewIds.lblCapW_LTrDate);
      widgets.lblCapW_Spread = (TextView)view.findViewById(ViewIds.lblCapW_Spread);
      widgets.lblCapW_LotSize = (TextView)view.findViewById(ViewIds.lblCapW_LotSize);
      widgets.lblCapW_UdrlyStock = (TextView)view.findViewById(ViewIds.lblCapW_UdrlyStock);
      widgets.lblCapW_MonthHigh = (TextView)view.findViewById(ViewIds.lblCapW_MonthHigh);
      widgets.lblCapW_MonthLow = (TextView)view.findViewById(ViewIds.lblCapW_MonthLow);
      widgets.lblCapC_UdrlyPrice = (TextView)view.findViewById(ViewIds.lblCapC_UdrlyPrice);
      widgets.lblCapC_UdrlyChg = (TextView)view.findViewById(ViewIds.lblCapC_UdrlyChg);
      widgets.lblCapC_UdrlyAll = (TextView)view.findViewById(ViewIds.lblCapC_UdrlyAll);
      widgets.lblCapC_TheoreChg = (TextView)view.findViewById(ViewIds.lblCapC_TheoreChg);
      widgets.lblCapC_CallEx = (TextView)view.findViewById(ViewIds.lblCapC_CallEx);
      widgets.lblCapC_CallPrice = (TextView)view.findViewById(ViewIds.lblCapC_CallPrice);
      widgets.lblCapC_ExPrice = (TextView)view.findViewById(ViewIds.lblCapC_ExPrice);
      widgets.lblCapC_EffGear = (TextView)view.findViewById(ViewIds.lblCapC_EffGear);
      widgets.lblCapC_Premium = (TextView)view.findViewById(ViewIds.lblCapC_Premium);
      widgets.lblCapC_OMV = (TextView)view.findViewById(ViewIds.lblCapC_OMV);
      widgets.lblCapC_CV_Ratio = (TextView)view.findViewById(ViewIds.lblCapC_CV_Ratio);
      widgets.lblCapC_LTrDate = (TextView)view.findViewById(ViewIds.lblCapC_LTrDate);
      widgets.lblCapC_Spread = (TextView)view.findViewById(ViewIds.lblCapC_Spread);
      widgets.lblCapC_LotSize = (TextView)view.findViewById(ViewIds.lblCapC_LotSize);
      widgets.lblCapC_UdrlyStock = (TextView)view.findViewById(ViewIds.lblCapC_UdrlyStock);
      widgets.lblCapC_MonthHigh = (TextView)view.findViewById(ViewIds.lblCapC_MonthHigh);
      widgets.lblCapC_MonthLow = (TextView)view.findViewById(ViewIds.lblCapC_MonthLow);
      widgets.lblVal_AFE_FF = (TextView)view.findViewById(ViewIds.lblVal_AFE_FF);
      widgets.lblVal_Bid0 = (TextView)view.findViewById(ViewIds.lblVal_Bid0);
      widgets.lblVal_Ask0 = (TextView)view.findViewById(ViewIds.lblVal_Ask0);
      widgets.lblVal_Open = (TextView)view.findViewById(ViewIds.lblVal_Open);
      widgets.lblVal_High = (TextView)view.findViewById(ViewIds.lblVal_High);
      widgets.lblVal_Volume = (TextView)view.findViewById(ViewIds.lblVal_Volume);
      widgets.lblVal_PrvClose = (TextView)view.findViewById(ViewIds.lblVal_PrvClose);
      widgets.lblVal_Low = (TextView)view.findViewById(ViewIds.lblVal_Low);
      widgets.lblVal_Turnover = (TextView)view.findViewById(ViewIds.lblVal_Turnover);
      widgets.lblVal_YearHigh = (TextView)view.findViewById(ViewIds.lblVal_YearHigh);
      widgets.lblVal_YearLow = (TextView)view.findViewById(ViewIds.lblVal_YearLow);
      widgets.lblVal_MonthHigh = (TextView)view.findViewById(ViewIds.lblVal_MonthHigh);
      widgets.lblVal_MonthLow = (TextView)view.findViewById(ViewIds.lblVal_MonthLow);
      widgets.lblVal_MA10 = (TextView)view.findViewById(ViewIds.lblVal_MA10);
      widgets.lblVal_MA50 = (TextView)view.findViewById(ViewIds.lblVal_MA50);
      widgets.lblVal_RSI14 = (TextView)view.findViewById(ViewIds.lblVal_RSI14);
      widgets.lblVal_PBook = (TextView)view.findViewById(ViewIds.lblVal_PBook);
      widgets.lblVal_PE = (TextView)view.findViewById(ViewIds.lblVal_PE);
      widgets.lblVal_EPS = (TextView)view.findViewById(ViewIds.lblVal_EPS);
      widgets.lblVal_Yield = (TextView)view.findViewById(ViewIds.lblVal_Yield);
      widgets.lblVal_MarketCap = (TextView)view.findViewById(ViewIds.lblVal_MarketCap);
      widgets.lblVal_Spread = (TextView)view.findViewById(ViewIds.lblVal_Spread);
      widgets.lblVal_LotSize = (TextView)view.findViewById(ViewIds.lblVal_LotSize);
      widgets.lblVal_IEP = (TextView)view.findViewById(ViewIds.lblVal_IEP);
      widgets.lblVal_IEV = (TextView)view.findViewById(ViewIds.lblVal_IEV);
      widgets.lblVal_ImbalQty = (TextView)view.findViewById(ViewIds.lblVal_ImbalQty);
      widgets.lblVal_RefPrice = (TextView)view.findViewById(ViewIds.lblVal_RefPrice);
      widgets.lblVal_Upper = (TextView)view.findViewById(ViewIds.lblVal_Upper);
      widgets.lblVal_Lower = (TextView)view.findViewById(ViewIds.lblVal_Lower);
      widgets.lblValW_UdrlyPrice = (TextView)view.findViewById(ViewIds.lblValW_UdrlyPrice);
      widgets.lblValW_UdrlyChg = (TextView)view.findViewById(ViewIds.lblValW_UdrlyChg);
      widgets.lblValW_TheoreChg = (TextView)view.findViewById(ViewIds.lblValW_TheoreChg);
      widgets.lblValW_ExPrice = (TextView)view.findViewById(ViewIds.lblValW_ExPrice);
      widgets.lblValW_IV = (TextView)view.findViewById(ViewIds.lblValW_IV);
      widgets.lblValW_Delta = (TextView)view.findViewById(ViewIds.lblValW_Delta);
      widgets.lblValW_EffGear = (TextView)view.findViewById(ViewIds.lblValW_EffGear);
      widgets.lblValW_Premium = (TextView)view.findViewById(ViewIds.lblValW_Premium);
      widgets.lblValW_OMV = (TextView)view.findViewById(ViewIds.lblValW_OMV);
      widgets.lblValW_OMVPChg = (TextView)view.findViewById(ViewIds.lblValW_OMVPChg);
      widgets.lblValW_CV_Ratio = (TextView)view.findViewById(ViewIds.lblValW_CV_Ratio);
      widgets.lblValW_LTrDate = (TextView)view.findViewById(ViewIds.lblValW_LTrDate);
      widgets.lblValW_Spread = (TextView)view.findViewById(ViewIds.lblValW_Spread);
      widgets.lblValW_LotSize = (TextView)view.findViewById(ViewIds.lblValW_LotSize);
      widgets.lblValW_UdrlyStock = (TextView)view.findViewById(ViewIds.lblValW_UdrlyStock);
      widgets.lblValW_MonthHigh = (TextView)view.findViewById(ViewIds.lblValW_MonthHigh);
      widgets.lblValW_MonthLow = (TextView)view.findViewById(ViewIds.lblValW_MonthLow);
      widgets.lblValC_UdrlyPrice = (TextView)view.findViewById(ViewIds.lblValC_UdrlyPrice);
      widgets.lblValC_UdrlyChg = (TextView)view.findViewById(ViewIds.lblValC_UdrlyChg);
      widgets.lblValC_TheoreChg = (TextView)view.findViewById(ViewIds.lblValC_TheoreChg);
      widgets.lblValC_CallPrice = (TextView)view.findViewById(ViewIds.lblValC_CallPrice);
      widgets.lblValC_ExPrice = (TextView)view.findViewById(ViewIds.lblValC_ExPrice);
      widgets.lblValC_EffGear = (TextView)view.findViewById(ViewIds.lblValC_EffGear);
      widgets.lblValC_Premium = (TextView)view.findViewById(ViewIds.lblValC_Premium);
      widgets.lblValC_OMV = (TextView)view.findViewById(ViewIds.lblValC_OMV);
      widgets.lblValC_OMVPChg = (TextView)view.findViewById(ViewIds.lblValC_OMVPChg);
      widgets.lblValC_CV_Ratio = (TextView)view.findViewById(ViewIds.lblValC_CV_Ratio);
      widgets.lblValC_LTrDate = (TextView)view.findViewById(ViewIds.lblValC_LTrDate);
      widgets.lblValC_Spread = (TextView)view.findViewById(ViewIds.lblValC_Spread);
      widgets.lblValC_LotSize = (TextView)view.findViewById(ViewIds.lblValC_LotSize);
      widgets.lblValC_UdrlyStock = (TextView)view.findViewById(ViewIds.lblValC_UdrlyStock);
      widgets.lblValC_MonthHigh = (TextView)view.findViewById(ViewIds.lblValC_MonthHigh);
      widgets.lblValC_MonthLow = (TextView)view.findViewById(ViewIds.lblValC_MonthLow);
      widgets.lblVal_SymbolName = (TextView)view.findViewById(ViewIds.lblVal_SymbolName);
      widgets.lblVal_NewsLine1 = (TextView)view.findViewById(ViewIds.lblVal_NewsLine1);
      widgets.lblVal_NewsLine2 = (TextView)view.findViewById(ViewIds.lblVal_NewsLine2);
      widgets.lblVal_NewsLine4 = (TextView)view.findViewById(ViewIds.lblVal_NewsLine4);
      widgets.lblVal_TLBuyQty = (TextView)view.findViewById(ViewIds.lblVal_TLBuyQty);
      widgets.lblVal_TLBuyTOver = (TextView)view.findViewById(ViewIds.lblVal_TLBuyTOver);
      widgets.lblVal_TLSellQty = (TextView)view.findViewById(ViewIds.lblVal_TLSellQty);
      widgets.lblVal_TLSellTOver = (TextView)view.findViewById(ViewIds.lblVal_TLSellTOver);
      widgets.img_myquote = (ImageView)view.findViewById(ViewIds.img_myquote);
      widgets.btn_UdrlyStock = (Button)view.findViewById(ViewIds.btn_UdrlyStock);
      if(widgets.btn_UdrlyStock != null)
        widgets.btn_UdrlyStock.setOnClickListener(new QuickClickListener(this, 4));
      widgets.btn_AddToMyQuote = (ImageButton)view.findViewById(ViewIds.btn_AddToMyQuote);
      if(widgets.btn_AddToMyQuote != null)
        widgets.btn_AddToMyQuote.setOnClickListener(new QuickClickListener(this, 5));
      widgets.lblCap_fundIO = (TextView)view.findViewById(ViewIds.lblCap_fundIO);
      widgets.lblffCap_Turnover = (TextView)view.findViewById(ViewIds.lblffCap_Turnover);
      widgets.lblCap_Price = (TextView)view.findViewById(ViewIds.lblCap_Price);
      widgets.view_FFHeader_sep = view.findViewById(ViewIds.view_FFHeader_sep);
      widgets.view_FFChartHeader_sep = view.findViewById(ViewIds.view_FFChartHeader_sep);
      widgets.view_Bid_sep = view.findViewById(ViewIds.view_Bid_sep);
      widgets.view_Content_sep = view.findViewById(ViewIds.view_Content_sep);
      widgets.view_OrderBidQ_sep = view.findViewById(ViewIds.view_OrderBidQ_sep);
      widgets.view_OrderAskQ_sep = view.findViewById(ViewIds.view_OrderAskQ_sep);
      widgets.view_BrokerQueue_topsep = view.findViewById(ViewIds.view_BrokerQueue_topsep);
      widgets.view_AFEFF_sep = view.findViewById(ViewIds.view_AFEFF_sep);
      widgets.view_TLogHeader_sep = view.findViewById(ViewIds.view_TLogHeader_sep);
      widgets.view_FFChart_sep = view.findViewById(ViewIds.view_FFChart_sep);
      widgets.view_30DayChart_sep = view.findViewById(ViewIds.view_30DayChart_sep);
      widgets.view_WntLink_sep = view.findViewById(ViewIds.view_WntLink_sep);
      widgets.view_WntLinkCap_sep = view.findViewById(ViewIds.view_WntLinkCap_sep);
      widgets.view_analytic_half_sep = view.findViewById(ViewIds.view_analytic_half_sep);
      widgets.view_analytic_half_stock_sep = view.findViewById(ViewIds.view_analytic_half_stock_sep);
      widgets.view_analytic_half_warrant_sep = view.findViewById(ViewIds.view_analytic_half_warrant_sep);
      widgets.view_analytic_half_cbbc_sep = view.findViewById(ViewIds.view_analytic_half_cbbc_sep);
      widgets.view_BrokerQueue_bottomsep = view.findViewById(ViewIds.view_BrokerQueue_bottomsep);
      widgets.view_analytic_basic_sep = view.findViewById(ViewIds.view_analytic_basic_sep);
      widgets.view_newsline_sep = view.findViewById(ViewIds.view_newsline_sep);
      widgets.view_BrokerQueueCap_topsep = view.findViewById(ViewIds.view_BrokerQueueCap_topsep);
      widgets.lblVal_OpenPrvSep = (TextView)view.findViewById(ViewIds.lblVal_OpenPrvSep);
      widgets.lblVal_HighLowSep = (TextView)view.findViewById(ViewIds.lblVal_HighLowSep);
      widgets.lblVal_VolToverSep = (TextView)view.findViewById(ViewIds.lblVal_VolToverSep);
      widgets.lblVal_MonthSep = (TextView)view.findViewById(ViewIds.lblVal_MonthSep);
      widgets.lblVal_MASep = (TextView)view.findViewById(ViewIds.lblVal_MASep);
      widgets.lblValW_UdrlySep = (TextView)view.findViewById(ViewIds.lblValW_UdrlySep);
      widgets.lblVal_IVPremSep = (TextView)view.findViewById(ViewIds.lblVal_IVPremSep);
      widgets.lblValW_OMVRSep = (TextView)view.findViewById(ViewIds.lblValW_OMVRSep);
      widgets.lblValW_OMVLSep = (TextView)view.findViewById(ViewIds.lblValW_OMVLSep);
      widgets.lblValC_UdrlySep = (TextView)view.findViewById(ViewIds.lblValC_UdrlySep);
      widgets.lblVal_CallExSep = (TextView)view.findViewById(ViewIds.lblVal_CallExSep);
      widgets.lblValC_OMVLSep = (TextView)view.findViewById(ViewIds.lblValC_OMVLSep);
      widgets.lblValC_OMVRSep = (TextView)view.findViewById(ViewIds.lblValC_OMVRSep);
      widgets.lblCap_IEP_IEV_Sep = (TextView)view.findViewById(ViewIds.lblCap_IEP_IEV_Sep);
      widgets.lblCap_Upper_Lower_Sep = (TextView)view.findViewById(ViewIds.lblCap_Upper_Lower_Sep);
      widgets.lblCap_PBook_Yield_Sep = (TextView)view.findViewById(ViewIds.lblCap_PBook_Yield_Sep);
      widgets.lblCap_PE_EPS_Sep = (TextView)view.findViewById(ViewIds.lblCap_PE_EPS_Sep);
      widgets.lblCap_MarketCap_RSI14_Sep = (TextView)view.findViewById(ViewIds.lblCap_MarketCap_RSI14_Sep);
      widgets.lblVal_Market = (TextView)view.findViewById(ViewIds.lblVal_Market);
      widgets.view_Footer = view.findViewById(ViewIds.view_Footer);
      widgets.pairView_StockData = (LormeDorStockDataView)view.findViewById(ViewIds.pairView_StockData);
      widgets.pairView_StockDataBasicL = (LormeDorStockDataView)view.findViewById(ViewIds.pairView_StockDataBasicL);
      widgets.pairView_StockDataBasicR = (LormeDorStockDataView)view.findViewById(ViewIds.pairView_StockDataBasicR);
      widgets.pairView_StockDataHalfL = (LormeDorStockDataView)view.findViewById(ViewIds.pairView_StockDataHalfL);
      widgets.pairView_StockDataHalfR = (LormeDorStockDataView)view.findViewById(ViewIds.pairView_StockDataHalfR);
      // The lists copy the widget references as they are now, so they must be built after every
      // findViewById above.
      initPrimaryViewList();
      initSeparatorViews();
      initSecondaryViewList();
      // The security type is set to Stock at once, before any data arrives.
      UiUtil.post(new UiTask(this, 22, SecurityType.Stock), hostContext);
      return view;
    }

    /**
     * Flips both broker queues together, based on the bid queue's mode or on IDOnly when that
     * queue is absent. Ordinal 0 switches to IDAndName, ordinal 1 to IDOnly, and any other ordinal
     * keeps the current mode. The ask queue gets the same mode, so the two stay in step.
     */
    public static void toggleBrokerQueueMode(LormeDorFragment page, View view)
    {
        if(view == null)
            return;
        QuoteWidgets widgets = page.widgets;
        UCBrokerQueueView bidQueue = widgets.wsview_BkBidQ;
        BrokerIdMode mode = BrokerIdMode.IDOnly;
        BrokerIdMode currentMode;
        if(bidQueue != null)
            currentMode = bidQueue.mode;
        else
            currentMode = mode;
        int i = currentMode.ordinal();
        if(i != 0)
        {
            if(i != 1)
                mode = currentMode;
        } else
        {
            mode = BrokerIdMode.IDAndName;
        }
        if(widgets.wsview_BkBidQ != null)
            widgets.wsview_BkBidQ.setMode(mode);
        if(widgets.wsview_BkAskQ != null)
            widgets.wsview_BkAskQ.setMode(mode);
    }

    /**
     * Collects the caption labels, the combined separator labels and the fund-flow captions for
     * the caption colour. The two section titles go to linkViews instead.
     */
    public final void initPrimaryViewList()
    {
      captionViews.add(widgets.lblCap_Open);
      captionViews.add(widgets.lblCap_PrvClose);
      captionViews.add(widgets.lblCap_High);
      captionViews.add(widgets.lblCap_Low);
      captionViews.add(widgets.lblCap_Volume);
      captionViews.add(widgets.lblCap_Turnover);
      captionViews.add(widgets.lblCap_MA10_MA50);
      captionViews.add(widgets.lblCap_YearHigh);
      captionViews.add(widgets.lblCap_YearLow);
      captionViews.add(widgets.lblCap_MonthHigh);
      captionViews.add(widgets.lblCap_MonthLow);
      captionViews.add(widgets.lblCap_MA10);
      captionViews.add(widgets.lblCap_MA50);
      captionViews.add(widgets.lblCap_RSI14);
      captionViews.add(widgets.lblCap_PBook);
      captionViews.add(widgets.lblCap_PE);
      captionViews.add(widgets.lblCap_EPS);
      captionViews.add(widgets.lblCap_Yield);
      captionViews.add(widgets.lblCap_MarketCap);
      captionViews.add(widgets.lblCap_Spread);
      captionViews.add(widgets.lblCap_LotSize);
      captionViews.add(widgets.lblCap_IEP_IEV);
      captionViews.add(widgets.lblCap_ImbalQty);
      captionViews.add(widgets.lblCap_RefPrice);
      captionViews.add(widgets.lblCap_Upper_Lower);
      captionViews.add(widgets.lblCap_PBook_Yield);
      captionViews.add(widgets.lblCap_PE_EPS);
      captionViews.add(widgets.lblCap_MarketCap_RSI14);
      captionViews.add(widgets.lblCap_Open_Prev);
      captionViews.add(widgets.lblCap_High_Low);
      captionViews.add(widgets.lblCap_Vol_TOver);
      captionViews.add(widgets.lblCap_Month_HighLow);
      captionViews.add(null);
      captionViews.add(null);
      captionViews.add(null);
      captionViews.add(null);
      captionViews.add(null);
      captionViews.add(widgets.lblCap_IEP_IEV);
      captionViews.add(widgets.lblCap_ImbalQty);
      captionViews.add(widgets.lblCap_RefPrice);
      captionViews.add(widgets.lblCap_Upper_Lower);
      captionViews.add(widgets.lblCap_PBook_Yield);
      captionViews.add(widgets.lblCap_PE_EPS);
      captionViews.add(widgets.lblCap_MarketCap_RSI14);
      captionViews.add(widgets.lblCapW_UdrlyChg);
      captionViews.add(widgets.lblCapW_UdrlyPrice);
      captionViews.add(widgets.lblCapW_UdrlyAll);
      captionViews.add(widgets.lblCapW_UdrlyStock);
      captionViews.add(widgets.lblCapW_TheoreChg);
      captionViews.add(widgets.lblCapW_ExPrice);
      captionViews.add(widgets.lblCapW_IV_Prem);
      captionViews.add(widgets.lblCapW_IV);
      captionViews.add(widgets.lblCapW_Delta);
      captionViews.add(null);
      captionViews.add(widgets.lblCapW_EffGear);
      captionViews.add(widgets.lblCapW_Premium);
      captionViews.add(widgets.lblCapW_OMV);
      captionViews.add(widgets.lblCapW_CV_Ratio);
      captionViews.add(widgets.lblCapW_LTrDate);
      captionViews.add(widgets.lblCapW_Spread);
      captionViews.add(widgets.lblCapW_LotSize);
      captionViews.add(widgets.lblCapW_MonthHigh);
      captionViews.add(widgets.lblCapW_MonthLow);
      captionViews.add(widgets.lblCapC_UdrlyChg);
      captionViews.add(widgets.lblCapC_UdrlyPrice);
      captionViews.add(widgets.lblCapC_UdrlyAll);
      captionViews.add(widgets.lblCapC_UdrlyStock);
      captionViews.add(widgets.lblCapC_TheoreChg);
      captionViews.add(widgets.lblCapC_CallEx);
      captionViews.add(widgets.lblCapC_CallPrice);
      captionViews.add(widgets.lblCapC_ExPrice);
      captionViews.add(widgets.lblCapC_EffGear);
      captionViews.add(widgets.lblCapC_Premium);
      captionViews.add(widgets.lblCapC_OMV);
      captionViews.add(widgets.lblCapC_CV_Ratio);
      captionViews.add(widgets.lblCapC_LTrDate);
      captionViews.add(widgets.lblCapC_Spread);
      captionViews.add(widgets.lblCapC_LotSize);
      captionViews.add(widgets.lblCapC_MonthHigh);
      captionViews.add(widgets.lblCapC_MonthLow);
      captionViews.add(widgets.lblCap_TLog);
      captionViews.add(widgets.lblCap_fundIO);
      captionViews.add(widgets.lblffCap_Turnover);
      captionViews.add(widgets.lblCap_Price);
      captionViews.add(widgets.lblCap_Bid0);
      captionViews.add(widgets.lblCap_Ask0);
      captionViews.add(widgets.lblCap_BidBrokerQueue);
      captionViews.add(widgets.lblCap_AskBrokerQueue);
      linkViews.add(widgets.lblCap_FFChart);
      linkViews.add(widgets.lblCap_WntLink);
      captionViews.add(widgets.lblVal_OpenPrvSep);
      captionViews.add(widgets.lblVal_HighLowSep);
      captionViews.add(widgets.lblVal_VolToverSep);
      captionViews.add(widgets.lblVal_MonthSep);
      captionViews.add(widgets.lblVal_MASep);
      captionViews.add(widgets.lblValW_UdrlySep);
      captionViews.add(widgets.lblVal_IVPremSep);
      captionViews.add(widgets.lblValW_OMVRSep);
      captionViews.add(widgets.lblValW_OMVLSep);
      captionViews.add(widgets.lblValC_UdrlySep);
      captionViews.add(widgets.lblVal_CallExSep);
      captionViews.add(widgets.lblValC_OMVLSep);
      captionViews.add(widgets.lblValC_OMVRSep);
      captionViews.add(widgets.lblCap_AFE_FF);
      captionViews.add(widgets.lblCap_IEP_IEV_Sep);
      captionViews.add(widgets.lblCap_Upper_Lower_Sep);
      captionViews.add(widgets.lblCap_PBook_Yield_Sep);
      captionViews.add(widgets.lblCap_PE_EPS_Sep);
      captionViews.add(widgets.lblCap_MarketCap_RSI14_Sep);
    }

    /**
     * Collects the value labels that applyColors gives the value colour. The best bid and ask,
     * volume and turnover are styled in updateField and are not in this list.
     */
    public final void initSecondaryViewList()
    {
      valueViews.add(widgets.lblVal_PrvClose);
      valueViews.add(widgets.lblVal_Open);
      valueViews.add(widgets.lblVal_High);
      valueViews.add(widgets.lblVal_Low);
      valueViews.add(widgets.lblVal_PBook);
      valueViews.add(widgets.lblVal_PE);
      valueViews.add(widgets.lblVal_Yield);
      valueViews.add(widgets.lblVal_EPS);
      valueViews.add(widgets.lblVal_MarketCap);
      valueViews.add(widgets.lblVal_RSI14);
      valueViews.add(widgets.lblVal_MonthHigh);
      valueViews.add(widgets.lblValW_MonthHigh);
      valueViews.add(widgets.lblValC_MonthHigh);
      valueViews.add(widgets.lblVal_MonthLow);
      valueViews.add(widgets.lblValW_MonthLow);
      valueViews.add(widgets.lblValC_MonthLow);
      valueViews.add(widgets.lblVal_YearHigh);
      valueViews.add(widgets.lblVal_YearLow);
      valueViews.add(widgets.lblVal_MA10);
      valueViews.add(widgets.lblVal_MA50);
      valueViews.add(widgets.lblVal_Spread);
      valueViews.add(widgets.lblValW_Spread);
      valueViews.add(widgets.lblValC_Spread);
      valueViews.add(widgets.lblVal_LotSize);
      valueViews.add(widgets.lblValW_LotSize);
      valueViews.add(widgets.lblValC_LotSize);
      valueViews.add(widgets.lblValC_CallPrice);
      valueViews.add(widgets.lblValW_CV_Ratio);
      valueViews.add(widgets.lblValC_CV_Ratio);
      valueViews.add(widgets.lblValW_Delta);
      valueViews.add(widgets.lblValW_EffGear);
      valueViews.add(widgets.lblValC_EffGear);
      valueViews.add(widgets.lblValW_ExPrice);
      valueViews.add(widgets.lblValC_ExPrice);
      valueViews.add(widgets.lblValW_IV);
      valueViews.add(widgets.lblValW_LotSize);
      valueViews.add(widgets.lblValC_LotSize);
      valueViews.add(widgets.lblValW_LTrDate);
      valueViews.add(widgets.lblValC_LTrDate);
      valueViews.add(widgets.lblValW_OMV);
      valueViews.add(widgets.lblValC_OMV);
      valueViews.add(widgets.lblValW_OMVPChg);
      valueViews.add(widgets.lblValC_OMVPChg);
      valueViews.add(widgets.lblValW_Premium);
      valueViews.add(widgets.lblValC_Premium);
      valueViews.add(widgets.lblValW_TheoreChg);
      valueViews.add(widgets.lblValC_TheoreChg);
      valueViews.add(widgets.lblValW_UdrlyChg);
      valueViews.add(widgets.lblValC_UdrlyChg);
      valueViews.add(widgets.lblValW_UdrlyPrice);
      valueViews.add(widgets.lblValC_UdrlyPrice);
      valueViews.add(widgets.lblValW_UdrlyStock);
      valueViews.add(widgets.lblValC_UdrlyStock);
      valueViews.add(widgets.lblVal_NewsLine1);
      valueViews.add(widgets.lblVal_NewsLine2);
      valueViews.add(widgets.lblVal_NewsLine4);
      valueViews.add(widgets.lblVal_IEP);
      valueViews.add(widgets.lblVal_IEV);
      valueViews.add(widgets.lblVal_ImbalQty);
      valueViews.add(widgets.lblVal_RefPrice);
      valueViews.add(widgets.lblVal_Upper);
      valueViews.add(widgets.lblVal_Lower);
    }

    /**
     * Collects the divider views that applyColors passes to setSeparatorColor.
     */
    public final void initSeparatorViews()
    {
      separatorViews.add(widgets.view_FFHeader_sep);
      separatorViews.add(widgets.view_FFChartHeader_sep);
      separatorViews.add(widgets.view_Bid_sep);
      separatorViews.add(widgets.view_Content_sep);
      separatorViews.add(widgets.view_OrderBidQ_sep);
      separatorViews.add(widgets.view_OrderAskQ_sep);
      separatorViews.add(widgets.view_BrokerQueueCap_topsep);
      separatorViews.add(widgets.view_BrokerQueue_topsep);
      separatorViews.add(null);
      separatorViews.add(widgets.view_AFEFF_sep);
      separatorViews.add(widgets.view_TLogHeader_sep);
      separatorViews.add(widgets.view_FFChart_sep);
      separatorViews.add(widgets.view_30DayChart_sep);
      separatorViews.add(widgets.view_WntLink_sep);
      separatorViews.add(widgets.view_WntLinkCap_sep);
      separatorViews.add(widgets.view_analytic_half_sep);
      separatorViews.add(widgets.view_analytic_half_stock_sep);
      separatorViews.add(widgets.view_analytic_half_warrant_sep);
      separatorViews.add(widgets.view_analytic_half_cbbc_sep);
      separatorViews.add(widgets.view_BrokerQueue_bottomsep);
      separatorViews.add(widgets.view_analytic_basic_sep);
      separatorViews.add(widgets.view_newsline_sep);
    }
}
