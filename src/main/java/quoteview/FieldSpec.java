package quoteview;

import fieldCore.QuoteField;

/**
 * One field of a quote view's grid: its caption (a label id or a text; none for a second value on
 * the row of the one before), the field and its row. The grid shares a row's width evenly among its
 * values, so the span a spec is given is not kept.
 */
public class FieldSpec {
  public final Object label;
  public final QuoteField field;
  public final int index;
  /** The value is emphasised. */
  public final boolean highlight;
  /** The value is a number (right-aligned); state texts are not. */
  public final boolean numeric;
  public boolean visible = true;
  /** The value is emphasised (as the HK quote grid reads it); its text may take several lines. */
  public boolean isHighlighted;
  public boolean isMultiLine;

  public FieldSpec(Integer label, QuoteField field, int row, boolean highlight) {
    this(label, field, row, 1, highlight);
  }

  public FieldSpec(Integer label, QuoteField field, int row, int span, boolean highlight) {
    this((Object) label, field, row, span, highlight);
  }

  public FieldSpec(Integer label, QuoteField field, int row, int span) {
    this(label, field, row, span, false);
  }

  public FieldSpec(String label, QuoteField field, int row, boolean highlight) {
    this(label, field, row, 1, highlight);
  }

  public FieldSpec(QuoteField field, int row, boolean highlight) {
    this(null, field, row, 1, highlight);
  }

  private FieldSpec(Object label, QuoteField field, int row, int span, boolean highlight) {
    this.label = label;
    this.field = field;
    this.index = row;
    this.highlight = highlight;
    this.isHighlighted = highlight;
    this.numeric = field != QuoteField.ImBalState && field != QuoteField.VCMState;
  }
}
