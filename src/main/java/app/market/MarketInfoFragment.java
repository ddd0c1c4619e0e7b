/*
 * Shows a row of market-information tabs and swaps one child fragment per tab into the navigation
 * container. onViewCreated builds every sub-page once, onStart rebuilds the tab list from user
 * preferences and calls selectType, and selectType maps the tab to its sub-page and posts
 * showSubPage to replace the shown child. Taps arrive through onItemSelected and search results
 * through setData, both ending in selectType. tabTypes, selectedType and currentFragment are the
 * shared state, and currentFragment changes only inside showSubPage.
 */
package app.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import action.SearchClickListener;

import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;

import appstate.AppContext2;

import base.BaseFragment;
import base.UiListener;

import catalog.CategoryItem;

import fieldCore.InfoType;
import fieldCore.Market;
import fieldCore.ThemeType;
import fieldCore.TabType;

import formatUtils.StyleApplier;
import formatUtils.UiUtil;

import java.util.ArrayList;

import listener.TabSelectListener;

import i18n.Language;

import res.DimenIds;

import styles.ViewStyles;

import ui.ViewHolder;

public class MarketInfoFragment extends BaseFragment implements TabSelectListener, UiListener {

	/**
	 * Position used when the requested tab is not in the list; onStart always adds EquityInfoHK
	 * first, so this falls back to the HK equity tab.
	 */
	public static final int DEFAULT_INDEX = 0;

	/**
	 * Filled in onCreateView; most uses check each view for null before touching it.
	 */
	public final ViewHolder viewHolder = new ViewHolder(null);
	/**
	 * Display order of the tabs, so a position here is also the position in the select view.
	 */
	public final ArrayList tabTypes = new ArrayList();		// Elements are TabType
	/**
	 * The child now attached to the navigation container, or null when none is.
	 */
	public Fragment currentFragment = null;

	/**
	 * Each sub-page is created once in onViewCreated and reused on every switch, so its own state
	 * outlives tab changes.
	 */
	public BaseFragment hkEquityFragment = null;
	public BaseFragment usEquityFragment = null;
	public BaseFragment ahEquityFragment = null;
	public BaseFragment greyMktFragment = null;
	public BaseFragment fundFragment = null;
	public BaseFragment cryptoFragment = null;
	public BaseFragment futuresFragment = null;
	public BaseFragment optionsFragment = null;
	/**
	 * None until a tab is first chosen; onStart keeps a chosen value so the same tab returns after
	 * a restart.
	 */
	public TabType selectedType = TabType.None;

	/**
	 * Requires a non-empty tabTypes, since an unknown type falls back to get(DEFAULT_INDEX);
	 * onStart always fills the list before calling.
	 */
	public final void selectType(final TabType type) {
		// A type the current preferences left out, such as Fund when disabled, gives -1 here and
		// so falls back to the first tab.
		int index = tabTypes.indexOf(type);
		if ((index < 0) || (index >= tabTypes.size()))
			selectedType = TabType.None;
		else
			selectedType = type;

		if (selectedType == TabType.None) {
			selectedType = (TabType)tabTypes.get(DEFAULT_INDEX);		// Select default tab when tab type is out of scope.
		}

		BaseFragment newFragment = null;
		switch (selectedType) {
		case EquityInfoHK:		newFragment = this.hkEquityFragment;		break;
		case EquityInfoUS:		newFragment = this.usEquityFragment;		break;
		case EquityInfoAH:		newFragment = this.ahEquityFragment;		break;
		case GreyMkt:			newFragment = this.greyMktFragment;			break;
		case Fund:				newFragment = this.fundFragment;			break;
		case CryptoInfo:		newFragment = this.cryptoFragment;			break;
		case FuturesInfo:		newFragment = this.futuresFragment;			break;
		case OptionsInfo:		newFragment = this.optionsFragment;			break;
		default:														break;
		}
		// Fragments are compared by reference, so reselecting the shown tab posts nothing, but
		// titles are still refreshed to move the highlight.
		if (this.currentFragment != newFragment) {
			final BaseFragment shown = newFragment;
			// The swap is posted rather than run at once, so currentFragment only changes when the
			// posted task runs.
			UiUtil.post(() -> showSubPage(shown));
		}
		refreshTabTitles();
	}
	
