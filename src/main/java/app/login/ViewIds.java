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
  public static final int lblCap_Broker = R.id.lblCap_Broker;
  public static final int lblCap_ModifiedTime = R.id.lblCap_ModifiedTime;
  public static final int lblMessage = R.id.lblMessage;
  public static final int lblTitle = R.id.lblTitle;
  public static final int lblVal_ModifiedTime = R.id.lblVal_ModifiedTime;
  public static final int lblVal_ModifiedTime_snap = R.id.lblVal_ModifiedTime_snap;
  public static final int lbl_AvailQty = R.id.lbl_AvailQty;
  public static final int lbl_CoverQty = R.id.lbl_CoverQty;
  public static final int lbl_Exchg = R.id.lbl_Exchg;
  public static final int lbl_MktVal = R.id.lbl_MktVal;
  public static final int lbl_Name = R.id.lbl_Name;
  public static final int lbl_Nominal = R.id.lbl_Nominal;
  public static final int lbl_Price = R.id.lbl_Price;
  public static final int lbl_Profit = R.id.lbl_Profit;
  public static final int lbl_Qty = R.id.lbl_Qty;
  public static final int lbl_Symbol = R.id.lbl_Symbol;
  public static final int navCtrl = R.id.navCtrl;
  public static final int numPadView = R.id.numPadView;
  public static final int scrollView_H = R.id.scrollView_H;
  public static final int txtPassword = R.id.txtPassword;
  public static final int txtUserId = R.id.txtUserId;
  public static final int viewBG = R.id.viewBG;
  public static final int viewChoice = R.id.viewChoice;
  public static final int viewHoldings = R.id.viewHoldings;
  public static final int viewSelect = R.id.viewSelect;
  public static final int viewStatus = R.id.viewStatus;
  public static final int viewTop = R.id.viewTop;
  public static final int viewTopMenu = R.id.viewTopMenu;
  public static final int view_MainContainer = R.id.view_MainContainer;
  public static final int view_Web = R.id.view_Web;
  public static final int view_brokerList = R.id.view_brokerList;
}
