package rowview;

import android.view.View;

import fieldCore.QuoteField;

/** Told when a row's button is tapped: the row's place and item and the button's field. */
public interface CellActionListener {
  void onCellAction(View view, int rowIndex, Object rowItem, QuoteField field, int position);
}
