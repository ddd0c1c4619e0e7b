package statusbar;

import android.view.View;
import android.widget.TextView;

/** The status bar's labels and its refresh button. */
public class StatusViews {
  public View titleText;
  public View statusText;
  public View updateLabel;
  public View updateTimeText;
  public TextView copyrightText;
  public TextView delayRemarkText;
  public View refreshButton;
}
