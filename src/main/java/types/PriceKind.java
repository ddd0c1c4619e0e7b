/*
 * An enum of price kinds, currently holding just None.
 */
package types;

public enum PriceKind {
  None
}
