package popup;

/** Where a popup sits: above its anchor, anywhere (full screen) or centred. */
public enum Alignment {
  Up, Any, Center
}
