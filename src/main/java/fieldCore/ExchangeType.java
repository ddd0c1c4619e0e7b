/*
 * Exchanges; Formatter.formatCode(short) indexes these ordinals and treats 0 (None) as none.
 */
package fieldCore;

public enum ExchangeType {
  None, Local, SSE, SZSE, US
}
