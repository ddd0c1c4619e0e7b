package app.dispatch;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.g0_2;
import androidx.biometric.p0_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.n0_2;
import androidx.lifecycle.y_2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.quote.ui2.TLogListAdapter;

import autoscroll.AutoScroller;
import autoscroll.ScrollRamp;

import base.BaseFragment;

import common.ViewRef;

import composite.CompositeCtrlHost;

import drag.DragHelper;

import drawer.DrawerDragCallback;
import drawer.DrawerLayoutParams;

import pager.PagerView;

import paging.TwoPageView;

import panels.InfoPanel;
import panels.ProServicePanel;

import quotes.QuotePanel;

import refresh.Refresher;

import res.DrawableIds;
import res.StringIds;

import screens.ScreenFragment;

import selector.TabSelector;

import session.ActivityBridge;

import table.TableAdapter;

import tasks.TaskRunnable;

import ui.BridgeTask;

import util.UiUtils;

import widget.HoverListView;
import widget.OverflowMenuPresenter;

/**
 * One Runnable type serves many small posted tasks; kind picks the branch and target must be the
 * type that branch casts to, or run() throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {

	public final int kind;
	public final Object target;

	public DispatchRunnable(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				((AnimatingDrawable) target).animate(true);
				((AnimatingDrawable) target).invalidateSelf();
				break;
			case 1:
				((HoverListView) target).hoverRunnable = null;
				((HoverListView) target).drawableStateChanged();
				break;
			case 2:
				// This runs only while the flag is set and then clears it, so a repeated post
				// shows the keyboard at most once.
				if (((SearchView.SearchAutoComplete) target).k) {
					((InputMethodManager) ((SearchView.SearchAutoComplete) target).getContext().getSystemService("input_method")).showSoftInput(((SearchView.SearchAutoComplete) target), 0);
					((SearchView.SearchAutoComplete) target).k = false;
				}
				break;
			case 3: {
				OverflowMenuPresenter presenter = ((Toolbar) target).f_3 == null ? null : ((Toolbar) target).f_3.y;
				if (presenter != null) {
					presenter.showOverflowMenu();
					break;
				}
				break;
			}
			case 4: {
				Context context = ((g0_2) target).Z0();
				// With no context, the dialog is left unchanged and only a warning is logged.
				if (context == null) {
					Log.w("FingerprintFragment", "Not resetting the dialog. Context is null.");
					break;
				} else {
					((g0_2) target).s0.h(1);
					((g0_2) target).s0.g(context.getString(p0_2.fingerprint_dialog_touch_sensor));
					break;
				}
			}
			case 5: {
				AutoScroller autoScroller = (AutoScroller) target;
				// Each pass scrolls once and reposts itself with postOnAnimation, so scrolling
				// goes on frame by frame until animating is cleared here.
				if (autoScroller.animating) {
					if (autoScroller.needsReset) {
						autoScroller.needsReset = false;
						// restart the ramp from the current animation time
						ScrollRamp ramp = autoScroller.ramp;
						long now = AnimationUtils.currentAnimationTimeMillis();
						ramp.startTime = now;
						// A stopTime of -1 means no stop is pending, so the stop test below stays
						// false. Setting deltaTime to now also lets the zero check below pass on
						// the first frame.
						ramp.stopTime = -1L;
						ramp.deltaTime = now;
						ramp.stopValue = 0.5F;
					}
					ScrollRamp ramp = autoScroller.ramp;
					// Animation ends once the ramp-down after a requested stop has fully elapsed,
					// or as soon as shouldAnimate() turns false.
					if (ramp.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > ramp.stopTime + ramp.rampDownDuration || !autoScroller.shouldAnimate()) {
						autoScroller.animating = false;
						break;
					} else {
						if (autoScroller.needsCancel) {
							autoScroller.needsCancel = false;
							long time = SystemClock.uptimeMillis();
							// Action 3 is ACTION_CANCEL; the cancel is sent once per request so
							// the target view drops any touch it was tracking before scrolling
							// starts.
							MotionEvent motionEvent = MotionEvent.obtain(time, time, 3, 0.0F, 0.0F, 0);
							autoScroller.targetView.onTouchEvent(motionEvent);
							motionEvent.recycle();
						}
						if (ramp.deltaTime == 0L) {
							throw new RuntimeException("Cannot compute scroll delta before calling start()");
						}
						long now = AnimationUtils.currentAnimationTimeMillis();
						float value = ramp.getValueAt(now);
						long elapsed = now - ramp.deltaTime;
						ramp.deltaTime = now;
						// eases the ramp value with 4v - 4v^2 before scaling by the velocity
						int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * ramp.velocity);
						autoScroller.listView.scrollListBy(delta);
						autoScroller.targetView.postOnAnimation(this);
						break;
					}
				} else {
					break;
				}
			}
			case 6:
				((DragHelper) target).setDragState(0);
				break;
			case 7: {
				DrawerLayout drawerLayout = ((DrawerDragCallback) target).drawerLayout;
				int xWidth;
				int edgeSize = ((DrawerDragCallback) target).dragHelper.edgeSize;
				// Gravity 3 is LEFT and 5 is RIGHT.
				boolean leftEdge = ((DrawerDragCallback) target).gravity == 3;
				View view = leftEdge ? drawerLayout.d(3) : drawerLayout.d(5);
				if (leftEdge) {
					// For a left drawer 300 wide with edgeSize 20, the peek target is x = -280,
					// leaving 20 pixels on screen.
					xWidth = -(view != null ? view.getWidth() : 0) + edgeSize;
				} else {
					// For a right drawer in a layout 1080 wide with edgeSize 20, the peek target
					// is x = 1060.
					xWidth = drawerLayout.getWidth() - edgeSize;
				}
				// The drawer only slides toward the peek position when it is further out than that
				// target.
				if (view != null && (leftEdge && view.getLeft() < xWidth || !leftEdge && view.getLeft() > xWidth) && drawerLayout.g(view) == 0) {
					DrawerLayoutParams layoutParams = (DrawerLayoutParams) view.getLayoutParams();
					((DrawerDragCallback) target).dragHelper.smoothSlideViewTo(view, xWidth, view.getTop());
					layoutParams.peeking = true;
					drawerLayout.invalidate();
					int otherGravity = ((DrawerDragCallback) target).gravity == 3 ? 5 : 3;
					DrawerLayout callbackLayout = ((DrawerDragCallback) target).drawerLayout;
					View otherDrawer = callbackLayout.d(otherGravity);
					if (otherDrawer != null) {
						callbackLayout.b(otherDrawer);
					}
					// The layout's flag is set right after the cancel goes out, so children get
					// the cancel only while it is still false.
					if (!drawerLayout.w) {
						long now = SystemClock.uptimeMillis();
						MotionEvent motionEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
						int childCount = drawerLayout.getChildCount();
						for (int i = 0; i < childCount; ++i) {
							drawerLayout.getChildAt(i).dispatchTouchEvent(motionEvent);
						}
						motionEvent.recycle();
						drawerLayout.w = true;
						break;
					}
				}
				break;
			}
			case 8:
				((androidx.fragment.app.e_2) target).b.endViewTransition(((androidx.fragment.app.e_2) target).c);
				((androidx.fragment.app.e_2) target).d.b();
				break;
			case 9:
				((androidx.fragment.app.n_2) target).d0.onDismiss(((androidx.fragment.app.n_2) target).l0);
				break;
			case 10:
				((n0_2) target).y(true);
				break;
			case 11: {
				Object value;
				// The value is read and reset under one lock, and the call with the taken value
				// runs after the lock is released.
				synchronized (((y_2) target).a) {
					value = ((y_2) target).f;
					((y_2) target).f = y_2.k;
				}
				((y_2) target).f(value);
				break;
			}
			case 12:
				((PagerView) target).setScrollState(0);
				((PagerView) target).populate();
				break;
			case 13:
				((androidx.viewpager2.adapter.c_2) target).k = false;
				((androidx.viewpager2.adapter.c_2) target).o();
				break;
			case 14: {
				TabSelector selector = (TabSelector) target;
				// Each button is disabled while it is the selected one, for index 0, 1 or 2.
				Button firstButton = (Button) selector.views.firstButton;
				if (firstButton != null) {
					firstButton.setEnabled(selector.selectedIndex != 0);
				}
				Button secondButton = (Button) selector.views.secondButton;
				if (secondButton != null) {
					secondButton.setEnabled(selector.selectedIndex != 1);
				}
				CustImageButton thirdButton = (CustImageButton) selector.views.thirdButton;
				if (thirdButton != null) {
					thirdButton.setEnabled(selector.selectedIndex != 2);
				}
				break;
			}
			case 15: {
				CompositeCtrl compositeCtrl = ((CompositeCtrlHost) target).views.compositeCtrl;
				if (compositeCtrl != null) {
					compositeCtrl.setActive(true);
				}
				break;
			}
			case 16: {
				BaseFragment fragment = (ScreenFragment) target;
				// This only sets the flag and does not redraw anything right away.
				fragment.updatePending = true;
				break;
			}
			case 17:
				((InfoPanel) target).refreshView();
				break;
			case 18: {
				ProServicePanel panel = (ProServicePanel) target;
				TextView titleView = (Button) panel.views.titleButton;
				if (titleView != null) {
					String serviceType = panel.settings.serviceType;
					// The match on "X" ignores case; a null service type counts as empty and gives
					// the other label.
					titleView.setText(UiUtils.getString((serviceType != null ? serviceType.toUpperCase() : "").equals("X") ? StringIds.LBL_TOKENPRO
							: StringIds.LBL_ALERTPRO));
				}
				break;
			}
			case 19:
				((QuotePanel) target).refreshView();
				break;
			case 20: {
				TwoPageView pageView = (TwoPageView) target;
				View nextButton = pageView.views.nextButton;
				if (nextButton != null) {
					// There are two pages, so "next" is disabled on page 1 and "prev" is disabled
					// on page 0.
					nextButton.setEnabled(pageView.currentPage != 1);
				}
				View prevButton = pageView.views.prevButton;
				if (prevButton != null) {
					prevButton.setEnabled(pageView.currentPage != 0);
				}
				CustPageIndicator indicator = pageView.views.pageIndicator;
				if (indicator != null) {
					indicator.setItemSelected(pageView.currentPage);
				}
				break;
			}
			case 21: {
				int background = UiUtils.getDrawableResId(DrawableIds.DRAW_BTN_PADKEY);
				int[] keyIds = NumPadView.digitKeyIds;
				NumPadView numPad = (NumPadView) target;
				// the first nine key ids are looked up on the pad itself
				for (int i = 0; i < 9; i++) {
					View key = numPad.findViewById(keyIds[i]);
					if (key != null) {
						key.setBackgroundResource(background);
					}
				}
				// The other keys come from the binding, and any missing key is skipped.
				Button firstExtraKey = (Button) numPad.binding.firstExtraKey;
				if (firstExtraKey != null) {
					firstExtraKey.setBackgroundResource(background);
				}
				Button secondExtraKey = (Button) numPad.binding.secondExtraKey;
				if (secondExtraKey != null) {
					secondExtraKey.setBackgroundResource(background);
				}
				Button thirdExtraKey = (Button) numPad.binding.thirdExtraKey;
				if (thirdExtraKey != null) {
					thirdExtraKey.setBackgroundResource(background);
				}
				Button fourthExtraKey = (Button) numPad.binding.fourthExtraKey;
				if (fourthExtraKey != null) {
					fourthExtraKey.setBackgroundResource(background);
				}
				ImageButton iconKey = (ImageButton) numPad.binding.iconKey;
				if (iconKey != null) {
					iconKey.setBackgroundResource(background);
				}
				break;
			}
			case 22:
				((Refresher) target).refresh();
				break;
			case 23:
				((UCChartTLogView) target).updateChart(((UCChartTLogView) target).tradeLog);
				// The follow-up task is posted to run later, not run inline.
				UiUtils.post(new TaskRunnable(25, (UCChartTLogView) target));
				break;
			case 24:
				((UCOrderQueueView) target).tableViewLayoutChanged(((UCOrderQueueView) target).getMeasuredWidth(), ((UCOrderQueueView) target).getMeasuredHeight());
				break;
			case 25: {
				UCQuoteMeterView meterView = (UCQuoteMeterView) target;
				UCQuoteMeterView.setLabel(meterView, meterView.binding.accumulatedUsageLabel, StringIds.LBL_ACCUMULATED_USAGE);
				UCQuoteMeterView.setLabel(meterView, meterView.binding.freeLeftLabel, StringIds.LBL_FREE_LEFT);
				int maxQuote = StringIds.LBL_MAX_QUOTE;
				UCQuoteMeterView.setLabel(meterView, (TextView) meterView.binding.maxQuoteLabel, maxQuote);
				UCQuoteMeterView.setLabel(meterView, (TextView) meterView.binding.chargeUsageLabel, StringIds.LBL_CHARGE_USAGE);
				UCQuoteMeterView.setLabel(meterView, (TextView) meterView.binding.chargeMaxQuoteLabel, maxQuote);
				break;
			}
			case 26: {
				UCTLogTableView tableView = (UCTLogTableView) target;
				int measuredWidth = tableView.getMeasuredWidth();
				int measuredHeight = tableView.getMeasuredHeight();
				TableAdapter adapter = (TLogListAdapter) tableView.getAdapter();
				if (adapter != null) {
					// The table size is applied before the rows reload.
					adapter.setTableSize(measuredWidth, measuredHeight);
				}
				TLogListAdapter logAdapter = (TLogListAdapter) tableView.getAdapter();
				if (logAdapter != null) {
					logAdapter.reloadRows();
				}
				break;
			}
			case 27: {
				BaseFragment fragment = (BaseFragment) target;
				androidx.fragment.app.v_2 dialog = fragment.dialogFragment;
				if (dialog != null && dialog.f1() && !dialog.g1()) {
					View view = dialog.J;
					// The call runs only while the dialog's view is attached to a window and
					// visible (0 is View.VISIBLE).
					if (view != null && view.getWindowToken() != null && dialog.J.getVisibility() == 0 && fragment.dialogFragment.f1()) {
						fragment.dialogFragment.G1(true, false);
					}
				}
				break;
			}
			case 28: {
				ViewRef ref = (ViewRef) target;
				// An empty list is skipped; smoothScroll chooses between an animated scroll to the
				// top and a jump to it.
				if (((TableBaseView) ref.view).holder.listView.getCount() > 0) {
					TableBaseView tableView = (TableBaseView) ref.view;
					boolean smoothScroll = tableView.smoothScroll;
					CustListView listView = tableView.holder.listView;
					if (smoothScroll) {
						listView.smoothScrollToPosition(0);
					} else {
						listView.setSelection(0);
					}
				}
				break;
			}
			default: {
				// Any kind not listed above, including negative ones, lands here and needs target
				// to be an ActivityBridge.
				ActivityBridge bridge = (ActivityBridge) target;
				BridgeTask task = new BridgeTask(bridge);
				bridge.activity.runOnUiThread(task);
				break;
			}
		}
	}
}
