/*
 * Account kinds None and Equity, with None at ordinal zero.
 */
package fieldCore;

public enum AccountType {
  None, Equity
}
