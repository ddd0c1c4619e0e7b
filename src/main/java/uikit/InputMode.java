/*
 * The kinds of value typed in: a PIN, a price or a quantity.
 */
package uikit;

public enum InputMode {
  PIN, Price, Qty
}
