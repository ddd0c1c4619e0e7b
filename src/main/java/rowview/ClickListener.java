package rowview;

import android.view.View;

import fieldCore.QuoteField;

/** Told of a tap on a row's cell: the row's key and data, the cell's field and its position. */
public interface ClickListener {
  void onCellClick(View view, Object rowKey, Object rowData, QuoteField field, int position);
}
