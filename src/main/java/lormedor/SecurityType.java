/*
 * Declares three security kinds, Stock, Warrant and CBBC, with no behaviour.
 */
package lormedor;

public enum SecurityType {
  Stock, Warrant, CBBC
}
