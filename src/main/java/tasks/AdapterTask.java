package tasks;

import app.quote.ui2.TLogListAdapter;

/** Kind 27: a trade-log table takes its log's newest index and size and makes its rows again. */
public class AdapterTask implements Runnable {
  public final int kind;
  public final TLogListAdapter adapter;

  public AdapterTask(int kind, TLogListAdapter adapter) {
    this.kind = kind;
    this.adapter = adapter;
  }

  @Override
  public void run() {
    if (kind == 27) {
      adapter.topIndex = adapter.data == null ? 0 : adapter.data.lastTlogIndex;
      adapter.itemCount = adapter.data == null ? 0 : adapter.data.tlogMap.size();
      adapter.reloadRows();
    }
  }
}
