package v1;

import app.quote.ui2.TLogListAdapter;

import f4.UiTask;

import formatUtils.UiUtil;

/** Kind 18: keeps a trade-log table in step with its log: when the log has grown, the table reloads. */
public class TimerTask extends java.util.TimerTask {
  public final int kind;
  public final TLogListAdapter adapter;

  public TimerTask(int kind, TLogListAdapter adapter) {
    this.kind = kind;
    this.adapter = adapter;
  }

  @Override
  public void run() {
    if (kind == 18 && adapter.data != null && adapter.data.lastTlogIndex != adapter.topIndex) {
      UiUtil.post(new UiTask(27, adapter), adapter.activity);
    }
  }
}
