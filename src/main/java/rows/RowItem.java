package rows;

/** A group of a sectioned list: the title its header row shows. */
public class RowItem {
  public String title;

  public RowItem(String title) {
    this.title = title;
  }
}
