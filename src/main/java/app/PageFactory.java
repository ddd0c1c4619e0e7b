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
import ticket.TicketController;

/** Builds the program's pages. A type with no page class gives null. */
public class PageFactory {
  public BaseFragment getPage(PageType type, Category category, boolean create) {
    switch (type) {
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
      case Quote:
        return new QuotePage();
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
        return new app.quote.ui.ContractScreen();
      default:
        return null;
    }
  }
}
