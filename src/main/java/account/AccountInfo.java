package account;

/** The signed-in account. */
public class AccountInfo {
  public static final AccountInfo instance = new AccountInfo();

  public boolean loggedIn;
  public String agId = "";
  public String cpyId = "";
}
