/*
 * Three page kinds, Quote, Chart and Ticket, at ordinals 0 to 2.
 */
package fieldCore;

public enum PageKind {
  Quote, Chart, Ticket
}
