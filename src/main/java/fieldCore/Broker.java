/*
 * Broker constants DA and ACBS, at ordinals 0 and 1.
 */
package fieldCore;

public enum Broker {
  DA, ACBS
}
