package prefs;

/** The user's choices of what the app offers. */
public class UserPrefs {
  public boolean fundEnabled;
  public boolean derivativesEnabled;
  public boolean futures;
  public boolean cover;

  public boolean isDerivativesEnabled() {
    return derivativesEnabled;
  }
}
