/*
 * Two product types, Equity and CashTrading, at ordinals 0 and 1.
 */
package fieldCore;

public enum ProductType {
  Equity, CashTrading
}
