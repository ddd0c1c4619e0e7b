package app;

import app.login.LoginPage;
import app.quote.QuoteMeterPage;
import app.quote.QuotePage;
import app.broker.trade.TradeFragment;
import app.broker.ui.BrokerListFragment;
import app.portfolio.PortfolioView;
import app.order.panel.OrderFragment;
import app.trade.orderlist.OrderListPanel;
import app.tradehistory.TradeHistoryFragment;
import app.ui.ledger.LedgerFragment;
import app.quote.table.QuoteTableFragment;
import base.BaseFragment;
import fieldCore.Category;
import fieldCore.InfoType;
import fieldCore.Market;
import fieldCore.PageType;
import fieldCore.ExchangeType;
import fieldCore.PageKind;
import fieldCore.ScreenSize;
import formatUtils.UiUtil;
import chart.ChartFragment;
import lormedor.LormeDorFragment;
import page.BasePage;
import quoteModel.SymbolListSource;
import ticket.TicketController;

/** Builds the program's pages. A type with no page class gives null. */
public class PageFactory {
  public BaseFragment getPage(PageType type, Category category, boolean create) {
    return getPage(type, category, create, null);
  }

  /**
   * The page of a type for its data. The quote page of a symbol (PageType.Quote): an HK stock (a
   * code of the stock list of at most five digits) gets LormeDorFragment, the HK quote page with
   * queues and trade log; any other symbol QuotePage.
   */
  public BaseFragment getPage(PageType type, Category category, boolean create, Object data) {
    switch (type) {
      case Quote:
        return isHKStock(data) ? new LormeDorFragment() : new QuotePage();
      case LoginEquity:
      case LoginDerivatives:
      case LoginStockOpts:
        return new LoginPage(type);
      case CompL:
        return new app.quote.view.QuoteScreen();
      case Portfolio:
        return new PortfolioView();
      case Broker:
        return new BrokerListFragment();
      case QuoteMeter:
        return new QuoteMeterPage();
      case OrderBook:
        return new OrderFragment();
      case OrderHistory:
        return new OrderListPanel();
      case OrderDetails:
        return new TradeFragment();
      case Ticket:
        return new TicketController(category, false);
      case AmendOrder:
        return new TicketController(category, true);
      case TradeHistory:
        return new TradeHistoryFragment();
      case Ledger:
        return new LedgerFragment();
      case EService:
      case AI:
        return new WebPage(type, category);
      default:
        return null;
    }
  }

  static boolean isHKStock(Object symbol) {
    String code = UiUtil.formatSymbol(symbol instanceof String ? (String) symbol : null, ExchangeType.None, 2);
    return code != null && code.matches("[0-9]{1,5}") && SymbolListSource.instance.contains(code);
  }

  /** A page of a kind for a page that opens another one (the HK quote page's chart). */
  public BasePage createPage(PageKind kind, ScreenSize size, boolean create) {
    switch (kind) {
      case Chart:
        return new ChartFragment();
      default:
        return null;
    }
  }

  /** The sub-page for an info tab. */
  public BaseFragment createFragment(InfoType type, Market market, boolean create) {
    switch (type) {
      case EquityInfo:
        return QuoteTableFragment.of(market == Market.US ? "US" : market == Market.AH ? "AH" : "HK");
      case GreyMkt:
        return QuoteTableFragment.of("GM");
      case Fund:
        return QuoteTableFragment.of("FUND");
      case CryptoInfo:
        return QuoteTableFragment.of("CRYPTO");
      case FuturesInfo:
      case OptionsInfo:
        return new app.quote.ui.ContractScreen(type == InfoType.OptionsInfo);
      default:
        return null;
    }
  }
}
