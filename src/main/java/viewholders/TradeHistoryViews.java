package viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import dataCore.PopupDialog;

/** The views of the trade history page. */
public class TradeHistoryViews {
  public View backButton, searchButton, selectMenuButton, altMenuButton, separatorView, panelView;
  public Button resetButton, confirmButton;
  public TextView fromCaption, fromValue, toCaption, toValue, symbolLabel, exchangeLabel, nameLabel, titleLabel;
  public TextView lastQueryTimeLabel, buySellCaption, statusCaption, selectMenuLabel, infoLabel;
  /** The texts of the filter menu button and the date picker button. */
  public TextView filterLabel, dateLabel;
  public UCTextSelectView statusSelect, buySellSelect, dateSelect;
  public SwipeRefreshLayout refreshLayout;
  public UITableView tableView;
  /** The filter panel's popup. */
  public PopupDialog popup;
}
