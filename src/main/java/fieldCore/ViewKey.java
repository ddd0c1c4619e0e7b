package fieldCore;

// Ordinals are RootMXViewCtrl.navigateTo's cases; names follow the page each case opens.
// Popup and the three logins have no case (Popup is caught by name in onNavigate).
public enum ViewKey {
  /*  0 */ None, Main, Chart, EquityTrade, LoginEquity, DerivativesTrade, LoginDerivatives, StockOptsTrade, LoginStockOpts, Unused9,
  /* 10 */ Unused10, Unused11, Unused12, Unused13, News, NewsStory, EquityInfo, Unused17, Unused18, Unused19,
  /* 20 */ Unused20, Unused21, Unused22, Unused23, Unused24, Unused25, Unused26, IndexList, Quote, Unused29,
  /* 30 */ Unused30, Unused31, QuoteMeter, Options, Unused34, EquityTicket, DerivativesTicket, StockSearch, Search, Dialog,
  /* 40 */ PopupPanel, Popup, UserProfile, OpenAccount, EService, IPO, FINI, Unused47, Unused48, Unused49,
  /* 50 */ EquityAmendOrder, DerivativesAmendOrder, EquityCancelOrder, DerivativesCancelOrder, Unused54, Unused55, Unused56, Browser, EquityChangePassword, FuturesChangePassword,
  /* 60 */ StockOptsChangePassword, Unused61, QuoteAlt, EquityOrderDetails, DerivativesOrderDetails, Unused65, Unused66, Unused67, Unused68, Unused69,
  /* 70 */ Partner, Fund, Unused72, FundTicket, FundOrderDetails, FundCancelOrder, AINews, AIChat;
}
