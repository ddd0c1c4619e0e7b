/*
 * A single quote level, QuoteL1, so values() has one element.
 */
package fieldCore;

public enum QuoteLevel {
  QuoteL1
}
