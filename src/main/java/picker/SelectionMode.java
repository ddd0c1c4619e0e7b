/*
 * Two selection modes, Single and Double, stored by SelectionListView.setMode.
 */
package picker;

public enum SelectionMode {
  Single, Double
}
