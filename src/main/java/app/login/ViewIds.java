package app.login;

/** Resource ids (id), one per name the code uses. */
public final class ViewIds {
  public static final int btnAIChat = R.id.btnAIChat;
  public static final int btnLogin = R.id.btnLogin;
  public static final int btnSearch = R.id.btnSearch;
  public static final int imgIcon = R.id.imgIcon;
  public static final int lblMessage = R.id.lblMessage;
  public static final int lblTitle = R.id.lblTitle;
  public static final int navCtrl = R.id.navCtrl;
  public static final int numPadView = R.id.numPadView;
  public static final int txtPassword = R.id.txtPassword;
  public static final int txtUserId = R.id.txtUserId;
  public static final int viewChoice = R.id.viewChoice;
  public static final int viewSelect = R.id.viewSelect;
  public static final int viewStatus = R.id.viewStatus;
  public static final int viewTop = R.id.viewTop;
  public static final int viewTopMenu = R.id.viewTopMenu;
}
