/*
 * Two-column picker that pairs a left list of short category keys with a right list of
 * CategoryItem entries that the repository returns for the chosen key, and on confirm hands the
 * chosen item's code to the owning QuoteTableFragment. Callers fill leftItems, then call
 * setSelectedItems to set selectedKey, selectedItem and rightItems. The base view then drives the
 * label, selection and select callbacks by row index. Choosing a left row reloads the right list,
 * and confirmSelection closes the fragment's dialog, switches its stock when needed and refreshes
 * its table.
 */
package app.quote.table;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import appstate.AppContext2;

import catalog.CategoryItem;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import fieldCore.ExchangeType;

import formatUtils.Formatter;
import formatUtils.UiUtil;

import java.util.ArrayList;

import listselect.DualListView;
import listselect.SelectorMode;

import textutil.StringUtils;

public final class DualListSelector extends DualListView {

	/**
	 * While this is null, dismissing and confirming have no effect.
	 */
	public QuoteTableFragment dialogFragment = null;
	public final AppContext2 repository = AppContext2.get();

	public DualListSelector(Activity context) {
		super(context);
		setMode(SelectorMode.Double);
	}

	public final ArrayList<Short> leftItems = new ArrayList<Short>();
	public final ArrayList<CategoryItem> rightItems = new ArrayList<CategoryItem>();
	public short selectedKey = Short.MIN_VALUE;
	public CategoryItem selectedItem = null;
	public boolean includeAll = false;

	public void setSelectedItems(String selItem) {
		
		selectedItem = repository.findItem(selItem, true);

		// If the code matches no item, the key falls back to the first left entry, or to
		// Short.MIN_VALUE when leftItems is empty, so leftItems must be filled before this call.
		selectedKey = (selectedItem != null) ? selectedItem.marketId
				: ((leftItems.size() > 0) ? leftItems.get(0) : Short.MIN_VALUE);

		// The right list is always cleared, so a null or empty result from getItems leaves it
		// empty.
		rightItems.clear();
		ArrayList<CategoryItem> list = repository
				.getItems(selectedKey);
		if (list != null && list.size() > 0) {
			rightItems.addAll(list);
		}
	}

	@Override
	public int getLeftSize() {
		return leftItems.size();
	}

	@Override
	public int getRightSize() {
		return rightItems.size();
	}

	@Override
	public float getLeftWidthRatio() {
		return (float) 0.5;
	}

	@Override
	public final String getLeftLabel(int itemIndex) {
		// An out-of-range index yields an empty label instead of throwing.
		return (itemIndex >= 0 && itemIndex < leftItems.size()) ? Formatter.formatKey(
				"", leftItems.get(itemIndex)) : "";
	}

	@Override
	public final String getRightLabel(int itemIndex) {
		if (itemIndex >= 0 && itemIndex < rightItems.size()) {
			CategoryItem dataItem = rightItems.get(itemIndex);
			// Items with marketId 6, 7, 11 or 12 always get false as the second getLabel argument;
			// the rest follow includeAll. For example, includeAll true with marketId 6 passes
			// false.
			final boolean isSectorList = (dataItem.marketId == 6)
					|| (dataItem.marketId == 7)
					|| (dataItem.marketId == 11)
					|| (dataItem.marketId == 12);

			return dataItem.getLabel(appContext.language,
					includeAll && !isSectorList);
		}
		return "";
	}

	@Override
	public final boolean isLeftSelected(int itemIndex) {
		// The Short from the list is unboxed before ==, so this compares key values.
		return (itemIndex >= 0 && itemIndex < leftItems.size() && leftItems
				.get(itemIndex) == selectedKey);
	}

	@Override
	public final boolean isRightSelected(int itemIndex) {
		// This compares references, so a row is highlighted only when selectedItem is the same
		// instance held in rightItems.
		return (itemIndex >= 0 && itemIndex < rightItems.size() && rightItems
				.get(itemIndex) == selectedItem);
	}

	@Override
	public final void selectLeft(int leftIndex) {
		if (leftIndex >= 0 && leftIndex < leftItems.size()) {
			selectedKey = leftItems.get(leftIndex);

			// The index is taken in the old list before clearing, and is -1 if the old selection
			// was not in it.
			int rightIndex = rightItems.indexOf(selectedItem);
			rightItems.clear();
			final ArrayList<CategoryItem> list = repository
					.getItems(selectedKey);
			if (list != null && list.size() > 0) {
				rightItems.addAll(list);
			}

			// Re-selects by position. An old index of 2 picks the new list's third item if there
			// is one; otherwise selectRight ignores it and selectedItem keeps the previous object.
			selectRight(rightIndex);

			refreshLists();
		}
	}

	@Override
	public final void selectRight(int rightIndex) {
		// An out-of-range index, including -1, leaves selectedItem unchanged.
		if (rightIndex >= 0 && rightIndex < rightItems.size()) {
			selectedItem = rightItems.get(rightIndex);
		}
	}

	@Override
	public final void dismissDialog() {

		if (dialogFragment != null) {
			final Dialog dialog = dialogFragment.dialog;

			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	@Override
	public final void confirmSelection(View view) {

		// With nothing picked, confirming only closes the dialog.
		if (selectedItem == null) {
			dismissDialog();
			return;
		}

		if (dialogFragment != null) {

			final Dialog dialog = dialogFragment.dialog;

			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			final String symbol = selectedItem.code;

			if (!StringUtils.isEmpty(symbol)) {

				// The stock is always switched for watch lists, and otherwise only when the symbol
				// differs from the fragment's current one.
				if (dialogFragment.isWatchList()
						|| !UiUtil.isSameSymbol(dialogFragment.currentSymbol, symbol)) {
					final String componentCode = UiUtil.formatSymbol(symbol, ExchangeType.None,
							2);
					// If the lookup fails, selectedStock stays null and the update and showSymbol
					// are skipped.
					dialogFragment.selectedStock = dialogFragment.repository
							.findItem(componentCode, false);

					if (dialogFragment.selectedStock != null) {

						dialogFragment.updateSelectedStock();
						if (dialogFragment.isWatchList()) {
							dialogFragment.setEditing(false);
						}

						dialogFragment.showSymbol(symbol);
					}
				}

				// The table refreshes for any non-empty symbol, even when the stock was not
				// switched.
				final TableBaseView tableView = dialogFragment.tableView;
				if (tableView != null) {
					tableView.refresh(false);
				}
			}
		}
	}

}
