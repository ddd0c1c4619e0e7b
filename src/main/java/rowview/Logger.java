package rowview;

/** A class's log tag. */
public final class Logger {
  public final String tag;

  public Logger(String tag) {
    this.tag = tag;
  }
}
