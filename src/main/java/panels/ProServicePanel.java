package panels;

/** The pro-service panel: its title button names the service type (DispatchRunnable kind 18). */
public class ProServicePanel {
  public static class Views {
    public Object titleButton;
  }

  public static class Settings {
    /** "X" for the token service, else the alert service. */
    public String serviceType;
  }

  public final Views views = new Views();
  public final Settings settings = new Settings();
}
