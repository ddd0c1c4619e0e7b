/*
 * Markets HK, US and AH, after None at ordinal zero.
 */
package fieldCore;

public enum Market {
  None, HK, US, AH
}
