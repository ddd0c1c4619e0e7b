/*
 * Twelve category constants, None first at ordinal zero and Chat last.
 */
package fieldCore;

public enum Category {
  None, Equity, Derivatives, StockOpts, Futures, Fund, OpenAccount, IPO, FINI, PATN, News, Chat
}
