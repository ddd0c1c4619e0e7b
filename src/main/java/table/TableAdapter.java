package table;

/** A table's adapter, told the table's size. */
public interface TableAdapter {
  void setTableSize(int width, int height);
}
