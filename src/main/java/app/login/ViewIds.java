package app.login;

/** Resource ids (id), one per name the code uses. */
public final class ViewIds {
  public static final int btnAIChat = R.id.btnAIChat;
  public static final int btnLogin = R.id.btnLogin;
  public static final int btnSearch = R.id.btnSearch;
  public static final int btn_Back = R.id.btn_Back;
  public static final int btn_Refresh = R.id.btn_Refresh;
  public static final int container_bottom = R.id.container_bottom;
  public static final int container_bottom_snap = R.id.container_bottom_snap;
  public static final int footer_snap = R.id.footer_snap;
  public static final int imgIcon = R.id.imgIcon;
  public static final int lblBarL = R.id.lblBarL;
  public static final int lblBarM = R.id.lblBarM;
  public static final int lblBarS = R.id.lblBarS;
  public static final int lblBarXL = R.id.lblBarXL;
  public static final int lblCapFund = R.id.lblCapFund;
  public static final int lblCap_Broker = R.id.lblCap_Broker;
  public static final int lblCap_ModifiedTime = R.id.lblCap_ModifiedTime;
  public static final int lblMessage = R.id.lblMessage;
  public static final int lblTitle = R.id.lblTitle;
  public static final int lblValFund = R.id.lblValFund;
  public static final int lblVal_ModifiedTime = R.id.lblVal_ModifiedTime;
  public static final int lblVal_ModifiedTime_snap = R.id.lblVal_ModifiedTime_snap;
  public static final int navCtrl = R.id.navCtrl;
  public static final int numPadView = R.id.numPadView;
  public static final int scrollView_H = R.id.scrollView_H;
  public static final int txtPassword = R.id.txtPassword;
  public static final int txtUserId = R.id.txtUserId;
  public static final int viewBarL = R.id.viewBarL;
  public static final int viewBarM = R.id.viewBarM;
  public static final int viewBarS = R.id.viewBarS;
  public static final int viewBarXL = R.id.viewBarXL;
  public static final int viewChoice = R.id.viewChoice;
  public static final int viewSelect = R.id.viewSelect;
  public static final int viewStatus = R.id.viewStatus;
  public static final int viewTop = R.id.viewTop;
  public static final int viewTopMenu = R.id.viewTopMenu;
  public static final int view_MainContainer = R.id.view_MainContainer;
  public static final int view_Web = R.id.view_Web;
  public static final int view_brokerList = R.id.view_brokerList;
}
