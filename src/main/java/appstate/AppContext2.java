package appstate;

import dataCore.DataSource;
import fieldCore.ConnStatus;
import fieldCore.IndexMapper;

/** The connection states of the trading channels and the info stream, and the trading flags. */
public class AppContext2 extends DataSource {
  private static AppContext2 instance;

  public ConnStatus ffConnStatus = ConnStatus.None;
  public ConnStatus sofConnStatus = ConnStatus.None;
  public ConnStatus tradeReqStatus = ConnStatus.None;
  public ConnStatus freeInfoConnStatus = ConnStatus.None;
  public boolean tradeEnabled;
  /** Why the last trading sign-in failed; null after a success. */
  public String loginError;
  /** The info stream's connection state (QuoteField.ConnState). */
  public IndexMapper connectionState = IndexMapper.None;

  public static synchronized AppContext2 get() {
    if (instance == null) {
      instance = new AppContext2();
    }
    return instance;
  }
}
