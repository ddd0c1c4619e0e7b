/*
 * Copies the panel's current filter into its button caption and its setting view, so both show the
 * same choice; any kind other than 0 means the side.
 */
package app.trade.orderlist;

import formatUtils.Formatter;

/** Repaints the order history's filter texts: kind 0 the status, 1 the side. */
public final class PanelTask implements Runnable {
  private final OrderListPanel panel;
  private final int kind;

  public PanelTask(OrderListPanel panel, int kind) {
    this.panel = panel;
    this.kind = kind;
  }

  @Override
  public void run() {
    if (kind == 0) {
      panel.views.statusButton.setText(Formatter.formatStatus(panel.statusFilter));
      panel.settingView.setStatus(panel.statusFilter);
    } else {
      panel.views.sideButton.setText(Formatter.formatSide(panel.sideFilter, false));
      // valueOf maps by constant name, so every side filter name must also exist in BsType.
      panel.settingView.setBSType(app.types.BsType.valueOf(panel.sideFilter.name()));
    }
  }
}
