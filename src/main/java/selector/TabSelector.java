package selector;

/** A row of three tab buttons; the selected one is disabled (DispatchRunnable kind 14 applies it). */
public class TabSelector {
  /** The three buttons: Button, Button, CustImageButton. */
  public static class Views {
    public Object firstButton;
    public Object secondButton;
    public Object thirdButton;
  }

  public final Views views = new Views();
  public int selectedIndex;
}
