package enums;

// The shrinker's unboxed values(): SwitchMaps reads only the length, n.
public final class EnumValues {
  private EnumValues() {}

  public static int[] values(int n) {
    return new int[n];
  }
}
