/*
 * Three styles a chart can take: Line, Bar and Stick.
 */
package app.quote.ui2;

public enum ChartType {
  Line, Bar, Stick
}
