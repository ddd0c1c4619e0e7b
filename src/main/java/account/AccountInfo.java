package account;

import fieldCore.MarketType;

/** The app build's identity and the signed-in account. */
public class AccountInfo {
  public static final AccountInfo instance = new AccountInfo();

  public boolean loggedIn;
  public String agId = "";
  public String cpyId = "";
  public String accountId = "";
  public String clientName = "";

  public String productCode = "MT";
  public String appVersion = "1.0";
  public String buildNumber = "1";
  public String deviceId = "robolectric";
  public boolean loginEnabled = true;
  public boolean useSsl;
  public MarketType market = MarketType.HK;
  /** 3 signs in to the derivatives info, 4 asks for the alternative subscription. */
  public int loginMode;
  /** 1 names the app's own product in the free stream's version. */
  public int productMode;
  public String freeInfoUser = "guest";

  public String getAppCode() {
    return "TT";
  }
}
