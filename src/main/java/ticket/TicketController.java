package ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import account.AccountInfo;
import account.BuyingPower;
import accounts.AccountSession;
import app.holding.OrderData;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;
import app.ui.controls.ControlClickListener;
import appdata.AppData;
import appstate.AppContext2;
import base.BaseFragment;
import callback.TicketListener;
import config.MarketConfig;
import core.AppContext;
import dataCore.DataSource;
import dialogs.OptionsDialog;
import fieldCore.Category;
import fieldCore.ExchangeType;
import fieldCore.ThemeType;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import helper.UiHelper;
import i18n.Language;
import layout.Alignment;
import model.Instrument;
import order.OrderInput;
import quoteModel.DataContext;
import request.OrderRequest;
import util.AppUtil;
import util.DisplayFormat;
import formatUtils.FormatType;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The order ticket page: a symbol, its quote, the ticket input and a view-mode panel (quote,
 * today's orders, holding, cash). A complete order goes to the trading feed; the feed's answer
 * and the order's status show under the ticket. A symbol's ticket is kept when the page goes and
 * restored when it is opened again. With an order as data the ticket opens with the order's values;
 * in amend mode its symbol and side are fixed and the button amends the order.
 */
public class TicketController extends BaseFragment implements TicketListener {
  public static final int DIALOG_REQUEST = 1;
  /** View modes in the order the mode buttons step through them; 4 shows the ticket alone. */
  private static final List<Integer> MODES = Arrays.asList(2, 3, 5, 6, 4);
  /** The page's buttons, in the order of their click listener's kinds. */
  private static final int[] BUTTONS = {ViewIds.btnUseQuote, ViewIds.btnOptions, ViewIds.btnSymbolFill, ViewIds.btnModePrev,
      ViewIds.btnModeNext, ViewIds.btnTabQuote, ViewIds.btnTabHolding, ViewIds.btnTabCash, ViewIds.btnTabOrders,
      ViewIds.btnTabNone};
  /** The tickets kept by symbol. */
  static final Map<String, OrderInput> kept = new HashMap<>();

  public final Category category;
  /** The page amends the order given as data instead of placing a new one. */
  public final boolean amend;
  public final AppContext appContext = AppContext.get();
  public final AppContext2 appContext2 = AppContext2.get();
  public DataContext quote;
  public Instrument instrument;
  public String selectedCode;
  public OptionsDialog optionsDialog;
  public SymbolInput input;
  public UCTicketEquityInputView ticket;
  /** 2 quote, 3 today's orders, 4 none, 5 holding, 6 cash. */
  public int viewMode = 2;
  /** The side ("B" or "S") of the order a quote page opened the ticket with, or null. */
  public String side;
  /** The order last accepted, whose status shows. */
  public String lastOrderId;
  private TextView quoteText;
  private TextView messageText;
  private TextView infoText;
  /** The price the maximum quantity was last asked at. */
  private BigDecimal bpPrice;

  public TicketController(Category category, boolean amend) {
    this.category = category;
    this.amend = amend;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (host != null) {
      services.numPadPool.release((TCUCNumPadView) host.findViewById(ViewIds.numPadView));
    }
    View root = inflater.inflate(LayoutIds.ticket_page, container, false);
    views.rootView = root;
    input = root.findViewById(ViewIds.txtSymbol);
    ticket = root.findViewById(ViewIds.viewTicket);
    quoteText = root.findViewById(ViewIds.lblQuote);
    messageText = root.findViewById(ViewIds.lblMessage);
    infoText = root.findViewById(ViewIds.lblInfo);
    ticket.listener = this;
    ticket.isSecondaryMarket = category == Category.Derivatives;
    for (int i = 0; i < BUTTONS.length; i++) {
      root.findViewById(BUTTONS[i]).setOnClickListener(new ControlClickListener(this, i));
    }
    input.setOnEditorActionListener((v, action, event) -> {
      if (action == EditorInfo.IME_ACTION_DONE) {
        refreshInput(input);
      }
      return false;
    });
    OrderData order = data instanceof OrderData ? (OrderData) data : null;
    OrderRequest request = data instanceof OrderRequest ? (OrderRequest) data : null;
    String symbol = order != null ? order.symbol : request != null ? request.code : data instanceof DataContext ? ((DataContext) data).symbol : data instanceof String ? (String) data : null;
    if (symbol != null) {
      applyCode(UiUtil.formatSymbol(symbol, ExchangeType.None, 2), 1);
    }
    if (amend) {
      for (int id : new int[] {ViewIds.txtSymbol, ViewIds.btnSymbolFill, ViewIds.btnUseQuote, "B".equals(order.side) ? ViewIds.btn_Sell : ViewIds.btn_Buy}) {
        root.findViewById(id).setEnabled(false);
      }
    }
    if (request != null) {
      // An order from a quote page: its side's button is marked; its price fills the ticket
      // once the market is known.
      side = request.side;
      ticket.widgets.btnBuy.setSelected("B".equals(side));
      ticket.widgets.btnSell.setSelected("S".equals(side));
    }
    return root;
  }

  /** Opens the ticket for the code (source: 1 the page's data, 2 the quote shown, 3 typed). */
  public void applyCode(String code, int source) {
    if (input != null && !input.matches(code)) {
      input.setText(code);
    }
    load(code);
  }

  /** Opens the ticket for the symbol typed. */
  public void refreshInput(SymbolInput field) {
    if (field.hasText()) {
      applyCode(field.symbol(), 3);
    }
  }

  private void load(String symbol) {
    if (quote != null && symbol.equals(quote.symbol)) {
      return;
    }
    keep();
    if (quote != null) {
      quote.removeObserver(this);
    }
    quote = new DataContext(symbol);
    quote.code = symbol;
    instrument = new Instrument(symbol);
    ticket.setInstrument(instrument, AccountInfo.instance.accountId);
    ticket.setBP(null);
    ticket.loadOrder(kept.get(symbol));
    quote.addObserver(this, Arrays.asList(QuoteField.Nominal, QuoteField.PrevClose, QuoteField.LotSize));
    requestBuyingPower();
    refresh();
  }

  /** Keeps the current symbol's ticket. */
  private void keep() {
    if (quote != null && ticket != null && !amend) {
      kept.put(quote.symbol, ticket.getOrder());
    }
  }

  /** Asks for the maximum quantity at the ticket's price, or at the market's without one. */
  private void requestBuyingPower() {
    final String symbol = quote.symbol;
    bpPrice = ticket.price1;
    try {
      AccountSession.instance.send(new JSONObject().put("op", "buyingPower").put("symbol", symbol)
          .putOpt("price", bpPrice != null && bpPrice.signum() > 0 ? bpPrice.doubleValue() : null), answer -> {
        if (quote != null && symbol.equals(quote.symbol) && answer.optBoolean("ok", true)) {
          ticket.setBP(BuyingPower.of(answer));
        }
      });
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public void onPriceChanged(BigDecimal price) {
    if (quote != null && !java.util.Objects.equals(price, bpPrice)) {
      requestBuyingPower();
    }
  }

  @Override
  public void onOrderRequest(OrderRequest request) {
    try {
      String type = AppData.shared().orderTypeNames.get(request.orderType);
      JSONObject order = amend ? new JSONObject().put("op", "amend").put("orderId", ((OrderData) data).orderId)
          .put("price", request.price != null ? request.price.doubleValue() : 0d).put("qty", request.qty)
          : new JSONObject().put("op", "order").put("symbol", request.stockCode)
          .put("side", request.buy ? "B" : "S").put("orderType", type != null ? type : "LO")
          .put("price", request.price != null ? request.price.doubleValue() : 0d).put("qty", request.qty)
          .put("gtd", request.hasExpiry ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(request.expiryDate) : JSONObject.NULL);
      messageText.setText(UiUtil.getString(LabelId.LBL_SENDING));
      AccountSession.instance.send(order, answer -> {
        if (answer.optBoolean("ok")) {
          lastOrderId = amend ? ((OrderData) data).orderId : answer.optString("orderId");
          showStatus();
          requestBuyingPower();
        } else {
          // the refusal stays shown, not the last order's status
          lastOrderId = null;
          messageText.setText(answer.optString("msg"));
        }
      });
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** "Order id: status" for the order last accepted. */
  private void showStatus() {
    OrderData order = lastOrderId == null ? null : AccountSession.instance.getOrder(lastOrderId, false, false, false);
    if (lastOrderId != null) {
      messageText.setText(String.format(Locale.US, UiUtil.getString(LabelId.LBL_ORDER_STATUS), lastOrderId,
          order != null ? order.status.name() : UiUtil.getString(LabelId.LBL_ACCEPTED)));
    }
  }

  /** The ticket's values from an order: its type, price and quantity. */
  private static OrderInput inputOf(OrderData order) {
    OrderInput input = new OrderInput();
    input.valid = true;
    input.price1 = BigDecimal.valueOf(order.price);
    input.qty = order.qty;
    for (Map.Entry<String, String> type : AppData.shared().orderTypeNames.entrySet()) {
      if (type.getValue().equals(order.orderType)) {
        input.orderType = type.getKey();
      }
    }
    return input;
  }

  /** Shows a dialog of the size at the alignment in the host's dialog pane. */
  public void showDialog(int width, int height, Object anchor, OptionsDialog dialog, Alignment alignment, boolean animate) {
    host.pane.show(dialog.view, width, height, alignment, dialog.modal);
  }

  /** Mode buttons: tag "1" steps to the next view mode, else to the previous. */
  public static void onModeButtonClick(TicketController panel, View v) {
    int at = Math.max(0, MODES.indexOf(panel.viewMode));
    at = "1".equals(v.getTag()) ? (at + 1) % MODES.size() : (at + MODES.size() - 1) % MODES.size();
    panel.viewMode = MODES.get(at);
    panel.refresh();
  }

  /** Shows the quote line (the name in the app's language) and fills the view-mode panel. */
  public void refresh() {
    if (infoText == null || quote == null) {
      return;
    }
    quoteText.setText(String.format(Locale.US, "%s %s", quote.getName(appContext.language),
        DisplayFormat.format(FormatType.TicketPrice, quote.nominal, Integer.MIN_VALUE)));
    StringBuilder text = new StringBuilder();
    switch (viewMode) {
      case 2:
        text.append(UiUtil.getString(LabelId.LBL_PREV_CLOSE)).append(' ')
            .append(DisplayFormat.format(FormatType.TicketPrice, quote.prevClose, Integer.MIN_VALUE)).append("  ")
            .append(UiUtil.getString(LabelId.LBL_BID)).append(' ')
            .append(DisplayFormat.format(FormatType.TicketPrice, quote.bidPrice, Integer.MIN_VALUE)).append("  ")
            .append(UiUtil.getString(LabelId.LBL_ASK)).append(' ')
            .append(DisplayFormat.format(FormatType.TicketPrice, quote.askPrice, Integer.MIN_VALUE));
        break;
      case 3:
        for (Object item : AccountSession.instance.getOrders(true, false)) {
          OrderData order = (OrderData) item;
          if (quote.symbol.equals(order.symbol)) {
            text.append(order.orderId).append(' ').append(order.side).append(' ')
                .append(DisplayFormat.format(FormatType.FormatQty, order.qty, Integer.MIN_VALUE)).append(" @ ")
                .append(DisplayFormat.format(FormatType.TicketPrice, order.price, Integer.MIN_VALUE)).append(' ')
                .append(order.status.name()).append('\n');
          }
        }
        break;
      case 5: {
        JSONObject holding = AccountSession.instance.holdings.get(quote.symbol);
        text.append(UiUtil.getString(LabelId.LBL_HOLDING)).append(' ').append(DisplayFormat.format(FormatType.FormatQty,
            holding != null ? holding.optLong("qty") : 0L, Integer.MIN_VALUE));
        break;
      }
      case 6:
        text.append(UiUtil.getString(LabelId.LBL_CASH)).append(' ').append(DisplayFormat.format(FormatType.TicketAmount,
            AccountSession.instance.cash.optDouble("cash"), Integer.MIN_VALUE));
        break;
      default:
        break;
    }
    infoText.setText(text.toString().trim());
    infoText.setVisibility(viewMode == 4 ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    super.onFieldChanged(source, field);
    if (source == quote) {
      ExchangeType exchange = AppUtil.toExchangeType(quote.marketCode);
      MarketConfig market = AppData.shared().getMarketConfig(exchange, false);
      String exchangeCode = instrument.exchangeCode;
      if (quote.multiplier != null) {
        AppData.shared().putContract(quote.marketCode, quote.multiplier);
      }
      instrument.update(quote, exchange, market);
      if (instrument.exchangeCode != null && !instrument.exchangeCode.equals(exchangeCode)) {
        // the market is known now: its order types and good-till dates
        ticket.setInstrument(instrument, AccountInfo.instance.accountId);
        // an amended or retyped order's values, once its market's order types are offered
        if (data instanceof OrderData && quote.symbol.equals(((OrderData) data).symbol)) {
          ticket.loadOrder(inputOf((OrderData) data));
        } else if (data instanceof OrderRequest && ((OrderRequest) data).price != null) {
          OrderInput input = new OrderInput();
          input.valid = true;
          input.price1 = ((OrderRequest) data).price;
          ticket.loadOrder(input);
        } else if (kept.containsKey(quote.symbol)) {
          // a kept ticket's order type, once its market's order types are offered
          ticket.loadOrder(kept.get(quote.symbol));
        }
      }
      refresh();
    } else if (source == AccountSession.instance) {
      showStatus();
      refresh();
    }
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    applyBackground(getView(), ThemeColor.BGCOLOR_APPLICATION);
    applyTextColor(input, ThemeColor.FGCOLOR_TEXT_VAL);
    applyTextColor(quoteText, ThemeColor.FGCOLOR_TEXT_VAL);
    applyTextColor(messageText, ThemeColor.FGCOLOR_TEXT_VAL);
    applyTextColor(infoText, ThemeColor.FGCOLOR_TEXT_VAL);
    // the page's buttons in the theme's colours, as the ticket's - and +: the theme they were made in may be another
    for (int id : BUTTONS) {
      View button = getView().findViewById(id);
      UiHelper.setStateColor(button, UiUtil.getColor(ThemeColor.BGCOLOR_ADJUST_N), 1);
      UiHelper.setStateColor(button, UiUtil.getColor(ThemeColor.BGCOLOR_ADJUST_H), 2);
      UiHelper.setStateColor(button, UiUtil.getColor(ThemeColor.BGCOLOR_ADJUST_D), 3);
      UiHelper.setBorder(button, 1, UiUtil.getColor(ThemeColor.BDCOLOR_SEP_DEF));
      applyTextColor(button, ThemeColor.FGCOLOR_ADJUST_N);
    }
    if (ticket != null) {
      ticket.applyTheme(theme);
      ticket.applyFontSizes(appContext.fontSize);
    }
  }

  @Override
  public void onLanguageChanged(Language language) {
    super.onLanguageChanged(language);
    if (ticket != null) {
      ticket.applyLocalizedLabels(language);
      setLabels(ViewIds.btnSymbolFill, LabelId.BTN_SYMBOL_FILL, ViewIds.btnUseQuote, LabelId.BTN_USE_QUOTE, ViewIds.btnOptions,
          LabelId.BTN_OPTIONS, ViewIds.btnTabQuote, LabelId.LBL_TAB_QUOTE, ViewIds.btnTabOrders, LabelId.LBL_TAB_ORDERS,
          ViewIds.btnTabHolding, LabelId.LBL_TAB_HOLDING, ViewIds.btnTabCash, LabelId.LBL_TAB_CASH, ViewIds.btnTabNone,
          LabelId.LBL_TAB_NONE);
      input.setHint(UiUtil.getString(LabelId.LBL_SYMBOL));
      // the market's order types' names, the captions and values (kept as they are; until the market is
      // known, its quote's arrival lists them) and the maximum quantity
      if (instrument != null && instrument.exchangeCode != null) {
        ticket.refreshPriceSelections(true);
      }
      ticket.refreshBuyingPower();
      refresh();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AccountSession.instance.addObserver(this, QuoteField.Orders);
    AccountSession.instance.addObserver(this, QuoteField.Position);
  }

  @Override
  public void onPause() {
    super.onPause();
    AccountSession.instance.removeObserver(this);
    if (ticket != null) {
      ticket.attachNumPad(false);
    }
  }

  @Override
  public void onDestroyView() {
    keep();
    if (quote != null) {
      quote.removeObserver(this);
    }
    if (instrument != null) {
      instrument.removeObserver(ticket);
    }
    super.onDestroyView();
  }
}