	/**
	 * Rebuilds every title from the current tab list and language, then pushes them and the
	 * selected position to the select view on the UI thread.
	 */
	public final void refreshTabTitles() {
		ArrayList titles = new ArrayList();
		// With HK, US, AH, GreyMkt and Crypto listed (fund and derivatives off), selecting
		// CryptoInfo gives index 4; a type not in the list gives -1.
		int index = tabTypes.indexOf(selectedType);
		// A type without its own label keeps the previous one.
		int labelId = 0;
		for (int i = 0; i < tabTypes.size(); i++) {
			TabType type = (TabType)tabTypes.get(i);
			switch (type) {
			case EquityInfoHK:		labelId = LabelId.TT_EQUITY_HK;			break;
			case EquityInfoUS:		labelId = LabelId.TT_EQUITY_US;			break;
			case EquityInfoAH:		labelId = LabelId.TT_EQUITY_AH;			break;
			case GreyMkt:			labelId = LabelId.TT_GREYMKT;			break;
			case Fund:				labelId = LabelId.TT_FUND;				break;
			case CryptoInfo:		labelId = LabelId.TT_CRYPTO;			break;
			case FuturesInfo:		labelId = LabelId.TT_FUTURES;			break;
			case OptionsInfo:		labelId = LabelId.TT_OPTIONS;			break;
			default:																break;
			}
			// A zero label id can only come from a first entry with no label, shown as a dash.
			String title = (labelId != 0) ?	UiUtil.getString(labelId) :	"-";
			titles.add(title);
		}

		UiUtil.post(() -> {
			if (viewHolder.selectView != null) {
				viewHolder.selectView.setSelections(titles);
				viewHolder.selectView.setSelected(index);
			}
		});
	}

	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching; the returned view becomes the fragment root.
		ViewGroup controlView = (ViewGroup) inflater.inflate(LayoutIds.mx_info_comp_ctrl, container, false);
		this.views.rootView = controlView;

		viewHolder.titleLabel = (TextView) controlView.findViewById(ViewIds.lblTitle);
		viewHolder.searchButton = (ImageButton) controlView.findViewById(ViewIds.btnSearch);
		viewHolder.iconView = (ImageView) controlView.findViewById(ViewIds.imgIcon);
		viewHolder.topView = (ViewGroup) controlView.findViewById(ViewIds.viewTop);
		viewHolder.topMenuView = (ViewGroup) controlView.findViewById(ViewIds.viewTopMenu);
		viewHolder.selectView = (UCTextSelectView) controlView.findViewById(ViewIds.viewSelect);
		viewHolder.navContainer = (FrameLayout) controlView.findViewById(ViewIds.navCtrl);
		
		return controlView;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The sub-pages are created here, before onStart runs selectType, so selectType finds them
		// set.
		if (viewHolder.searchButton != null)
			viewHolder.searchButton.setOnClickListener(new SearchClickListener(4, this));

		// Create sub-fragments.
		if (hkEquityFragment == null)
			hkEquityFragment = services.fragmentFactory.createFragment(InfoType.EquityInfo, Market.HK, true);
		if (usEquityFragment == null)
			usEquityFragment = services.fragmentFactory.createFragment(InfoType.EquityInfo, Market.US, true);
		if (ahEquityFragment == null)
			ahEquityFragment = services.fragmentFactory.createFragment(InfoType.EquityInfo, Market.AH, true);
		if (greyMktFragment == null)
			greyMktFragment = services.fragmentFactory.createFragment(InfoType.GreyMkt, Market.None, true);
		if (fundFragment == null)
			fundFragment = services.fragmentFactory.createFragment(InfoType.Fund, Market.None, true);
		if (cryptoFragment == null)
			cryptoFragment = services.fragmentFactory.createFragment(InfoType.CryptoInfo, Market.None, true);
		if (futuresFragment == null)
			futuresFragment = services.fragmentFactory.createFragment(InfoType.FuturesInfo, Market.None, true);
		if (optionsFragment == null)
			optionsFragment = services.fragmentFactory.createFragment(InfoType.OptionsInfo, Market.None, true);
		
