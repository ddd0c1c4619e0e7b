/*
 * Ledger ranges and entry kinds; Formatter.formatOption labels all except None.
 */
package fieldCore;

public enum OptionValue {
  None, Week, Month, ThreeMonths, AllEntries, CashEntries, StockEntries
}
