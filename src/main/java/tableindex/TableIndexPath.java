package tableindex;

/** A table position as section and row; row -1 is the section's header. */
public class TableIndexPath {
  public final int section;
  public final int row;

  public TableIndexPath(int section, int row) {
    this.section = section;
    this.row = row;
  }
}
