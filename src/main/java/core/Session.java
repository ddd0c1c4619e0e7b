package core;

import i18n.Language;

/** The signed-in user's session on this device. */
public class Session {
  /** Where the user's files are kept. */
  public static class Profile {
    /** The folder of the user's data files, ending with a separator; empty when there is none. */
    public String dataDir = "";
  }

  public final Profile profile = new Profile();
  /** The user the trading feed is signed in as; null before. */
  public String userId;
  /** The language of the user's texts. */
  public Language language = Language.English;
}
