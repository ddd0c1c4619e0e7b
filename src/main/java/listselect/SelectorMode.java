/*
 * Declares two constants, Single and Double, with no behaviour attached.
 */
package listselect;

public enum SelectorMode {
  Single, Double
}
