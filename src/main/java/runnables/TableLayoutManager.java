package runnables;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** Lays a table's items out top to bottom. */
public class TableLayoutManager extends LinearLayoutManager {
  public TableLayoutManager(UITableView table) {
    super(table.getContext());
  }
}
