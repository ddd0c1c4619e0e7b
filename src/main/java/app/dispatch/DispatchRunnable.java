/*
 * Runs one deferred UI update on the main thread, picked by an integer kind and applied to a
 * single target object given at construction. The run method switches on kind. Each case from 14
 * to 28 casts the target to the type it expects, then enables or disables controls, sets labels,
 * backgrounds or layout sizes, refreshes a view or sets a flag. Any other kind treats the target
 * as an activity bridge. The instance holds no state beyond these two final fields, so it can be
 * run more than once.
 */
package app.dispatch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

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

import base.BaseFragment;

import common.ViewRef;

import composite.CompositeCtrlHost;

import paging.TwoPageView;

import panels.InfoPanel;
import panels.ProServicePanel;

import quotes.QuotePanel;

import refresh.Refresher;

import app.login.ThemeColor;
import res.StringIds;

import screens.ScreenFragment;

import selector.TabSelector;

import session.ActivityBridge;

import table.TableAdapter;

import tasks.TaskRunnable;

import ui.BridgeTask;

import formatUtils.UiUtil;


public final class DispatchRunnable implements Runnable {

	/**
	 * Chooses the branch in run; the matching target type is fixed by that branch, and a
	 * mismatched pair fails with ClassCastException when run.
	 */
	public final int kind;
	/**
	 * Cast inside run to the type its kind requires; it is not checked at construction.
	 */
	public final Object target;

	public DispatchRunnable(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
			// Disables only the button whose position equals selectedIndex: with index 1, the
			// first and third buttons stay enabled and the second is disabled; an index outside 0
			// to 2 leaves all three enabled.
			case 14: {
				TabSelector selector = (TabSelector) target;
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
				// Only sets the flag; nothing here reads it.
				BaseFragment fragment = (ScreenFragment) target;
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
					// A null service type becomes an empty string, which picks the alert label;
					// the comparison ignores case, so "x" also picks the token label.
					String serviceType = panel.settings.serviceType;
					titleView.setText(UiUtil.getString((serviceType != null ? serviceType.toUpperCase() : "").equals("X") ? StringIds.LBL_TOKENPRO
							: StringIds.LBL_ALERTPRO));
				}
				break;
			}
			case 19:
				((QuotePanel) target).refreshView();
				break;
			case 20: {
				// With two pages, page 0 disables the previous button and enables next, page 1
				// does the reverse, and the indicator follows currentPage.
				TwoPageView pageView = (TwoPageView) target;
				View nextButton = pageView.views.nextButton;
				if (nextButton != null) {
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
				int background = UiUtil.getDrawable(ThemeColor.DRAW_BTN_PADKEY);
				// The digit key id array must hold at least nine entries, or the loop below
				// throws.
				int[] keyIds = NumPadView.digitKeyIds;
				NumPadView numPad = (NumPadView) target;
				// the first nine key ids are looked up on the pad itself
				for (int i = 0; i < 9; i++) {
					View key = numPad.findViewById(keyIds[i]);
					if (key != null) {
						key.setBackgroundResource(background);
					}
				}
				// The four extra keys and the icon key come from the binding rather than from an
				// id lookup, and each gets the same background only if it is present.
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
				UiUtil.post(new TaskRunnable(25, (UCChartTLogView) target));
				break;
			case 24:
				((UCOrderQueueView) target).tableViewLayoutChanged(((UCOrderQueueView) target).getMeasuredWidth(), ((UCOrderQueueView) target).getMeasuredHeight());
				break;
			case 25: {
				UCQuoteMeterView meterView = (UCQuoteMeterView) target;
				// Two labels share the max-quote string id; the other three ids are distinct.
				UCQuoteMeterView.setLabel(meterView, meterView.binding.accumulatedUsageLabel, StringIds.LBL_ACCUMULATED_USAGE);
				UCQuoteMeterView.setLabel(meterView, meterView.binding.freeLeftLabel, StringIds.LBL_FREE_LEFT);
				UCQuoteMeterView.setLabel(meterView, (TextView) meterView.binding.maxQuoteLabel, StringIds.LBL_MAX_QUOTE);
				UCQuoteMeterView.setLabel(meterView, (TextView) meterView.binding.chargeUsageLabel, StringIds.LBL_CHARGE_USAGE);
				UCQuoteMeterView.setLabel(meterView, (TextView) meterView.binding.chargeMaxQuoteLabel, StringIds.LBL_MAX_QUOTE);
				break;
			}
			case 26: {
				UCTLogTableView tableView = (UCTLogTableView) target;
				int measuredWidth = tableView.getMeasuredWidth();
				int measuredHeight = tableView.getMeasuredHeight();
				// The adapter must be a TLogListAdapter or null, otherwise this cast throws; the
				// table size is set before the rows are reloaded.
				TableAdapter adapter = (TLogListAdapter) tableView.getAdapter();
				if (adapter != null) {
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
				androidx.fragment.app.DialogFragment dialog = fragment.dialogFragment;
				// Skips dialogs that are detached or already being removed;
				// dismissAllowingStateLoss still dismisses after the host state has been saved,
				// where dismiss would throw.
				if (dialog != null && dialog.isAdded() && !dialog.isRemoving()) {
					View view = dialog.getView();
					// The call runs only while the dialog's view is attached to a window and
					// visible.
					if (view != null && view.getWindowToken() != null && dialog.getView().getVisibility() == View.VISIBLE && fragment.dialogFragment.isAdded()) {
						fragment.dialogFragment.dismissAllowingStateLoss();
					}
				}
				break;
			}
			case 28: {
				ViewRef ref = (ViewRef) target;
				// Scrolls to the top only when the list has rows; the table's smoothScroll flag
				// selects an animated scroll or an immediate jump.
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
				// Handles every kind other than 14 to 28, so it needs an ActivityBridge target and
				// hands a new bridge task to that activity's UI thread.
				ActivityBridge bridge = (ActivityBridge) target;
				BridgeTask task = new BridgeTask(bridge);
				bridge.activity.runOnUiThread(task);
				break;
			}
		}
	}
}
