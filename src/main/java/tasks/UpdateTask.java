package tasks;

import formatUtils.StyleApplier;
import formatUtils.StyleKind;
import ui.cashholding.CashHoldingRow;

/** A key/value row's value, shown on the UI thread (case 3): the text in the colour of its style for the number. */
public final class UpdateTask implements Runnable {
  private final CashHoldingRow row;
  private final String text;
  private final StyleKind style;
  private final Number value;
  private final int type;

  public UpdateTask(CashHoldingRow row, String text, StyleKind style, Number value, int type) {
    this.row = row;
    this.text = text;
    this.style = style;
    this.value = value;
    this.type = type;
  }

  @Override
  public void run() {
    if (type == 3 && row._rowViews.valueLabel != null) {
      row._rowViews.valueLabel.setText(text);
      row._rowViews.valueLabel.setTextColor(StyleApplier.colorOf(style, value));
    }
  }
}
