package app.ui.portfolio;

/** Lays a position card out again after new data was written into it (0: position, 1: instrument). */
public final class RowRefresh implements Runnable {
  private final PositionRowHolder row;

  public RowRefresh(PositionRowHolder row, int kind) {
    this.row = row;
  }

  @Override
  public void run() {
    row.itemView.requestLayout();
  }
}
