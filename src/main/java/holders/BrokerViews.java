/*
 * Only holds references to the broker page's views, with no logic. The snap fields form a second
 * bottom area with its own last-update value and footer.
 */
package holders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

/** The views of the broker page (layout cashtrading_view_ctrl). */
public class BrokerViews {
  public TextView title;
  public View mainContainer;
  public CustHorizontalScrollView scrollView;
  public FrameLayout brokerList;
  public ViewGroup webContainer;
  public Button backButton;
  public View refreshButton;
  public View bottomContainer;
  public View lastUpdateCaption;
  public View lastUpdateValue;
  public View bottomSnapContainer;
  public View lastUpdateValueSnap;
  public View footerSnap;
}
