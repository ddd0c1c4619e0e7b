package f4;

import app.quote.ui2.TLogListAdapter;

import tasks.AdapterTask;

/** Kind 27: the trade log changed; its table reloads (as AdapterTask 27). */
public class UiTask implements Runnable {
  public final int kind;
  public final TLogListAdapter adapter;

  public UiTask(int kind, TLogListAdapter adapter) {
    this.kind = kind;
    this.adapter = adapter;
  }

  @Override
  public void run() {
    new AdapterTask(kind, adapter).run();
  }
}
