/*
 * A linear layout that, on construction, adds a relative layout as its chart container, reachable
 * through chartHolder.
 */
package c6;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** A panel whose chart container holds a chart. */
public class ChartPanel extends LinearLayout {
  public static final class ChartHolder {
    public View chartContainer;
  }

  public final ChartHolder chartHolder = new ChartHolder();

  public ChartPanel(Context context) {
    super(context);
    chartHolder.chartContainer = new RelativeLayout(context);
    addView(chartHolder.chartContainer);
  }
}
