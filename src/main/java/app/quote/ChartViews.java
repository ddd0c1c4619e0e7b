package app.quote;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/** The quote page's panels and the controller that stacks them. */
public class ChartViews {
  public PanelLayout layoutCtrl;
  /** The quote grid, the extra grid shown while expanded, the chart and the side panel. */
  public View leftPanel;
  public RelativeLayout mainPanel;
  public View chartView;
  public View rightPanel;
  public ImageButton sortButton;
  public RelativeLayout footer;
  /** The bottom panels the tab buttons show: trades, fundamentals, fund flow. */
  public Object detailPanel;
  public Object summaryPanel;
  public Object headerPanel;
  /** Shown when a panel is not to be used. */
  public Object fallback;
}
