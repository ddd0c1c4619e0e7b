package queries;

/** The kind of a query's answer; TradeHistoryFragment takes ordinal 7 as the order history. */
public enum QueryType {
  Unused0, Unused1, Unused2, Unused3, Unused4, Unused5, Ledger, OrderHistory
}
