package app;

import app.login.LoginPage;
import app.quote.QuoteMeterPage;
import app.quote.QuotePage;
import app.broker.ui.BrokerListFragment;
import base.BaseFragment;
import fieldCore.Category;
import fieldCore.InfoType;
import fieldCore.Market;
import fieldCore.PageType;

/** Builds the program's pages. A type with no page class gives null. */
public class PageFactory {
  public BaseFragment getPage(PageType type, Category category, boolean create) {
    switch (type) {
      case LoginEquity:
      case LoginDerivatives:
      case LoginStockOpts:
        return new LoginPage(type);
      case Broker:
        return new BrokerListFragment();
      case Quote:
        return new QuotePage();
      case QuoteMeter:
        return new QuoteMeterPage();
      default:
        return null;
    }
  }

  /** The sub-page for an info tab. */
  public BaseFragment createFragment(InfoType type, Market market, boolean create) {
    switch (type) {
      default:
        return null;
    }
  }
}
