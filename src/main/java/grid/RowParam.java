/*
 * Holds a table's column layout as parallel arrays indexed by column, each replaced whole by its
 * setter; reset zeroes the three counts and swaps every array for a new empty one.
 */
package grid;

import fieldCore.QuoteField;

/** A table's column parameters: per column its width (dp), field, style, header and gravity. */
public class RowParam {
  public int columnCount;
  public int displayCount;
  public int fieldCount;
  public int[] widths = new int[0];
  public boolean[] options = new boolean[0];
  public QuoteField[] fields = new QuoteField[0];
  public int[] styles = new int[0];
  /** Label ids (Integer) or texts. */
  public Object[] headers = new Object[0];
  public int[] gravities = new int[0];

  public void reset() {
    // The setters never touch these counts, so a caller sets them directly next to the arrays.
    columnCount = displayCount = fieldCount = 0;
    widths = new int[0];
    options = new boolean[0];
    fields = new QuoteField[0];
    styles = new int[0];
    headers = new Object[0];
    gravities = new int[0];
  }

  public void setWidths(int... widths) {
    // Keeps the array it is given, not a copy, so later writes by a caller to an array it passed
    // in show here too.
    this.widths = widths;
  }

  public void setOptions(boolean... options) {
    this.options = options;
  }

  public void setFields(QuoteField[] fields) {
    this.fields = fields;
  }

  public void setStyles(int... styles) {
    this.styles = styles;
  }

  public void setHeaders(Object... headers) {
    this.headers = headers;
  }

  public void setGravities(int... gravities) {
    this.gravities = gravities;
  }
}
