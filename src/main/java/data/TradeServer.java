package data;

import textutil.StringUtils;

/** A trading server of the app config: its name, web address, stream address and transport. */
public class TradeServer {
  public String name, web, stream;
  public boolean webSocket;

  /** A server can be used when it has a name, a web address and a stream address. */
  public boolean isValid() {
    return !StringUtils.isEmpty(name) && !StringUtils.isEmpty(web) && !StringUtils.isEmpty(stream);
  }
}
