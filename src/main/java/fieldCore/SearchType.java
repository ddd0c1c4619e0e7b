/*
 * One search type, StockSearch; values() returns a single constant.
 */
package fieldCore;

public enum SearchType {
  StockSearch
}
