package popups;

/** Where a popup opens relative to its anchor. */
public enum Alignment {
  Down
}
