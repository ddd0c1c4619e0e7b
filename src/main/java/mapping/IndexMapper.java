package mapping;

// Enum values kept as ints: such a value is its constant's ordinal + 1, and 0 is null.
public final class IndexMapper {
  private IndexMapper() {}

  // A switch-map table for an enum of n constants; the callers read only its length.
  public static int[] table(int n) {
    return new int[n];
  }

  // The ordinal of an enum value kept as an int; 0 (null) throws like ordinal() on null.
  public static int toIndex(int value) {
    if (value == 0) {
      throw new NullPointerException();
    }
    return value - 1;
  }
}