		if (viewHolder.selectView != null) {
			// The select view reports taps back to onItemSelected through this listener.
			viewHolder.selectView.mode = 4;
			viewHolder.selectView.listener = this;
		}
	}

	
	/** Shows the sub-page in the tab container in place of the current one; null only removes it. */
	private void showSubPage(BaseFragment page) {
		// Committing after the state is saved would throw, so the swap is skipped and
		// currentFragment keeps its old value.
		if (!isAdded() || getChildFragmentManager().isStateSaved())
			return;
		// Remove and add go in one transaction, so the container never holds both pages.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		if (currentFragment != null)
			transaction.remove(currentFragment);
		if (page != null) {
			// The sub-page gets this fragment's host before it is attached.
			page.host = host;
			transaction.add(ViewIds.navCtrl, page);
		}
		transaction.commit();
		currentFragment = page;
	}

	/* Life Cycle: Start */
	@Override
	public final void onStart() {
		super.onStart();
		// Used only when no tab has been chosen before.
		TabType initialType = TabType.EquityInfoHK;
		synchronized (tabTypes) {
			// Re-create tabs.
			if (tabTypes.size() > 0)
				tabTypes.clear();
			tabTypes.add(TabType.EquityInfoHK);
			tabTypes.add(TabType.EquityInfoUS);
			tabTypes.add(TabType.EquityInfoAH);
			tabTypes.add(TabType.GreyMkt);
			if (services.userPrefs.fundEnabled)
				tabTypes.add(TabType.Fund);
			tabTypes.add(TabType.CryptoInfo);
			// Futures and options are always added or left out together.
			if (services.userPrefs.isDerivativesEnabled()) {
				tabTypes.add(TabType.FuturesInfo);
				tabTypes.add(TabType.OptionsInfo);
			}
		}
		
		// If the kept tab was removed, for example Fund after it is disabled, selectType moves to
		// the first tab.
		TabType type = (selectedType != TabType.None) ? selectedType : initialType;
		refreshTabTitles();
		selectType(type);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onStop() {
		super.onStop();

		// While a sub-fragment is showing, the same task as in selectType is posted with no
		// fragment. The next start selects the tab again.
		if (this.currentFragment != null)
			UiUtil.post(() -> showSubPage(null));
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	/* Life Cycle: End */
	
	@Override
	public final void onItemSelected(UCTextSelectView sender, int index) {
		// A position past the end maps to None, which selectType turns into the first tab.
		TabType type = (index < tabTypes.size()) ? (TabType)tabTypes.get(index) : TabType.None;
		selectType(type);
	}

	@Override
	public final void onFragmentReady(BaseFragment sender) {
	}
	
	@Override
	public final void onCommandReady() {
	}
	
	@Override
	public final void onThemeChanged(ThemeType theme) {
		super.onThemeChanged(theme);
		
		if (views.rootView != null)
			((ViewGroup) views.rootView).setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));
		if (viewHolder.titleLabel != null)
			viewHolder.titleLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL));
		if (viewHolder.topView != null)
			viewHolder.topView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_VIEW_TOP));
		if (viewHolder.topMenuView != null)
			viewHolder.topMenuView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_VIEW_TOPMENU));
		
		// Either the pressed and normal search images are set as a pair, or a single image is
		// used.
		if(BaseFragment.useStateImages)
		{
			ViewStyles.setStateImages(viewHolder.searchButton,
					UiUtil.getDrawable(ThemeColor.IMG_BTN_SEARCH_MAG_N),
					UiUtil.getDrawable(ThemeColor.IMG_BTN_SEARCH_MAG_H),
					0);
		}
		else
		{
		
		if (viewHolder.searchButton != null)
			viewHolder.searchButton.setImageResource(UiUtil.getDrawable(ThemeColor.IMG_BTN_SEARCH_MAG));
		}
		
		if (viewHolder.selectView != null)
			viewHolder.selectView.applyTheme();
	}
	
	@Override
	public final void onLanguageChanged(Language lang) {
		// Titles are resolved to strings when built, so they must be rebuilt for a new language.
		applyLanguage();
		
		if (viewHolder.titleLabel != null)
			viewHolder.titleLabel.setText(UiUtil.getString(LabelId.TT_MENU_INFO));

		refreshTabTitles();
	}
	
	@Override
	public final void onDensityChanged(float density) {
		if (viewHolder.titleLabel != null) 
			StyleApplier.setFontSize(viewHolder.titleLabel, UiUtil.getDimension(DimenIds.fontsize_x_large), true);

		if (viewHolder.selectView != null)
			viewHolder.selectView.applyFontSize();
	}

	@Override
	public final void onLayoutChanged() {
	}
	
	@Override
	public final void onSwipeLeft() {
	}
	
	@Override
	public final void onSwipeRight() {
	}
	
	@Override
	public final void onSwipeUp() {
	}
	
	@Override
	public final void onSwipeDown() {
	}
	
	@Override
	public final void onDoubleTap() {
	}

	/** A stock handed back by the search: the tab of its category is selected, and its sub-page shows it. */
	@Override
	public void setData(Object data) {
		super.setData(data);
		// Only a String is looked up as an item; any other data still reaches the current sub-page
		// below.
		CategoryItem item = data instanceof String ? AppContext2.get().findItem((String) data, true) : null;
		if (item != null) {
			// Crypto items pick CryptoInfo; other items index the array by marketId minus HK, so
			// HK gives EquityInfoHK, HK plus 1 gives EquityInfoUS, up to HK plus 4 for Fund, and
			// marketId must lie in that range.
			selectType(item.marketId == CategoryItem.CRYPTO ? TabType.CryptoInfo : new TabType[] {TabType.EquityInfoHK,
					TabType.EquityInfoUS, TabType.EquityInfoAH, TabType.GreyMkt, TabType.Fund}[item.marketId - CategoryItem.HK]);
		}
		// after the swap selectType posted, so the tab's own sub-page takes the stock
		UiUtil.post(() -> {
			if (isAdded()) {
				// Runs the committed add at once, so the new sub-page is attached before it
				// receives the data.
				getChildFragmentManager().executePendingTransactions();
			}
			if (currentFragment instanceof BaseFragment) {
				((BaseFragment) currentFragment).setData(data);
			}
		});
	}
}
