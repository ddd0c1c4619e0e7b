package uiconfig;

/** Layout choices of the build. */
public class LayoutConfig {
  /** The status bar puts the delay remark beside the copyright in one smaller line. */
  public static boolean condensedStatus;
}
