/*
 * Sort directions: Ascending at ordinal 0 and Descending at ordinal 1.
 */
package fieldCore;

public enum SortOrder {
  Ascending, Descending
}
