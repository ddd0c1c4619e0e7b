package tasks;

import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

/** Kind 25: after a trade-log chart was drawn from its log, it is laid out again. */
public class TaskRunnable implements Runnable {
  public final int kind;
  public final UCChartTLogView view;

  public TaskRunnable(int kind, UCChartTLogView view) {
    this.kind = kind;
    this.view = view;
  }

  @Override
  public void run() {
    if (kind == 25) {
      view.requestLayout();
    }
  }
}
