package holders;

import android.view.View;
import android.widget.TextView;

/** The fund-flow bar view's caption, total, four bars and their labels. */
public class FundFlowViews {
  public final int mode;
  public TextView lblCapFund;
  public TextView lblValFund;
  public View viewBarXL;
  public View viewBarL;
  public View viewBarM;
  public View viewBarS;
  public View lblBarXL;
  public View lblBarL;
  public View lblBarM;
  public View lblBarS;

  public FundFlowViews(int mode) {
    this.mode = mode;
  }
}
