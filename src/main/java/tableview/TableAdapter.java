/*
 * Flattens a sectioned table into one RecyclerView list in which each section gives a header item
 * followed by its rows. Positions map back to section and row through UITableView.toSectionRow.
 * Headers use view type 0; rows use 1, or the type the page's TableCallbacks returns. Clicks and
 * recycling are passed to the sectionAdapter only when it implements TableCallbacks.
 */
package tableview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import pickers.TableCallbacks;
import tableindex.TableIndexPath;

/** The items of a table: per section its header, then its rows, as the table's sectionAdapter gives them. */
public class TableAdapter extends RecyclerView.Adapter<TableFooterView> {
  private final UITableView table;

  public TableAdapter(UITableView table) {
    this.table = table;
  }

  public void notifyDataChanged() {
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    SectionAdapterData data = table.sectionAdapter;
    int count = 0;
    // Each section adds one header plus its rows: sections of 2 and 3 rows give 3 + 4 = 7 items,
    // and no sectionAdapter gives 0.
    for (int s = 0; data != null && s < data.getSectionCount(); s++) {
      count += 1 + data.getRowCount(s);
    }
    return count;
  }

  @Override
  public int getItemViewType(int position) {
    TableIndexPath path = UITableView.toSectionRow(table, position);
    return path.row < 0 ? 0 : table.sectionAdapter instanceof TableCallbacks
        ? ((TableCallbacks) table.sectionAdapter).getViewType() : 1;
  }

  @NonNull
  @Override
  public TableFooterView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return viewType == 0 ? table.sectionAdapter.createHeaderHolder(table, parent)
        : table.sectionAdapter.createRowHolder(table, table);
  }

  @Override
  public void onBindViewHolder(@NonNull TableFooterView holder, int position) {
    TableIndexPath path = UITableView.toSectionRow(table, position);
    if (path.row < 0) {
      // Header items are not bound to data; they only refresh their texts for the current
      // language.
      holder.onLanguageChanged(holder.appContext.language);
      return;
    }
    table.sectionAdapter.bindRow(table, holder, path.section, path.row);
    // The listener keeps this bind's path, and the callbacks get only the row index, with
    // onRowSelected running before onRowClicked.
    holder.itemView.setOnClickListener(v -> {
      if (table.sectionAdapter instanceof TableCallbacks) {
        TableCallbacks callbacks = (TableCallbacks) table.sectionAdapter;
        callbacks.onRowSelected(table, path.row);
        callbacks.onRowClicked(table, holder, path.row);
      }
    });
  }

  @Override
  public void onViewRecycled(@NonNull TableFooterView holder) {
    // The holder is reported unbound first, then recycled.
    if (table.sectionAdapter instanceof TableCallbacks) {
      ((TableCallbacks) table.sectionAdapter).onRowUnbound(holder);
      ((TableCallbacks) table.sectionAdapter).onRowRecycled(holder);
    }
  }
}
