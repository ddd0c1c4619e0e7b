package quoteview;

import fieldCore.QuoteField;

/**
 * One cell of a quote grid: its label (a label id, a text, or none for a value that follows the
 * labelled cell of its row), its field and its row. kind 2 joins the row's values with " / ", 3
 * puts the second in brackets, 5 gives the value the whole row.
 */
public class FieldSpec {
  public final Integer labelId;
  public final String labelText;
  public final QuoteField field;
  public final int row;
  public final int kind;
  public boolean isHighlighted;
  public boolean isMultiLine;

  public FieldSpec(Integer labelId, QuoteField field, int row, int kind, boolean highlighted) {
    this(labelId, null, field, row, kind, highlighted);
  }

  public FieldSpec(Integer labelId, QuoteField field, int row, int kind) {
    this(labelId, null, field, row, kind, false);
  }

  public FieldSpec(Integer labelId, QuoteField field, int row, boolean highlighted) {
    this(labelId, null, field, row, 0, highlighted);
  }

  public FieldSpec(String label, QuoteField field, int row, boolean highlighted) {
    this(null, label, field, row, 0, highlighted);
  }

  public FieldSpec(QuoteField field, int row, boolean highlighted) {
    this(null, null, field, row, 0, highlighted);
  }

  private FieldSpec(Integer labelId, String labelText, QuoteField field, int row, int kind, boolean highlighted) {
    this.labelId = labelId;
    this.labelText = labelText;
    this.field = field;
    this.row = row;
    this.kind = kind;
    this.isHighlighted = highlighted;
  }

  public boolean hasLabel() {
    return labelId != null || labelText != null;
  }
}
