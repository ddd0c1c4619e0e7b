/*
 * Twenty-nine page types with None at ordinal zero; inserting a constant mid-list shifts every
 * later ordinal.
 */
package fieldCore;

public enum PageType {
  None, Main, CompL, Chart, Portfolio, News, NewsStory, IndexList, Quote, QuoteMeter, Options, Ticket,
  StockSearch, UserProfile, EService, AmendOrder, CancelOrder, ChangePassword, OrderDetails, Fund, AI,
  LoginEquity, LoginDerivatives, LoginStockOpts, Broker, OrderBook, OrderHistory, TradeHistory, Ledger
}
