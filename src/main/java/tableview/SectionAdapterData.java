package tableview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** What a sectioned table shows: its sections, their rows, and the holders that draw them. */
public interface SectionAdapterData {
  int getSectionCount();

  int getRowCount(int section);

  TableFooterView createHeaderHolder(UITableView table, ViewGroup parent);

  TableFooterView createRowHolder(UITableView table, RecyclerView parent);

  void bindRow(UITableView table, TableFooterView row, int section, int position);
}
