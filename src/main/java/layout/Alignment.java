/*
 * Six alignment constants, whose ordinals follow their declared order.
 */
package layout;

public enum Alignment {
  None, Any, Center, Up, Down, Right
}
