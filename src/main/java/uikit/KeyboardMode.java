/*
 * Keyboard modes an input can use; the number pad is the only one.
 */
package uikit;

public enum KeyboardMode {
  NumPad
}
