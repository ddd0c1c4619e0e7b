/*
 * Names two choice modes, Single and Double, as enum constants.
 */
package picker;

public enum ChoiceMode {
  Single, Double
}
