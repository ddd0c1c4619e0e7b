package listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageButton;

import app.login.ThemeColor;
import app.portfolio.PortfolioView;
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
    if (type == 2) {
      ((ImageButton) owner.expandHolder.button).setImageResource(UiUtil.getDrawable(icon));
      owner.expanded = owner.panelView.getLayoutParams().height > 0;
    }
  }
}
