package enums;

// The ordinal of an unboxed enum value (ordinal + 1; 0 is null).
public final class EnumIndex {
  private EnumIndex() {}

  public static int ordinalOf(int value) {
    if (value == 0) {
      throw new NullPointerException();
    }
    return value - 1;
  }
}
