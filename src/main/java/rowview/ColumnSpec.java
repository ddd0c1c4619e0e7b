package rowview;

import fieldCore.QuoteField;

/** One column of a row view: the quote field it shows, its cell type and its share of the width. */
public class ColumnSpec {
  /** Cell type of the two-line code-and-name cell (StockNameView). */
  public static final int NAME_CELL = 8;

  public final QuoteField field;
  public final int cellType;
  public final float weight;
  /** A fixed text, for a column with no field (a bracket). */
  public final String text;

  public ColumnSpec(QuoteField field, int cellType, float weight) {
    this(field, cellType, weight, "");
  }

  public ColumnSpec(QuoteField field, int cellType, float weight, String text) {
    this.field = field;
    this.cellType = cellType;
    this.weight = weight;
    this.text = text;
  }
}
