/*
 * Two picker modes, Single and Double, that PickerView keeps in its mode field.
 */
package picker;

public enum PickerMode {
  Single, Double
}
