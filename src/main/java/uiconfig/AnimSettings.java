package uiconfig;

/** Animation durations by kind: 0 none, 1 short, 2 medium, 3 bars, 4 long. */
public class AnimSettings {
  private static final int[] DURATIONS = {0, 150, 250, 400, 600};

  public int getDuration(int kind) {
    return DURATIONS[Math.min(Math.max(kind, 0), DURATIONS.length - 1)];
  }
}
