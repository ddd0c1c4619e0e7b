/*
 * Listens to the portfolio panel's slide animator. When it ends, and only for type 2, it sets the
 * expand button's icon and label and records whether the panel is open, judged by its final
 * height. Other types do nothing.
 */
package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageButton;

import app.login.LabelId;
import app.login.ThemeColor;
import app.portfolio.PortfolioView;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import formatUtils.UiUtil;

/** Case 2: when the portfolio's panel has slid, its expand button shows the icon and the panel's state. */
public final class ExpandAnimatorListener extends AnimatorListenerAdapter {
  private final PortfolioView owner;
  private final ThemeColor icon;
  private final int type;

  public ExpandAnimatorListener(PortfolioView owner, ThemeColor icon, int type) {
    this.owner = owner;
    this.icon = icon;
    this.type = type;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The button must be castable to both ImageButton and CustImageButton.
    if (type == 2) {
      ((ImageButton) owner.expandHolder.button).setImageResource(UiUtil.getDrawable(icon));
      ((CustImageButton) owner.expandHolder.button).setText(
          icon == ThemeColor.DRAW_BTN_EXPAND_DOWN ? LabelId.LBL_LESS : LabelId.LBL_MORE);
      // Read after the slide so that expanded follows the real final height; a height of 0 counts
      // as closed.
      owner.expanded = owner.panelView.getLayoutParams().height > 0;
    }
  }
}
