/*
 * Three connection statuses: None, Connected and End, in ordinal order.
 */
package fieldCore;

public enum ConnStatus {
  None, Connected, End
}
