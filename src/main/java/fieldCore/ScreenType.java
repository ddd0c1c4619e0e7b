/*
 * Two screen types, HistOrderbook and StockSearch, at ordinals 0 and 1.
 */
package fieldCore;

public enum ScreenType {
  HistOrderbook, StockSearch
}
