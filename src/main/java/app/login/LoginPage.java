/*
 * Runs one sign-in attempt at a time. The button hands the typed id and password to signIn, which
 * shows a connecting message, marks the page waiting and, on the core handler, writes the
 * credentials and sets the chosen feed's state to Connecting. While resumed, the page observes
 * that feed's connection status, and also the trade-request status for stock options.
 * onFieldChanged acts on the first status other than None after a sign-in: it either closes the
 * page and navigates on, or shows the login error.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import appstate.AppContext2;
import base.BaseFragment;
import com.taltelin.mobilecore.AppCoreDelegate;
import dataCore.DataSource;
import fieldCore.ConnStatus;
import fieldCore.ConnectionState;
import fieldCore.ThemeType;
import fieldCore.PageType;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import nav.NavArgs;
import session.SessionInfo;

/**
 * The sign-in page of a trading channel: the equity feed (FF) or the derivatives feed (SOF); stock
 * options sign in to SOF and wait for the trade-request stream that follows it. It fills the
 * session's credentials (the feed's and the info streams' login id and password) and starts the
 * feed's connect; once connected it opens the page that asked for the sign-in, else it shows why
 * it failed.
 */
public class LoginPage extends BaseFragment {
  private final PageType type;
  private TextView messageText;
  /**
   * True from signIn until the first status other than None arrives, so each attempt shows one
   * outcome and status changes without an attempt are ignored.
   */
  private boolean waiting;

  public LoginPage(PageType type) {
    this.type = type;
  }

  private boolean equity() {
    return type == PageType.LoginEquity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(LayoutIds.login_page, container, false);
    views.rootView = root;
    EditText user = root.findViewById(ViewIds.txtUserId);
    EditText password = root.findViewById(ViewIds.txtPassword);
    messageText = root.findViewById(ViewIds.lblMessage);
    Button login = root.findViewById(ViewIds.btnLogin);
    // The user id is trimmed; the password is passed exactly as typed.
    login.setOnClickListener(v -> signIn(user.getText().toString().trim(), password.getText().toString()));
    return root;
  }

  /** The title, the fields' hints and the button in the app's language. */
  @Override
  public void applyLanguage() {
    setLabels(ViewIds.lblTitle, equity() ? LabelId.TT_LOGIN_EQUITY : type == PageType.LoginDerivatives
        ? LabelId.TT_LOGIN_DERIVATIVES : LabelId.TT_LOGIN_STOCK_OPTS, ViewIds.btnLogin, LabelId.BTN_LOGIN);
    ((EditText) getView().findViewById(ViewIds.txtUserId)).setHint(UiUtil.getString(LabelId.LBL_USER_ID));
    ((EditText) getView().findViewById(ViewIds.txtPassword)).setHint(UiUtil.getString(LabelId.LBL_PASSWORD));
  }

  @Override
  public void onThemeChanged(ThemeType theme) {
    applyBackground(getView(), ThemeColor.BGCOLOR_APPLICATION);
    for (int id : new int[] {ViewIds.lblTitle, ViewIds.txtUserId, ViewIds.txtPassword, ViewIds.lblMessage}) {
      TextView text = getView().findViewById(id);
      text.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
      text.setHintTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
    }
  }

  void signIn(String user, String password) {
    AppCoreDelegate core = AppCoreDelegate.instance;
    SessionInfo session = core.sessionInfo;
    messageText.setText(UiUtil.getString(LabelId.LBL_CONNECTING));
    waiting = true;
    // The credentials and the Connecting state are set on the core handler; the old token is
    // cleared before the state changes, so Connecting starts without it.
    core.handler.post(() -> {
      session.loginId = user;
      session.password = password;
      if (equity()) {
        session.ffUserId = user;
        session.ffPassword = password;
        session.ffToken = null;
        session.setFfState(ConnectionState.Connecting);
      } else {
        session.sofUserId = user;
        session.sofPassword = password;
        session.sofToken = null;
        session.setSofState(ConnectionState.Connecting);
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    AppContext2 state = AppContext2.get();
    // The page observes only while resumed: a status that arrives while paused is missed, and
    // waiting stays set until a later change.
    state.addObserver(this, equity() ? QuoteField.G2FFConnStatus : QuoteField.G2SOFConnStatus);
    if (type == PageType.LoginStockOpts) {
      state.addObserver(this, QuoteField.TradeReqStatus);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    AppContext2.get().removeObserver(this);
  }

  @Override
  public void onFieldChanged(DataSource source, QuoteField field) {
    if (!(source instanceof AppContext2)) {
      super.onFieldChanged(source, field);
      return;
    }
    AppContext2 state = (AppContext2) source;
    ConnStatus status = equity() ? state.ffConnStatus : state.sofConnStatus;
    // Stock options need both steps: once SOF is Connected the trade-request status decides, so
    // SOF Connected with trade request None keeps the page waiting.
    if (type == PageType.LoginStockOpts && status == ConnStatus.Connected) {
      status = state.tradeReqStatus;
    }
    if (!waiting || status == ConnStatus.None) {
      return;
    }
    waiting = false;
    if (status == ConnStatus.Connected) {
      // The page closes first; then, if it was opened with NavArgs naming a source page, it
      // navigates there with the same args.
      host.dismissFragment(this);
      if (data instanceof NavArgs && ((NavArgs) data).from != null) {
        NavArgs request = (NavArgs) data;
        host.navigateTo(request.from, request);
      }
    } else if (messageText != null) {
      // Any status other than None or Connected ends the wait and shows the state's loginError.
      messageText.setText(state.loginError);
    }
  }
}
