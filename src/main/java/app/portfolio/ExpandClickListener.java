/*
 * Handles taps for a portfolio view in one of two modes fixed at construction. Mode 0 only expands
 * the owner, and only if it is collapsed. Any other mode toggles a 100 ms slide animation. The
 * expanded state lives as a Boolean tag on the clicked view and is copied to the owner's expand
 * button. The animator's update and end listeners both get the owner; they apply the height and
 * the new icon.
 */
package app.portfolio;

import android.animation.ValueAnimator;
import android.view.View;

import app.login.ThemeColor;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import listeners.ExpandAnimatorListener;

import formatUtils.UiUtil;

import holders.ViewHolder;

import animation.ExpandUpdateListener;

public final class ExpandClickListener
implements View.OnClickListener
{
	public final int mode;
	public final PortfolioView owner;
	
	public ExpandClickListener(final PortfolioView owner, final int mode)
	{
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final View clicked)
	{
		switch (this.mode)
		{
			case 0:
			{
				if (!this.owner.expanded)
				{
					this.owner.setExpanded(true);
				}
				return;
			}
			default:
			{
				final ViewHolder expandHolder = this.owner.expandHolder;
				
				if (expandHolder.button != null)
				{
					// The clicked view's tag must already hold a Boolean, since unboxing a null
					// tag throws; negating it gives the target state.
					final boolean expand = !(Boolean) clicked.getTag();
					// Size in dp before pixel conversion; for example, expanding with
					// fastAnimation animates from 0 to dp(300), and collapsing runs the same range
					// in reverse.
					final int heightDp = this.owner.fastAnimation ? 300 : 240;
					final int height = UiUtil.appContext.dp(heightDp);
					final int fromHeight = expand ? 0 : height;
					final int toHeight = expand ? height : 0;
					final ThemeColor newIcon = expand ? ThemeColor.DRAW_BTN_EXPAND_DOWN : ThemeColor.DRAW_BTN_EXPAND_UP;
					final ValueAnimator slideAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
					
					slideAnimator.addUpdateListener(new ExpandUpdateListener(2, this.owner));
					slideAnimator.addListener(new ExpandAnimatorListener(this.owner, newIcon, 2));
					slideAnimator.setDuration(100);
					slideAnimator.start();
					((CustImageButton) expandHolder.button).setTag(Boolean.valueOf(expand));
				}
				return;
			}
		}
	}
}
