/*
 * An equity order-entry view. It shows up to three price inputs and one quantity input, each with
 * its own tap target, step buttons and a shared number pad, and turns what is typed into
 * BigDecimal prices and a long quantity. selectMode names the input being typed into, and
 * applyInput, commitCurrentInput and syncModeText move text between the *Text buffers and the
 * parsed values as focus advances. The order type code, picked in the selection strip, decides
 * through usesPrice1/2/3 which prices are kept, shown and required. Instrument field updates,
 * buying power and market config feed the labels, and submitOrder checks the inputs and passes an
 * OrderRequest to the listener.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityticket;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import res.DimenIds;
import res.DrawableIds;
import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;

import dataCore.DataSource;
import dataCore.DataObserver;
import dataCore.PopupDialog;

import feedback.RequiredMarkTask;

import contract.ContractInfo;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import uikit.BaseView;
import uikit.InputMode;
import uikit.KeyboardMode;
import uikit.NumPadDelegate;
import uikit.TextSelectDelegate;

import account.BuyingPower;

import ticket.EquityInputWidgets;
import ticket.TicketClickListener;
import ticket.TicketController;
import ticket.TicketEnableTask;
import ticket.TicketLayoutTask;
import ticket.TicketRefreshTask;
import ticket.TicketStyleTask;
import ticket.TicketVisibilityTask;

import fieldCore.QuoteField;
import fieldCore.ExchangeType;
import types.PriceKind;
import fieldCore.ThemeType;

import util.AppUtil;
import util.DisplayFormat;
import util.FontUtil;
import formatUtils.FormatType;

import callback.TicketListener;

import model.Instrument;
import helper.UiHelper;
import appdata.AppData;
import config.MarketConfig;
import popup.SelectionListView;
import picker.SelectionMode;
import order.OrderInput;
import i18n.Language;
import parser.ParseUtil;
import textutil.StringUtils;
import request.OrderRequest;
import tasks.VisibilityTask;

/**
 * Acts as a DataObserver for instrument and app data fields, as the pad's NumPadDelegate for typed
 * input, and as the TextSelectDelegate of the order-type strip. All three paths end in the same
 * state fields and display methods below.
 */
public class UCTicketEquityInputView
	extends BaseView
	implements DataObserver, NumPadDelegate, TextSelectDelegate {
	/**
	 * Gets onPriceChanged each time the price 1 display refreshes. submitOrder casts it to
	 * TicketController, so a listener that is not one makes that cast throw ClassCastException.
	 * When it is null, nothing is notified and no order is sent.
	 */
	public TicketListener listener = null;
	/**
	 * Holds the views looked up in inflateViews. findViewById returns null for an id the inflated
	 * layout lacks, which is why almost every use below checks for null first.
	 */
	public final EquityInputWidgets widgets;
	/**
	 * Instrument fields this view observes. loadExchangeFields fills it and refreshAllFields
	 * replays it, and every access locks on the list itself.
	 */
	public final ArrayList<QuoteField> exchangeFields;
	/**
	 * Fields replayed against buying power by refreshBuyingPower. After inflateViews it holds only
	 * MaxQty. Access locks on the list.
	 */
	public final ArrayList<QuoteField> quoteFields;
	/**
	 * Order type codes offered in the selection strip, in the same order as the display texts
	 * built from them, so an index from onSelectIndex maps straight to a code here.
	 */
	public final ArrayList<String> priceSelections = new ArrayList<String>();
	/**
	 * Dates offered for good-till. It holds today followed by the market config dates when the
	 * current order type allows it, and is empty otherwise.
	 */
	public final ArrayList<Date> expiryDates = new ArrayList<Date>();
	/**
	 * Taken from services.numPadPool in inflateViews. attachNumPad sets its delegate only while
	 * this view is attached to it.
	 */
	public TCUCNumPadView numPadView = null;
	public Instrument instrument = null;
	/**
	 * A null value makes refreshBuyingPower use a placeholder, so the max quantity label shows
	 * "--".
	 */
	public BuyingPower buyingPower = null;
	public String accountNo = null;
	/**
	 * Carried through getOrder and loadOrder/applyOrderValues. submitOrder does not read it.
	 */
	public boolean orderValid = true;
	/**
	 * Committed prices stored without priceFactor: step buttons multiply by the factor and divide
	 * back, and updateAmount applies it again. A null price is unset or unused by the current
	 * order type.
	 */
	public BigDecimal price1 = null;
	public BigDecimal price2 = null;
	public BigDecimal price3 = null;
	/**
	 * Price × priceFactor × qty from updateAmount, and NaN whenever that cannot be computed.
	 */
	public double amount = 0d;
	/**
	 * Committed quantity, where 0 means none. The step buttons always leave it a multiple of
	 * qtyStep. commitCurrentInput does so only when the typed value is at least one lot.
	 */
	public long qty = 0L;
	/**
	 * Lot size taken from the instrument and forced to 1 when not positive. The divisions by it in
	 * onQtyAdjust and commitCurrentInput rely on it never being zero.
	 */
	public long qtyStep = 1L;
	/**
	 * Gates the three price step handlers and feeds the pad-enable flags in setControlsEnabled. It
	 * stays false from inflateViews until an instrument is set.
	 */
	public boolean controlsEnabled = true;
	/**
	 * Gates the quantity step buttons. In applyInput it also decides whether confirming the
	 * quantity ends input: when false, focus stays on the quantity.
	 */
	public boolean qtyEnabled = true;
	// 0..2: price inputs, 3: quantity input, 4: no input selected
	public int selectMode = 0;
	/**
	 * Spread-table key taken from the instrument's spreadCode, or its spreadId as text. It is
	 * passed unchanged, null included, to round, stepUp and stepDown.
	 */
	public String roundingKey = null;
	/**
	 * Null until selectPrice runs. Read through getOrderType, which turns null into "".
	 */
	public String orderTypeCode = null;
	public Date goodTillDate = null;
	/**
	 * Read by updateGoodTillLabel to show or hide the good-till row. refreshExpiryDates recomputes
	 * it.
	 */
	public boolean expiryHidden = true;
	public boolean goodTillEnabled = false;
	/**
	 * Toggle for the second price. When false, submitOrder does not require price 2,
	 * onPrice2Adjust ignores taps, and a spread code update sets price2 to null. selectPrice turns
	 * it back on unless price 1 is hidden.
	 */
	public boolean price2Enabled = true;
	/**
	 * Raw text being typed into each input. Only commitCurrentInput parses these into the
	 * committed values, and syncModeText reseeds them from those values.
	 */
	public String price1Text = null;
	public String price2Text = null;
	public String price3Text = null;
	public String qtyText = null;
	/**
	 * Either flag switches the quantity default to 1, the quantity caption, the source of order
	 * types, the expiry label and the expiry button state.
	 */
	public boolean isPrimaryMarket = false;
	public boolean isSecondaryMarket = false;
	/**
	 * Passed as the code argument to TicketClickListener and TicketRefreshTask.
	 */
	public static final int defaultZero = 0;
	/**
	 * Set in onFieldUpdate when the matched contract has a positive, non-NaN multiplier.
	 */
	public boolean hasPriceLookup = false;

	/**
	 * The field lists and widget holder are created before inflateViews because it writes into all
	 * three.
	 */
	public UCTicketEquityInputView(Context context) {
		super(context);
		widgets = new EquityInputWidgets();
		exchangeFields = new ArrayList<QuoteField>();
		quoteFields = new ArrayList<QuoteField>();
		inflateViews(context);
	}

	public UCTicketEquityInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		widgets = new EquityInputWidgets();
		exchangeFields = new ArrayList<QuoteField>();
		quoteFields = new ArrayList<QuoteField>();
		inflateViews(context);
	}

	/**
	 * Picks the layout by BaseView.mxLayout and attaches it to this view. It then binds the
	 * widgets and click codes, resets the order state, and builds the selection list, popup and
	 * pad once. It finishes by setting corner radii and the observed field lists.
	 */
	public final void inflateViews(Context context) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v;
		if (BaseView.mxLayout)
			v = inflater.inflate(LayoutIds.mx_ticket_equity_input_view_ctrl, this, true);
		else
			v = inflater.inflate(LayoutIds.ticket_equity_input_view_ctrl, this, true);

		// Each lookup may give null when the chosen layout lacks the id. Later code checks before
		// each use.
		widgets.containerExtra = (RelativeLayout)v.findViewById(ViewIds.container_Extra);
		widgets.containerPriceInput1 = (RelativeLayout)v.findViewById(ViewIds.container_PriceInput1);
		widgets.containerPriceInput2 = (RelativeLayout)v.findViewById(ViewIds.container_PriceInput2);
		widgets.containerPriceInput3 = (RelativeLayout)v.findViewById(ViewIds.container_PriceInput3);
		widgets.containerQty = (RelativeLayout)v.findViewById(ViewIds.container_Qty);
		widgets.containerAmount = (RelativeLayout)v.findViewById(ViewIds.container_Amount);
		widgets.containerMultiplier = (RelativeLayout)v.findViewById(ViewIds.container_Multiplier);

		widgets.gtdView = (RelativeLayout)v.findViewById(ViewIds.viewGTD);
		widgets.imgSep = (ImageView)v.findViewById(ViewIds.imgView_imgSep);
		widgets.imgDownArrow = (ImageView)v.findViewById(ViewIds.imgDownArrow);
		widgets.btnBuy = (Button)v.findViewById(ViewIds.btn_Buy);
		widgets.btnSell = (Button)v.findViewById(ViewIds.btn_Sell);

		widgets.btnPriceUp1 = (Button)v.findViewById(ViewIds.btn_PriceUp_1);
		widgets.btnPriceDown1 = (Button)v.findViewById(ViewIds.btn_PriceDw_1);
		widgets.btnPrice1 = (Button)v.findViewById(ViewIds.btn_Price1);
		widgets.lblCapPrice1 = (TextView)v.findViewById(ViewIds.lblCap_Price1);
		widgets.lblValPrice1 = (TextView)v.findViewById(ViewIds.lblVal_Price1);
		widgets.lblValSpecialPrice1 = (TextView)v.findViewById(ViewIds.lblVal_SpecialPrice1);

		widgets.btnPriceUp2 = (Button)v.findViewById(ViewIds.btn_PriceUp_2);
		widgets.btnPriceDown2 = (Button)v.findViewById(ViewIds.btn_PriceDw_2);
		widgets.btnPrice2 = (Button)v.findViewById(ViewIds.btn_Price2);
		widgets.lblCapPrice2 = (TextView)v.findViewById(ViewIds.lblCap_Price2);
		widgets.lblValPrice2 = (TextView)v.findViewById(ViewIds.lblVal_Price2);

		widgets.btnPriceUp3 = (Button)v.findViewById(ViewIds.btn_PriceUp_3);
		widgets.btnPriceDown3 = (Button)v.findViewById(ViewIds.btn_PriceDw_3);
		widgets.btnPrice3 = (Button)v.findViewById(ViewIds.btn_Price3);
		widgets.lblCapPrice3 = (TextView)v.findViewById(ViewIds.lblCap_Price3);
		widgets.lblValPrice3 = (TextView)v.findViewById(ViewIds.lblVal_Price3);

		widgets.btnQtyUp = (Button)v.findViewById(ViewIds.btn_QtyUp);
		widgets.btnQtyDown = (Button)v.findViewById(ViewIds.btn_QtyDw);
		widgets.btnQty = (Button)v.findViewById(ViewIds.btn_Qty);
		widgets.lblCapQty = (TextView)v.findViewById(ViewIds.lblCap_Qty);
		widgets.lblValQty = (TextView)v.findViewById(ViewIds.lblVal_Qty);

		widgets.lblCapMaxQty = (TextView)v.findViewById(ViewIds.lblCap_MaxQty);
		widgets.lblCapAmount = (TextView)v.findViewById(ViewIds.lblCap_Amount);

		widgets.lblValCurrency = (TextView)v.findViewById(ViewIds.lblVal_Currency);
		widgets.lblValMaxQty = (TextView)v.findViewById(ViewIds.lblVal_MaxQty);
		widgets.lblValAmount = (TextView)v.findViewById(ViewIds.lblVal_Amount);

		widgets.lblCapMultiplier = (TextView)v.findViewById(ViewIds.lblCap_Multiplier);
		widgets.lblValMultiplier = (TextView)v.findViewById(ViewIds.lblVal_Multiplier);

		widgets.lblCapGTD = (TextView)v.findViewById(ViewIds.lblCap_GTD);
		widgets.lblValGTD = (TextView)v.findViewById(ViewIds.lblVal_GTD);

		widgets.lblOrderT1 = (TextView)v.findViewById(ViewIds.lbl_OrderT1);
		widgets.btnGTD = (ImageButton)v.findViewById(ViewIds.btn_GTD);
		widgets.btnEnablePrice2 = (ImageButton)v.findViewById(ViewIds.btn_EnablePrice2);

		widgets.viewSep = v.findViewById(ViewIds.viewSep);
		widgets.viewSepH1 = v.findViewById(ViewIds.viewSepH1);
		widgets.viewSepH2 = v.findViewById(ViewIds.viewSepH2);

		widgets.viewSepH3 = v.findViewById(ViewIds.viewSepH3);
		widgets.viewSepH4 = v.findViewById(ViewIds.viewSepH4);
		widgets.viewSepH5 = v.findViewById(ViewIds.viewSepH5);
		widgets.viewSepH6 = v.findViewById(ViewIds.viewSepH6);
		widgets.viewSepH7 = v.findViewById(ViewIds.viewSepH7);
		widgets.viewSepH8 = v.findViewById(ViewIds.viewSepH8);
		widgets.viewSepV = v.findViewById(ViewIds.viewSepV);

		widgets.viewSelect = (UCTextSelectView)v.findViewById(ViewIds.viewSelect);

		// Each clickable gets a TicketClickListener carrying its own code. The codes 0 through 16
		// are each used exactly once across these seventeen controls, and TicketClickListener
		// turns a code into an action.
		if (widgets.btnPriceDown1 != null)
			widgets.btnPriceDown1.setOnClickListener(new TicketClickListener(this, defaultZero));

		if (widgets.btnPriceUp1 != null)
			widgets.btnPriceUp1.setOnClickListener(new TicketClickListener(this, 8));

		if (widgets.btnPriceDown2 != null)
			widgets.btnPriceDown2.setOnClickListener(new TicketClickListener(this, 9));

		if (widgets.btnPriceUp2 != null)
			widgets.btnPriceUp2.setOnClickListener(new TicketClickListener(this, 10));

		if (widgets.btnPriceDown3 != null)
			widgets.btnPriceDown3.setOnClickListener(new TicketClickListener(this, 11));

		if (widgets.btnPriceUp3 != null)
			widgets.btnPriceUp3.setOnClickListener(new TicketClickListener(this, 12));

		if (widgets.btnQtyDown != null)
			widgets.btnQtyDown.setOnClickListener(new TicketClickListener(this, 13));

		if (widgets.btnQtyUp != null)
			widgets.btnQtyUp.setOnClickListener(new TicketClickListener(this, 14));

		if (widgets.btnPrice1 != null)
			widgets.btnPrice1.setOnClickListener(new TicketClickListener(this, 15));

		if (widgets.btnPrice2 != null)
			widgets.btnPrice2.setOnClickListener(new TicketClickListener(this, 16));

		if (widgets.btnPrice3 != null)
			widgets.btnPrice3.setOnClickListener(new TicketClickListener(this, 1));

		if (widgets.btnQty != null)
			widgets.btnQty.setOnClickListener(new TicketClickListener(this, 2));

		if (widgets.btnBuy != null)
			widgets.btnBuy.setOnClickListener(new TicketClickListener(this, 3));

		if (widgets.btnSell != null)
			widgets.btnSell.setOnClickListener(new TicketClickListener(this, 4));

		if (widgets.gtdView != null)
			widgets.gtdView.setOnClickListener(new TicketClickListener(this, 5));

		if (widgets.btnGTD != null)
			widgets.btnGTD.setOnClickListener(new TicketClickListener(this, 6));

		if (widgets.btnEnablePrice2 != null)
			widgets.btnEnablePrice2.setOnClickListener(new TicketClickListener(this, 7));

		// Resets the order state. On a new instance both market flags still hold their false
		// initial values at this point, so qty starts at 0.
		orderTypeCode = null;
		orderValid = true;
		price1 = price2 = price3 = null;
		selectMode = getDefaultSelectMode();
		qty = (!isPrimaryMarket && !isSecondaryMarket) ? 0L : 1L;
		// NaN marks "no amount" until updateAmount can compute one.
		amount = Double.NaN;
		roundingKey = null;
		qtyStep = 1L;
		price1Text = "";
		price2Text = "";
		price3Text = "";
		qtyText = "";
		goodTillDate = UiHelper.today();
		goodTillEnabled = false;
		qtyEnabled = false;
		// Posts a refresh to the UI thread, then disables the price controls. setInstrument and
		// selectPrice enable them again once an instrument exists.
		AppUtil.runOnUi(new TicketRefreshTask(this, defaultZero));
		setControlsEnabled(false);

		if (widgets.viewSelect != null) {
			// The strip repeats its items and shows three at once in the mx layout and one
			// otherwise.
			widgets.viewSelect.isRepeating = true;
			widgets.viewSelect.maxDisplayCount = BaseView.mxLayout ? 3 : 1;
			widgets.viewSelect.delegate = this;
		}

		// Built only once. The delegate is set last, after the model, mode and listeners are in
		// place.
		if (widgets.selectionList == null) {
			SelectionListView list = new SelectionListView(getContext());
			list.delegate = null;
			list.selectListener = AppData.shared();
			list.model = new ArrayList<>();
			list.colorSchemeCode = null;
			list.setMode(SelectionMode.Single);
			widgets.selectionList = list;
			list.delegate = this;
		}

		// A 220 × 195 popup anchored to the good-till row, with the selection list as its content.
		if (widgets.popupDialog == null) {
			widgets.popupDialog = new PopupDialog(getContext());
			widgets.popupDialog.setSize(220, 195);
			widgets.popupDialog.setAnchor(widgets.gtdView, null);
			widgets.popupDialog.setContentView(widgets.selectionList);
		}

		if (numPadView == null) {
			// The pad comes from the shared pool and is limited to NumPad mode. attachNumPad later
			// sets the delegate and shows it.
			numPadView = services.numPadPool.acquire();
			numPadView.setAvailableModes(new ArrayList(Arrays.asList(new KeyboardMode[] { KeyboardMode.NumPad })));
			// gone, not invisible: the shell's pad sits under the page, whose lower part an invisible pad would cover
			numPadView.hide();
		}

		// Step buttons get 5dp corners, or 3dp in the mx layout. The four input buttons are
		// rounded to 5dp only in mx. Buy and sell get 100dp in mx and 5dp otherwise.
		int radiusDp = !BaseView.mxLayout ? 5 : 3;
		int cornerRadius = AppUtil.dimensions.toPixels(radiusDp);
		UiHelper.setCornerRadius(widgets.btnPriceUp1, cornerRadius);
		UiHelper.setCornerRadius(widgets.btnPriceUp2, cornerRadius);
		UiHelper.setCornerRadius(widgets.btnPriceUp3, cornerRadius);
		UiHelper.setCornerRadius(widgets.btnPriceDown1, cornerRadius);
		UiHelper.setCornerRadius(widgets.btnPriceDown2, cornerRadius);
		UiHelper.setCornerRadius(widgets.btnPriceDown3, cornerRadius);
		UiHelper.setCornerRadius(widgets.btnQtyUp, cornerRadius);
		UiHelper.setCornerRadius(widgets.btnQtyDown, cornerRadius);

		if (BaseView.mxLayout) {
			cornerRadius = AppUtil.dimensions.toPixels(5);
			UiHelper.setCornerRadius(widgets.btnPrice1, cornerRadius);
			UiHelper.setCornerRadius(widgets.btnPrice2, cornerRadius);
			UiHelper.setCornerRadius(widgets.btnPrice3, cornerRadius);
			UiHelper.setCornerRadius(widgets.btnQty, cornerRadius);
		}

		if (widgets.btnBuy != null) {
			cornerRadius = AppUtil.dimensions.toPixels(BaseView.mxLayout ? 100 : 5);
			UiHelper.setCornerRadius(widgets.btnBuy, cornerRadius);
		}

		if (widgets.btnSell != null) {
			cornerRadius = AppUtil.dimensions.toPixels(BaseView.mxLayout ? 100 : 5);
			UiHelper.setCornerRadius(widgets.btnSell, cornerRadius);
		}

		// The field lists are filled last. setInstrument calls loadExchangeFields again before
		// registering as observer.
		loadExchangeFields();

		synchronized (quoteFields) {
			if (quoteFields.size() > 0)
				quoteFields.clear();

			quoteFields.add(QuoteField.MaxQty);
		}
	}

	/**
	 * Captions come from LabelId constants. The language object itself goes only to the pad.
	 */
	public final void applyLocalizedLabels(Language language) {
		if (widgets.lblCapAmount != null)
			widgets.lblCapAmount.setText(LabelId.LBL_ORDER_AMOUNT);

		if (widgets.lblCapMaxQty != null)
			widgets.lblCapMaxQty.setText(LabelId.LBL_MAX_BUY_QTY);

		if (widgets.lblCapMultiplier != null)
			widgets.lblCapMultiplier.setText(LabelId.LBL_MULTIPLIER);

		if (widgets.btnBuy != null)
			widgets.btnBuy.setText(LabelId.BTN_BUY);

		if (widgets.btnSell != null)
			widgets.btnSell.setText(LabelId.BTN_SELL);

		if (numPadView != null)
			numPadView.applyLanguage(language);

		if (widgets.lblCapGTD != null)
			widgets.lblCapGTD.setText(LabelId.LBL_VALIDITY);
	}

	/**
	 * Keeps null out of the string comparisons and out of the AppUtil order-type checks that take
	 * its result.
	 */
	private String getOrderType() {
		return (orderTypeCode == null) ? "" : orderTypeCode;
	}

	/**
	 * Replays every observed field through onFieldUpdate. Without an instrument, a blank
	 * Instrument(null) is used, so the same update code runs on its values and the labels are
	 * rewritten.
	 */
	public final void refreshAllFields() {
		Instrument inst = instrument;
		if (inst == null)
			inst = new Instrument(null);

		synchronized (exchangeFields) {
			for (QuoteField field : exchangeFields)
				onFieldUpdate(field, inst);
		}
	}

	/**
	 * Valid inputs get a transparent mark and empty text. Invalid ones get red with the required
	 * label. The change is posted through AppUtil.runOnUi rather than applied directly.
	 */
	public static void markRequired(Button button, boolean valid) {
		int color = valid ? Color.TRANSPARENT : Color.RED;
		String value = valid ? "" : AppUtil.getString(LabelId.LBL_REQUIRED);

		AppUtil.runOnUi(new RequiredMarkTask(button, color, value, 1));
	}

	/**
	 * Each of these three checks asks AppUtil whether the current order type code takes that
	 * price. With no order type, "" is checked.
	 */
	public final boolean usesPrice2() {
		return AppUtil.hasPrice2(getOrderType());
	}

	public final boolean usesPrice1() {
		return AppUtil.hasPrice1(getOrderType());
	}

	public final boolean usesPrice3() {
		return AppUtil.hasPrice3(getOrderType());
	}

	/**
	 * Stores the text in the selected input's buffer, works out which input comes next, and seeds
	 * that input's buffer from its committed value. Example: in mode 0 with price 2 unused,
	 * qtyText gets formatQty(qty) and the next mode is 3. With enter, price1Text is then committed
	 * and the pad switches to the quantity. In mode 3 with qtyEnabled false the mode does not
	 * change, so nothing is committed.
	 */
	public final void applyInput(String text, Boolean enter) {
		int nextMode = selectMode;
		switch (selectMode) {
			case 0: {
				price1Text = text;
				if (usesPrice2() && price2Enabled) {
					price2Text = formatPrice(price2);
					nextMode = 1;
				} else {
					qtyText = formatQty(qty);
					nextMode = 3;
				}
				break;
			}
			case 1: {
				price2Text = text;
				if (usesPrice3()) {
					price3Text = formatPrice(price3);
					nextMode = 2;
				} else {
					qtyText = formatQty(qty);
					nextMode = 3;
				}
				break;
			}
			case 2: {
				price3Text = text;
				qtyText = formatQty(qty);
				nextMode = 3;
				break;
			}
			case 3: {
				qtyText = text;
				if (qtyEnabled)
					nextMode = 4;
				break;
			}
		}

		// Input from the popup (enter false) or a finished sequence closes the pad. Pad input that
		// moves to another field keeps it open.
		if (!enter || nextMode == 4)
			numPadView.hide();

		if (selectMode != nextMode) {
			// The commit must run while selectMode still names the edited input, because
			// commitCurrentInput picks the buffer to parse from selectMode.
			commitCurrentInput();
			// Without enter, focus goes back to mode 4 (no input) instead of moving on.
			selectMode = (enter) ? nextMode : getDefaultSelectMode();

			syncModeText();
			if (enter)
				updateNumPadInput();
		}
	}

	/**
	 * Live keystrokes update only the buffer and its label. The amount keeps using the committed
	 * price or quantity until commitCurrentInput parses the text. In mode 4 nothing happens.
	 */
	@Override
	public final void onInputChanged(String text) {
		switch (selectMode) {
			case 0: {
				price1Text = text;
				updatePrice1Display(true);
				break;
			}
			case 1: {
				price2Text = text;
				updatePrice2Display(true);
				break;
			}
			case 2: {
				price3Text = text;
				updatePrice3Display(true);
				break;
			}
			case 3: {
				qtyText = text;
				updateQtyDisplay(true);
				break;
			}
		}
	}

	@Override
	public final void onEmpty(String text, ExchangeType exchangeType) {

	}

	/**
	 * Maps the strip index to an order type code and falls back to "04" when the index is past the
	 * list. always=false makes picking the current type again do nothing.
	 */
	@Override
	public final void onSelectIndex(UCTextSelectView parent, int idx) {
		String priceType = "04";

		if (idx < priceSelections.size())
			priceType = priceSelections.get(idx);

		selectPrice(priceType, false);
	}

	/**
	 * A tag equal to "1" steps up, and any other tag or none steps down. Text being typed is
	 * committed and the selection cleared first, so the step works on the committed price.
	 */
	public final void onPrice1Adjust(View v) {
		if (controlsEnabled && (v instanceof Button)) {
			Object tag = ((Button)v).getTag();
			boolean inc = (tag != null && tag.equals("1"));

			commitCurrentInput();
			selectMode = getDefaultSelectMode();
			syncModeText();

			Instrument inst = instrument;
			double xr = ((inst != null) ? inst.priceFactor : 1.0d);
			BigDecimal fx = AppUtil.toDecimal(xr);
			// The step happens in factored units. A null or zero price lets adjustPrice start from
			// the instrument's reference price instead.
			BigDecimal value = (price1 != null && fx != null) ? price1.multiply(fx) : null;
			value = adjustPrice(value, inc);
			// Stepping happens on the price multiplied by priceFactor, and the result is divided back.
			// DECIMAL128 is needed because BigDecimal.divide without a MathContext throws
			// ArithmeticException on a quotient that does not terminate. For example, 10 × 3 = 30
			// steps to 30.05, and 30.05 / 3 does not terminate.
			price1 = (value != null) ? value.divide(fx, MathContext.DECIMAL128) : null;

			updatePrice1Display(true);
			updatePrice1Caption(true);
		}
	}

	/**
	 * Same as onPrice1Adjust, but taps are also ignored while price2Enabled is false. The
	 * DECIMAL128 divide is needed for the reason given in onPrice1Adjust.
	 */
	public final void onPrice2Adjust(View v) {
		if (controlsEnabled && price2Enabled && (v instanceof Button)) {
			Object tag = ((Button)v).getTag();
			boolean inc = (tag != null && tag.equals("1"));

			commitCurrentInput();
			selectMode = getDefaultSelectMode();
			syncModeText();

			Instrument inst = instrument;
			double xr = ((inst != null) ? inst.priceFactor : 1.0d);
			BigDecimal fx = AppUtil.toDecimal(xr);
			BigDecimal value = (price2 != null && fx != null) ? price2.multiply(fx) : null;
			value = adjustPrice(value, inc);
			price2 = (value != null) ? value.divide(fx, MathContext.DECIMAL128) : null;

			updatePrice2Display(true);
			updatePrice2Caption(true);
		}
	}

	/**
	 * Same steps as onPrice1Adjust, applied to price 3.
	 */
	public final void onPrice3Adjust(View v) {
		if (controlsEnabled && (v instanceof Button)) {
			Object tag = ((Button)v).getTag();
			boolean inc = (tag != null && tag.equals("1"));

			commitCurrentInput();
			selectMode = getDefaultSelectMode();
			syncModeText();

			Instrument inst = instrument;
			double xr = ((inst != null) ? inst.priceFactor : 1.0d);
			BigDecimal fx = AppUtil.toDecimal(xr);
			BigDecimal value = (price3 != null && fx != null) ? price3.multiply(fx) : null;
			value = adjustPrice(value, inc);
			price3 = (value != null) ? value.divide(fx, MathContext.DECIMAL128) : null;

			updatePrice3Display(true);
			updatePrice3Caption(true);
		}
	}

	/**
	 * Gated by qtyEnabled, not controlsEnabled. The step is applied and the result snapped down to
	 * a lot multiple. With qtyStep 100, 250 up gives 350 and then 300, 250 down gives 100, and 50
	 * down gives -50, which is clamped to 0. refreshQty(true) clears any required mark.
	 */
	public final void onQtyAdjust(View v) {
		if (qtyEnabled && (v instanceof Button)) {
			Object tag = ((Button)v).getTag();
			boolean inc = (tag != null && tag.equals("1"));

			commitCurrentInput();
			selectMode = getDefaultSelectMode();
			syncModeText();

			qty = inc ? (qty + qtyStep) : (qty - qtyStep);
			if (qty < 0L)
				qty = 0;
			else
				qty = qty / qtyStep * qtyStep;

			updateQtyDisplay(true);
			refreshQty(true);
		}
	}

	/**
	 * Returns null without an instrument. Otherwise the step comes from services.spreadTable keyed
	 * by roundingKey.
	 */
	public final BigDecimal adjustPrice(BigDecimal value, boolean increase) {
		if (instrument == null)
			return null;

		// an empty price starts from the instrument's reference price instead of stepping
		boolean fromOrderPrice = false;
		// Zero counts as empty too, so a price committed as 0 for a market-price order type also
		// starts from the reference price.
		if (value == null || value.doubleValue() == 0.0d) {
			value = getOrderPrice();
			if (value != null && value.doubleValue() > 0.0d)
				fromOrderPrice = true;
		}

		// A reference price from getOrderPrice already includes priceFactor, so the caller's
		// divide gives back the plain nominal or close price. For example, nominal 5 with priceFactor 2
		// gives 10, and 10 / 2 gives 5, with no step applied.
		if (!fromOrderPrice) {
			if (increase)
				value = services.spreadTable.stepUp(roundingKey, value);
			else
				value = services.spreadTable.stepDown(roundingKey, value);
		}
		return value;
	}

	/**
	 * Attaching makes this view the pad's delegate, limits it to NumPad mode and shows it.
	 * Detaching hides it and clears the delegate so later pad input no longer reaches this view.
	 */
	public final void attachNumPad(boolean attach) {
		if (numPadView != null) {
			if (attach) {
				numPadView.delegate = this;
				numPadView.setAvailableModes(new ArrayList(Arrays.asList(new KeyboardMode[] { KeyboardMode.NumPad })));
				numPadView.show();
			} else {
				numPadView.hide();
				numPadView.delegate = null;
			}
		}
	}

	/**
	 * Pad input goes through applyInput with enter set, so focus moves to the next input and the
	 * pad stays open unless input is finished.
	 */
	@Override
	public final void onNumPadInput(TCUCNumPadView pinPad, String text) {
		applyInput(text, true);
	}

	/**
	 * Loads the selected buffer into the pad, in Price mode for modes 0 to 2 and Qty mode for 3,
	 * with at most 12 characters. In mode 4 the pad gets "" in PIN mode.
	 */
	public final void updateNumPadInput() {
		String value = "";
		InputMode type = InputMode.PIN;
		switch (selectMode) {
			case 0: {
				value = price1Text;
				type = InputMode.Price;
				updatePrice1Display(true);
				break;
			}
			case 1: {
				value = price2Text;
				type = InputMode.Price;
				updatePrice2Display(true);
				break;
			}
			case 2: {
				value = price3Text;
				type = InputMode.Price;
				updatePrice3Display(true);
				break;
			}
			case 3: {
				value = qtyText;
				type = InputMode.Qty;
				updateQtyDisplay(true);
				break;
			}
		}

		if (numPadView != null) {
			numPadView.setMode(type);
			numPadView.setMaxChar(12);
			numPadView.setInputText(value);
		}
	}

	/**
	 * Shows committed price 1 reformatted by formatAmountText. While price 1 is selected and
	 * current is true, it shows the raw buffer instead. For 1234.5 only "1234" is reformatted with
	 * AmountRAW and ".5" is appended as typed. An order type without price 1 shows a single space.
	 */
	public final void updatePrice1Display(boolean current) {
		boolean hide = !usesPrice1();

		String value = AppUtil.decimalToString(price1);
		value = (!StringUtils.isEmpty(value)) ? formatAmountText(value) : "";

		String selectText = formatAmountText(price1Text);
		String title = AppUtil.isMarketPrice(getOrderType()) ? AppUtil.getString(LabelId.LBL_MARKET_PRICE) : "";

		if (hide)
			value = " ";
		else if (current && selectMode == 0)
			value = selectText;

		// the special price label replaces the price when the order type has no price
		boolean showTitle = hide && !StringUtils.isEmpty(title);

		AppUtil.runOnUi(new TicketVisibilityTask(this, showTitle, 2));
		setLabel(widgets.lblValSpecialPrice1, title);
		setLabel(widgets.lblValPrice1, value);
		updateAmount();
		if (listener != null)
			listener.onPriceChanged(price1);
	}

	/**
	 * Committed price 2, or its raw buffer while it is selected and current is true. The amount is
	 * recomputed afterwards.
	 */
	public final void updatePrice2Display(boolean current) {
		String value = AppUtil.decimalToString(price2);
		value = (!StringUtils.isEmpty(value)) ? formatAmountText(value) : "";

		String selectText = formatAmountText(price2Text);

		if (current && selectMode == 1)
			value = selectText;

		setLabel(widgets.lblValPrice2, value);
		updateAmount();
	}

	/**
	 * Committed price 3, or its raw buffer while it is selected and current is true. The amount is
	 * recomputed afterwards.
	 */
	public final void updatePrice3Display(boolean current) {
		String value = AppUtil.decimalToString(price3);
		value = (!StringUtils.isEmpty(value)) ? formatAmountText(value) : "";

		String selectText = formatAmountText(price3Text);

		if (current && selectMode == 2)
			value = selectText;

		setLabel(widgets.lblValPrice3, value);
		updateAmount();
	}

	/**
	 * Shows nothing for a quantity of 0 or less. While the quantity is selected, the buffer is
	 * parsed with default 0, so text that is empty or does not parse shows as "".
	 */
	public final void updateQtyDisplay(boolean current) {
		String value = "";
		if (qty > 0) {
			if (qtyStep > 0) {
				long lots = qty / qtyStep;
				// lot count text, not shown
				String.format(Locale.US, "(%s)", DisplayFormat.format(FormatType.FormatQty, lots, Integer.MIN_VALUE));
			}

			value = DisplayFormat.format(FormatType.FormatQty, qty, Integer.MIN_VALUE);
		}

		if (current && selectMode == 3) {
			long entryQty = ParseUtil.parseLong(0L, qtyText, false);
			value = (entryQty > 0) ? DisplayFormat.format(FormatType.FormatQty, Long.valueOf(entryQty), Integer.MIN_VALUE) : "";
		}

		setLabel(widgets.lblValQty, value);
		updateAmount();
	}

	// 4 means no input field is selected
	private int getDefaultSelectMode() {
		return 4;
	}

	/**
	 * The result is already multiplied by priceFactor.
	 */
	private BigDecimal getOrderPrice() {
		// Nominal price comes first and previous close is the fallback. NaN and non-positive
		// values are skipped. Example: nominal NaN, previous close 8 and priceFactor 1 give 8.
		// Without an instrument the reference stays 0, so null is returned.
		Instrument inst = instrument;

		double xr = 1.0d;
		double referencePrice = 0.0d;

		if (inst != null) {
			xr = inst.priceFactor;
			referencePrice = Double.NaN;
			if (!Double.isNaN(inst.nominalPrice) && inst.nominalPrice > 0)
				referencePrice = inst.nominalPrice;
			else if (!Double.isNaN(inst.previousClose) && inst.previousClose > 0)
				referencePrice = inst.previousClose;

			referencePrice = Double.isNaN(referencePrice) ? 0.0d : referencePrice;
		}

		return (referencePrice > 0) ? AppUtil.toDecimal(referencePrice * xr) : null;
	}

	public final void updateAmount() {
		// Price3 is used for the amount when its order type takes it and it is set. Otherwise,
		// price1 is used. Amount = price × priceFactor × qty, so 12.5 × 1 × 200 = 2500. It stays NaN
		// without a positive price and quantity.
		BigDecimal value = (usesPrice3() && price3 != null) ? price3 : price1;
		Instrument inst = instrument;
		double xr = (inst != null) ? inst.priceFactor : 1.0d;

		amount = Double.NaN;
		if (value != null && value.doubleValue() > 0 && qty > 0)
			amount = value.doubleValue() * xr * qty;

		// A NaN amount is passed to DisplayFormat unchanged. The TicketAmount format decides how
		// it reads.
		setLabel(widgets.lblValAmount, DisplayFormat.format(FormatType.TicketAmount, amount, Integer.MIN_VALUE));
	}

	/**
	 * Copies only committed values. Text still being typed in the selected input is left out,
	 * since only commitCurrentInput parses the buffers.
	 */
	public OrderInput getOrder() {
		OrderInput order = new OrderInput();
		order.valid = orderValid;
		order.price1 = price1;
		order.price2 = price2;
		order.price3 = price3;
		order.qty = qty;
		order.orderType = orderTypeCode;
		order.expiryDate = goodTillDate;
		order.goodTillEnabled = goodTillEnabled;

		return order;
	}

	/**
	 * A non-null order overwrites the order type only when it has one. An expiry date turns
	 * good-till on but its absence never turns it off, and a price 2 turns the toggle on. A null
	 * order clears the type and applies blank values with force.
	 */
	public final void loadOrder(OrderInput order) {
		if (order != null) {
			if (order.orderType != null)
				orderTypeCode = order.orderType;

			if (order.expiryDate != null) {
				goodTillEnabled = true;
				goodTillDate = order.expiryDate;
				updateGoodTillLabel();
				updateExpiryButton();
			}

			if (order.price2 != null) {
				price2Enabled = true;
				updatePrice2Button();
			}

			long qty = order.qty;
			// Long.MIN_VALUE marks an unset quantity, which becomes the market default of 0, or 1
			// for primary and secondary markets.
			if (qty == Long.MIN_VALUE)
				qty = (!isPrimaryMarket && !isSecondaryMarket) ? 0 : 1;

			// applyOrderValues takes its prices in the order price1, price3, price2. This call
			// matches that order.
			applyOrderValues(order.valid, order.price1, order.price3, order.price2, qty, false);
		} else {
			orderTypeCode = null;
			// force makes the blank prices and the zero quantity apply even when every rounded
			// price comes back null.
			applyOrderValues(true, AppUtil.toDecimal(Double.NaN), AppUtil.toDecimal(Double.NaN), AppUtil.toDecimal(Double.NaN), 0, true);
		}
	}

	/**
	 * Commits any text being typed first, so it is parsed before the new values replace it. Prices
	 * are rounded by the spread table and applied only with force or when at least one is
	 * non-null. Each is kept only if the order type uses it. A quantity below 0 is ignored unless
	 * force is set.
	 */
	public final void applyOrderValues(boolean valid, BigDecimal price1, BigDecimal price3, BigDecimal price2, long qty, boolean force) {
		orderValid = valid;

		switch (selectMode) {
			case 0:
			case 1:
			case 2:
			case 3: {
				commitCurrentInput();
				break;
			}
		}

		BigDecimal entryPrice1 = services.spreadTable.round(roundingKey, price1);
		BigDecimal entryPrice2 = services.spreadTable.round(roundingKey, price2);
		BigDecimal entryPrice3 = services.spreadTable.round(roundingKey, price3);

		boolean hasValue = !(entryPrice1 == null && entryPrice2 == null && entryPrice3 == null);

		if (force || hasValue) {
			this.price1 = !usesPrice1() ? null : entryPrice1;
			this.price2 = !usesPrice2() ? null : entryPrice2;
			this.price3 = !usesPrice3() ? null : entryPrice3;
		}

		if (force || (qty >= 0L))
			this.qty = qty;

		// Clears the required marks and redraws every caption and value, then re-resolves the
		// order type without rebuilding the list.
		refreshQty(true);
		updatePrice1Caption(true);
		updatePrice2Caption(true);
		updatePrice3Caption(true);

		updatePrice1Display(true);
		updatePrice2Display(true);
		updatePrice3Display(true);
		updateQtyDisplay(true);

		refreshPriceSelections(false);
	}

	/**
	 * Splits on "." and reformats only the integer part with AmountRAW, keeping the fraction as
	 * typed. Text whose integer part is empty or not positive comes back unchanged: ".5" and "0.5"
	 * stay as they are. Null gives "".
	 */
	public final String formatAmountText(String text) {
		String output = null;
		if (text != null) {
			String[] fields = text.split("\\.");
			if (fields != null) {
				output = text;
				BigDecimal value = null;
				if (fields.length > 1)
					value = parseAmount(String.format(Locale.US, "%s", fields[0]), false);
				else
					value = parseAmount(text, false);

				if (value != null && value.doubleValue() > 0) {
					if (fields.length > 1)
						output = String.format(Locale.US, "%s.%s", DisplayFormat.format(FormatType.AmountRAW, Double.valueOf(value.doubleValue()), Integer.MIN_VALUE), fields[1]);
					else
						output = DisplayFormat.format(FormatType.AmountRAW, value.doubleValue(), Integer.MIN_VALUE);
				}
			}
		}
		return (output != null) ? output : "";
	}

	/**
	 * Commas are removed before parsing, so "1,234.5" becomes 1234.5. Null or empty text gives
	 * null. Other text that is not a number makes the BigDecimal constructor throw
	 * NumberFormatException. When rounding is true the value is snapped by the spread table.
	 */
	public final BigDecimal parseAmount(String text, boolean rounding) {
		BigDecimal value = null;
		if (!StringUtils.isEmpty(text)) {
			text = text.replaceAll(",", "");
			value = new BigDecimal(text);
		}

		value = (value != null && rounding) ? services.spreadTable.round(roundingKey, value) : value;
		return value;
	}

	/**
	 * Without buying power, a placeholder with maxQty Long.MIN_VALUE and NaN values is used, so
	 * the max quantity label reads "--".
	 */
	public final void refreshBuyingPower() {
		BuyingPower bp = buyingPower;
		if (bp == null) {
			bp = new BuyingPower(0);
			bp.maxQty = Long.MIN_VALUE;
			bp.cashValue = Double.NaN;
			bp.marginValue = Double.NaN;
			bp.creditValue = Double.NaN;
			bp.holdValue = Double.NaN;
			bp.currency = "";
			bp.remark = "";
			bp.netValue = Double.NaN;
		}

		synchronized (quoteFields) {
			for (QuoteField field : quoteFields)
				updateMaxQty(field, bp);
		}
	}

	/**
	 * Only the field whose ordinal is 841 writes the label. A maxQty of Long.MIN_VALUE shows "--".
	 * Any other value is formatted as a quantity followed by the quantity label.
	 */
	public final void updateMaxQty(QuoteField field, BuyingPower bp) {
		if (bp != null && !field.equals(QuoteField.None) && field.ordinal() == 841) {
			long value = bp.maxQty;
			String text = "--";
			if (value != Long.MIN_VALUE)
				text = String.format(Locale.US, "%s %s", DisplayFormat.format(FormatType.FormatQty, Long.valueOf(value), Integer.MIN_VALUE), AppUtil.getString(LabelId.LBL_QTY_S));

			setLabel(widgets.lblValMaxQty, text);
		}
	}

	/**
	 * Rebuilds the dates under the list's lock from the market config of the instrument's
	 * exchange, or of ExchangeType.None without an instrument. With no dates, good-till is turned
	 * off and the row hidden, except that primary and secondary markets always show it.
	 */
	public final void refreshExpiryDates() {
		synchronized (expiryDates) {
			if (expiryDates.size() > 0)
				expiryDates.clear();

			Instrument inst = instrument;
			ExchangeType exchange = (inst != null) ? AppUtil.toExchangeType(inst.exchangeCode) : ExchangeType.None;
			MarketConfig marketConfig = appData.getMarketConfig(exchange, false);

			if (marketConfig != null && !StringUtils.isEmpty(orderTypeCode) && marketConfig.gtdOrderTypes.contains(orderTypeCode)) {
				expiryDates.add(UiHelper.today());
				if (marketConfig.expiryDates.size() > 0)
					expiryDates.addAll(marketConfig.expiryDates);
			}

			if (expiryDates.size() == 0)
				goodTillEnabled = false;

			expiryHidden = (isPrimaryMarket || isSecondaryMarket) ? false : (expiryDates.size() == 0);

			Date expiryDate = null;
			if (goodTillEnabled) {
				// Date.contains uses equals, which compares exact milliseconds. The current date
				// is kept only if it matches a listed entry exactly; otherwise the first entry,
				// today, is used.
				if (goodTillDate != null && expiryDates.contains(goodTillDate))
					expiryDate = goodTillDate;
				else if (expiryDates.size() > 0)
					expiryDate = expiryDates.get(0);
			}

			// With good-till off this sets the date to null.
			goodTillDate = expiryDate;
		}
	}

	/**
	 * With refresh, rebuilds the codes. A futures exchange gets only "012". Primary and secondary
	 * markets use the config named by their filter. Other markets use the exchange config's order
	 * types, and an empty result falls back to "04". The current code is then resolved against the
	 * list either way.
	 */
	public final void refreshPriceSelections(boolean refresh) {
		if (refresh) {
			synchronized (priceSelections) {
				if (priceSelections.size() > 0)
					priceSelections.clear();

				Instrument inst = instrument;
				ExchangeType exchange = (inst != null) ? AppUtil.toExchangeType(inst.exchangeCode) : ExchangeType.None;
				MarketConfig marketConfig = appData.getMarketConfig(exchange, false);

				if (inst != null && AppUtil.isFuturesExchange(inst.exchangeCode))
					priceSelections.add("012");
				else if (isPrimaryMarket || isSecondaryMarket) {
					String filter = isSecondaryMarket ? "SI_G2SOF" : "SI_G2FF";
					MarketConfig filterConfig = appData.getConfig(filter);
					if (filterConfig != null && filterConfig.orderTypes.size() > 0)
						priceSelections.addAll(filterConfig.orderTypes);
				} else if (marketConfig != null && marketConfig.orderTypes.size() > 0)
					priceSelections.addAll(marketConfig.orderTypes);

				if (priceSelections.size() == 0)
					priceSelections.add("04");
			}

			ArrayList<String> display = new ArrayList<String>();
			for (String code : priceSelections) {
				String text;

				if (isPrimaryMarket || isSecondaryMarket)
					text = DisplayFormat.orderTypeText(code);
				else
					text = appData.getOrderTypeName(session.language, code);

				// A code with no display name falls back to the LBL_OT_LO label, so the strip
				// never shows an empty entry.
				if (StringUtils.isEmpty(text))
					text = AppUtil.getString(LabelId.LBL_OT_LO);

				display.add(text);
			}

			if (widgets.viewSelect != null)
				widgets.viewSelect.setSelections(display);

			// Posts refresh task 2 half a second later, after the new selections are set.
			postDelayed(new TicketRefreshTask(this, 2), 500);
		}

		// Keeps the current code if it is still listed. Otherwise it tries the app default if
		// listed, then the first entry.
		String currentCode = orderTypeCode;
		if (currentCode != null && !priceSelections.contains(currentCode))
			currentCode = null;

		if (currentCode == null && appData.defaultOrderType != null && priceSelections.contains(appData.defaultOrderType))
			currentCode = appData.defaultOrderType;

		if (currentCode == null && priceSelections.size() > 0)
			currentCode = priceSelections.get(0);

		// A rebuild always reapplies the code. Otherwise selectPrice runs only with an instrument
		// and when the resolved code is a different reference from orderTypeCode, which holds
		// whenever it was replaced above.
		if (refresh || (instrument != null && currentCode != orderTypeCode))
			selectPrice(currentCode, true);
	}

	/**
	 * Works out widths and margins in pixels from dp values that depend on the layout. Codes "203"
	 * and "206" ask for the fixed price layout only outside mx. The actual layout is posted to the
	 * UI thread as a TicketLayoutTask.
	 */
	public final void layoutButtons() {
		boolean price2Visible = usesPrice2();
		boolean price3Visible = usesPrice3();

		int fixedWidth = AppUtil.dimensions.toPixels(45);
		int secondaryWidth = AppUtil.dimensions.toPixels(BaseView.mxLayout ? 50 : 45);
		int p2Width = AppUtil.dimensions.toPixels(BaseView.mxLayout ? 40 : 45);
		int bottomMargin = AppUtil.dimensions.toPixels(20);
		int spacing = AppUtil.dimensions.toPixels(10);

		String orderType = getOrderType();
		boolean hasExtra = (orderType.equals("203") || orderType.equals("206"));
		boolean fixedPrice = (!BaseView.mxLayout && hasExtra);

		AppUtil.runOnUi(new TicketLayoutTask(this, spacing, p2Width, fixedPrice, fixedWidth, price2Visible, price3Visible, bottomMargin, secondaryWidth, this));
	}

	/**
	 * Popup values go in with enter false, so the pad closes and focus clears after the value is
	 * committed. In mode 4 the value is dropped.
	 */
	@Override
	public final void onPopupPick(View parent, String value) {
		applyInput(value, false);
	}

	@Override
	public final void onPopupSelect(View parent, String value) {
		applyInput(value, false);
	}

	/**
	 * Redraws every value, the amount and the good-till label from the current state.
	 */
	@Override
	public final void onRefresh() {
		updatePrice1Display(true);
		updatePrice2Display(true);
		updatePrice3Display(true);
		updateQtyDisplay(true);
		updateAmount();
		updateGoodTillLabel();
	}

	/**
	 * Redraws the captions and quantity caption with required marks cleared and posts the 3dp
	 * highlight border style. It then reseeds the selected buffer from its committed value, so
	 * typing starts from the stored number. Mode 4 changes no buffer.
	 */
	public final void syncModeText() {
		int borderColor = ParseUtil.parseColor("#FFFF9500", 0);
		int borderWidth = AppUtil.dimensions.toPixels(3);

		updatePrice1Caption(true);
		updatePrice2Caption(true);
		updatePrice3Caption(true);
		refreshQty(true);

		AppUtil.runOnUi(new TicketStyleTask(this, borderWidth, borderColor, 2));

		switch (selectMode) {
			case 0: {
				price1Text = formatPrice(price1);
				break;
			}
			case 1: {
				price2Text = formatPrice(price2);
				break;
			}
			case 2: {
				price3Text = formatPrice(price3);
				break;
			}
			case 3: {
				qtyText = formatQty(qty);
				break;
			}
		}
	}

	/**
	 * Instrument changes go to onFieldUpdate. From AppData only IsOrderT1 is handled, which
	 * restyles the expiry button. onAttachedToWindow registers for that field.
	 */
	@Override
	public final void onFieldChanged(DataSource source, QuoteField field) {
		if (source instanceof Instrument)
			onFieldUpdate(field, (Instrument)source);
		else if (source instanceof AppData) {
			switch (field) {
				case IsOrderT1: {
					updateExpiryButton();
					break;
				}
			}
		}
	}

	/**
	 * The parameter shadows the field of the same name, so every case reads the instrument passed
	 * in. Ordinal 190 looks up the contract multiplier, 394 sets the currency, 225 and 393 set the
	 * rounding key, and 395 sets the lot step.
	 */
	public final void onFieldUpdate(QuoteField field, Instrument instrument) {
		if (instrument != null && !field.equals(QuoteField.None)) {
			// fields are matched by their ordinal
			switch (field.ordinal()) {
				case 190: {
					String exchangeCode = instrument.exchangeCode;

					ContractInfo data = null;
					// Contracts are looked up by exchange code, in the primary map for primary
					// markets and the secondary map for secondary ones. Other markets get no
					// contract and an empty multiplier label.
					if (isPrimaryMarket) {
						if (appData.primaryContracts.containsKey(exchangeCode))
							data = appData.primaryContracts.get(exchangeCode);
					} else if (isSecondaryMarket && appData.secondaryContracts.containsKey(exchangeCode))
						data = appData.secondaryContracts.get(exchangeCode);

					String text = "";
					hasPriceLookup = ((data != null) && (!Double.isNaN(data.multiplier.doubleValue())) && (data.multiplier > 0.0));
					if (hasPriceLookup)
						text = DisplayFormat.format(FormatType.TicketPrice, data.multiplier, Integer.MIN_VALUE);

					setLabel(widgets.lblValMultiplier, text);
					layoutButtons();
					break;
				}
				case 394: {
					String currency = (!StringUtils.isEmpty(instrument.currency)) ? instrument.currency : "-";
					setLabel(widgets.lblValCurrency, currency);
					break;
				}
				case 225:
				case 393: {
					String filter = instrument.spreadCode;
					// A non-empty spreadCode wins. Otherwise spreadId is used as decimal text, so
					// 7 gives "7". With neither, the previous key stays.
					if (!StringUtils.isEmpty(filter)) {
						roundingKey = filter;
					} else {
						int code = instrument.spreadId;
						if (code != Integer.MIN_VALUE)
							roundingKey = String.format(Locale.US, "%d", code);
					}

					// Committed prices are re-rounded under the new key. Price 2 becomes null
					// while its toggle is off.
					price1 = services.spreadTable.round(roundingKey, price1);
					price2 = price2Enabled ? services.spreadTable.round(roundingKey, price2) : null;
					price3 = services.spreadTable.round(roundingKey, price3);

					updatePrice1Display(true);
					updatePrice2Display(true);
					updatePrice3Display(true);
					break;
				}
				case 395: {
					long qtyStep = instrument.lotSize;
					this.qtyStep = (qtyStep > 0) ? qtyStep : 1L;
					updateQtyDisplay(true);
					break;
				}
			}
		}
	}

	/**
	 * In the mx layout captions use the main text colour. Buy, sell and step buttons get their _N,
	 * _H and _D colours for states 1, 2 and 3. In mx the step buttons also get 2dp borders and the
	 * input buttons the edit background. It ends by restyling the expiry button.
	 */
	public final void applyTheme(ThemeType theme) {
		int headerTextColor = AppUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL_SUB);
		int textColor = AppUtil.getColor(ThemeColor.FGCOLOR_TEXT_VAL);

		if (BaseView.mxLayout)
			headerTextColor = textColor;

		setBackgroundColor(AppUtil.getColor(ThemeColor.BGCOLOR_APPLICATION));

		if (widgets.lblCapMultiplier != null)
			widgets.lblCapMultiplier.setTextColor(headerTextColor);

		if (widgets.lblValMultiplier != null)
			widgets.lblValMultiplier.setTextColor(headerTextColor);

		if (widgets.lblCapMaxQty != null)
			widgets.lblCapMaxQty.setTextColor(headerTextColor);

		if (widgets.lblValMaxQty != null)
			widgets.lblValMaxQty.setTextColor(headerTextColor);

		if (widgets.imgSep != null)
			widgets.imgSep.setImageResource(AppUtil.getImageId(ThemeColor.IMG_BG_SEP_HEAD));

		if (widgets.lblCapAmount != null)
			widgets.lblCapAmount.setTextColor(textColor);

		if (widgets.lblValAmount != null)
			widgets.lblValAmount.setTextColor(textColor);

		if (widgets.lblValCurrency != null)
			widgets.lblValCurrency.setTextColor(textColor);

		if (widgets.lblValSpecialPrice1 != null)
			widgets.lblValSpecialPrice1.setTextColor(textColor);

		if (widgets.lblValPrice1 != null)
			widgets.lblValPrice1.setTextColor(textColor);

		if (widgets.lblValPrice2 != null)
			widgets.lblValPrice2.setTextColor(textColor);

		if (widgets.lblValPrice3 != null)
			widgets.lblValPrice3.setTextColor(textColor);

		if (widgets.lblValQty != null)
			widgets.lblValQty.setTextColor(textColor);

		if (widgets.lblCapPrice1 != null)
			widgets.lblCapPrice1.setTextColor(headerTextColor);

		if (widgets.lblCapPrice2 != null)
			widgets.lblCapPrice2.setTextColor(headerTextColor);

		if (widgets.lblCapPrice3 != null)
			widgets.lblCapPrice3.setTextColor(headerTextColor);

		if (widgets.lblCapQty != null)
			widgets.lblCapQty.setTextColor(headerTextColor);

		if (widgets.btnBuy != null) {
			UiHelper.setStateColor(widgets.btnBuy, AppUtil.getColor(ThemeColor.BGCOLOR_BID_N), 1);
			UiHelper.setStateColor(widgets.btnBuy, AppUtil.getColor(ThemeColor.BGCOLOR_BID_H), 2);
			UiHelper.setStateColor(widgets.btnBuy, AppUtil.getColor(ThemeColor.BGCOLOR_BID_D), 3);
		}

		if (widgets.btnSell != null) {
			UiHelper.setStateColor(widgets.btnSell, AppUtil.getColor(ThemeColor.BGCOLOR_ASK_N), 1);
			UiHelper.setStateColor(widgets.btnSell, AppUtil.getColor(ThemeColor.BGCOLOR_ASK_H), 2);
			UiHelper.setStateColor(widgets.btnSell, AppUtil.getColor(ThemeColor.BGCOLOR_ASK_D), 3);
		}

		int normalColor = AppUtil.getColor(ThemeColor.BGCOLOR_ADJUST_N);
		int highlightColor = AppUtil.getColor(ThemeColor.BGCOLOR_ADJUST_H);
		int disableColor = AppUtil.getColor(ThemeColor.BGCOLOR_ADJUST_D);

		if (widgets.btnQtyUp != null) {
			UiHelper.setStateColor(widgets.btnQtyUp, normalColor, 1);
			UiHelper.setStateColor(widgets.btnQtyUp, highlightColor, 2);
			UiHelper.setStateColor(widgets.btnQtyUp, disableColor, 3);
		}

		if (widgets.btnQtyDown != null) {
			UiHelper.setStateColor(widgets.btnQtyDown, normalColor, 1);
			UiHelper.setStateColor(widgets.btnQtyDown, highlightColor, 2);
			UiHelper.setStateColor(widgets.btnQtyDown, disableColor, 3);
		}

		if (widgets.btnPriceUp1 != null) {
			UiHelper.setStateColor(widgets.btnPriceUp1, normalColor, 1);
			UiHelper.setStateColor(widgets.btnPriceUp1, highlightColor, 2);
			UiHelper.setStateColor(widgets.btnPriceUp1, disableColor, 3);
		}

		if (widgets.btnPriceUp2 != null) {
			UiHelper.setStateColor(widgets.btnPriceUp2, normalColor, 1);
			UiHelper.setStateColor(widgets.btnPriceUp2, highlightColor, 2);
			UiHelper.setStateColor(widgets.btnPriceUp2, disableColor, 3);
		}

		if (widgets.btnPriceUp3 != null) {
			UiHelper.setStateColor(widgets.btnPriceUp3, normalColor, 1);
			UiHelper.setStateColor(widgets.btnPriceUp3, highlightColor, 2);
			UiHelper.setStateColor(widgets.btnPriceUp3, disableColor, 3);
		}

		if (widgets.btnPriceDown1 != null) {
			UiHelper.setStateColor(widgets.btnPriceDown1, normalColor, 1);
			UiHelper.setStateColor(widgets.btnPriceDown1, highlightColor, 2);
			UiHelper.setStateColor(widgets.btnPriceDown1, disableColor, 3);
		}

		if (widgets.btnPriceDown2 != null) {
			UiHelper.setStateColor(widgets.btnPriceDown2, normalColor, 1);
			UiHelper.setStateColor(widgets.btnPriceDown2, highlightColor, 2);
			UiHelper.setStateColor(widgets.btnPriceDown2, disableColor, 3);
		}

		if (widgets.btnPriceDown3 != null) {
			UiHelper.setStateColor(widgets.btnPriceDown3, normalColor, 1);
			UiHelper.setStateColor(widgets.btnPriceDown3, highlightColor, 2);
			UiHelper.setStateColor(widgets.btnPriceDown3, disableColor, 3);
		}

		// their words take the theme's colour in either layout: the theme they were made in may be another
		int adjustTextColor = AppUtil.getColor(ThemeColor.FGCOLOR_ADJUST_N);
		for (Button adjust : new Button[] {widgets.btnPriceUp1, widgets.btnPriceUp2, widgets.btnPriceUp3, widgets.btnPriceDown1,
				widgets.btnPriceDown2, widgets.btnPriceDown3, widgets.btnQtyUp, widgets.btnQtyDown}) {
			if (adjust != null)
				adjust.setTextColor(adjustTextColor);
		}

		if (BaseView.mxLayout) {
			int borderWidth = AppUtil.dimensions.toPixels(2);
			if (widgets.btnPriceUp1 != null) {
				widgets.btnPriceUp1.setTextColor(adjustTextColor);
				UiHelper.setBorder(widgets.btnPriceUp1, borderWidth, adjustTextColor);
			}

			if (widgets.btnPriceUp2 != null) {
				widgets.btnPriceUp2.setTextColor(adjustTextColor);
				UiHelper.setBorder(widgets.btnPriceUp2, borderWidth, adjustTextColor);
			}

			if (widgets.btnPriceUp3 != null) {
				widgets.btnPriceUp3.setTextColor(adjustTextColor);
				UiHelper.setBorder(widgets.btnPriceUp3, borderWidth, adjustTextColor);
			}

			if (widgets.btnPriceDown1 != null) {
				widgets.btnPriceDown1.setTextColor(adjustTextColor);
				UiHelper.setBorder(widgets.btnPriceDown1, borderWidth, adjustTextColor);
			}

			if (widgets.btnPriceDown2 != null) {
				widgets.btnPriceDown2.setTextColor(adjustTextColor);
				UiHelper.setBorder(widgets.btnPriceDown2, borderWidth, adjustTextColor);
			}

			if (widgets.btnPriceDown3 != null) {
				widgets.btnPriceDown3.setTextColor(adjustTextColor);
				UiHelper.setBorder(widgets.btnPriceDown3, borderWidth, adjustTextColor);
			}

			if (widgets.btnQtyUp != null) {
				widgets.btnQtyUp.setTextColor(adjustTextColor);
				UiHelper.setBorder(widgets.btnQtyUp, borderWidth, adjustTextColor);
			}

			if (widgets.btnQtyDown != null) {
				widgets.btnQtyDown.setTextColor(adjustTextColor);
				UiHelper.setBorder(widgets.btnQtyDown, borderWidth, adjustTextColor);
			}

			int editColor = AppUtil.getColor(ThemeColor.BGCOLOR_EDIT_DEF);
			UiHelper.setStateColor(widgets.btnPrice1, editColor, 1);
			UiHelper.setStateColor(widgets.btnPrice2, editColor, 1);
			UiHelper.setStateColor(widgets.btnPrice3, editColor, 1);
			UiHelper.setStateColor(widgets.btnQty, editColor, 1);
		}

		int separatorColor = AppUtil.getColor(ThemeColor.BDCOLOR_SEP_DEF);
		if (widgets.viewSep != null)
			widgets.viewSep.setBackgroundColor(separatorColor);

		if (widgets.viewSepH1 != null)
			widgets.viewSepH1.setBackgroundColor(separatorColor);

		if (widgets.viewSepH2 != null)
			widgets.viewSepH2.setBackgroundColor(separatorColor);

		if (widgets.viewSepH3 != null)
			widgets.viewSepH3.setBackgroundColor(separatorColor);

		if (widgets.viewSepH4 != null)
			widgets.viewSepH4.setBackgroundColor(separatorColor);

		if (widgets.viewSepH5 != null)
			widgets.viewSepH5.setBackgroundColor(separatorColor);

		if (widgets.viewSepH6 != null)
			widgets.viewSepH6.setBackgroundColor(separatorColor);

		if (widgets.viewSepH7 != null)
			widgets.viewSepH7.setBackgroundColor(separatorColor);

		if (widgets.viewSepH8 != null)
			widgets.viewSepH8.setBackgroundColor(separatorColor);

		if (numPadView != null) {
			numPadView.applyTheme(theme);
			numPadView.refreshStyle();
		}

		if (widgets.imgDownArrow != null)
			widgets.imgDownArrow.setImageResource(DrawableIds.ic_arrow_down_n);

		if (widgets.lblCapGTD != null) {
			widgets.lblCapGTD.setTextColor(headerTextColor);
		}

		if (widgets.lblValGTD != null)
			widgets.lblValGTD.setTextColor(headerTextColor);

		if (widgets.viewSelect != null)
			widgets.viewSelect.applyTheme();

		if (widgets.lblOrderT1 != null) {
			widgets.lblOrderT1.setTextColor(textColor);
		}

		if (widgets.selectionList != null)
			widgets.selectionList.applyTheme(theme);

		if (widgets.gtdView != null)
			widgets.gtdView.setBackgroundResource(DrawableIds.bd_round_gray);

		updateExpiryButton();
	}

	/**
	 * The flag is passed on as markRequired's valid argument, so false paints the input red with
	 * the required label. Most callers pass true to clear the mark, and submitOrder passes its
	 * check results.
	 */
	public final void updatePrice1Caption(boolean enabled) {
		String orderType = getOrderType();
		String text = DisplayFormat.price1Caption(orderType);

		setLabel(widgets.lblCapPrice1, text);
		markRequired(widgets.btnPrice1, enabled);
	}

	/**
	 * Caption for price 2, asked for with PriceKind.None. The flag works as in
	 * updatePrice1Caption.
	 */
	public final void updatePrice2Caption(boolean enabled) {
		String orderType = getOrderType();
		String text = DisplayFormat.price2Caption(orderType, PriceKind.None);

		setLabel(widgets.lblCapPrice2, text);
		markRequired(widgets.btnPrice2, enabled);
	}

	public final void updatePrice3Caption(boolean enabled) {
		String orderType = getOrderType();
		String text = DisplayFormat.price3Caption(orderType);

		setLabel(widgets.lblCapPrice3, text);
		markRequired(widgets.btnPrice3, enabled);
	}

	/**
	 * Null or non-positive prices give "", so a zero price seeds an empty buffer.
	 */
	public static String formatPrice(BigDecimal value) {
		String text = (value != null && value.doubleValue() > 0.0d) ? DisplayFormat.format(FormatType.TicketPrice, value.doubleValue(), Integer.MIN_VALUE) : null;
		return (text != null) ? text : "";
	}

	/**
	 * Plain digits in Locale.US, so 1500 gives "1500". Zero or negative gives "".
	 */
	public static String formatQty(long qty) {
		return (qty > 0) ? String.format(Locale.US, "%d", qty) : "";
	}

	/**
	 * The account is always updated. A different instrument moves the observer from the old one to
	 * the new, and loadExchangeFields runs first so the current list is registered. Passing null
	 * removes the observer. The refreshPriceSelections that follows then calls selectPrice, which
	 * disables the price controls.
	 */
	public final void setInstrument(Instrument instrument, String accountNo) {
		this.accountNo = accountNo;

		Instrument currentInstrument = this.instrument;
		if (currentInstrument != instrument) {
			if (currentInstrument != null) {
				currentInstrument.removeObserver(this);
				this.instrument = null;
			}

			if (instrument != null) {
				this.instrument = instrument;

				loadExchangeFields();
				qtyEnabled = true;
				AppUtil.runOnUi(new TicketRefreshTask(this, defaultZero));
				setControlsEnabled(true);
				this.instrument.addObserver(this, exchangeFields);
			}
		}

		refreshPriceSelections(true);
		refreshExpiryDates();

		updateGoodTillLabel();
		updateExpiryButton();

		refreshAllFields();
	}

	/**
	 * Does nothing without an instrument. Each used price must be positive, price 2 only while its
	 * toggle is on, and the quantity must be above 0. Every input's required mark is updated
	 * either way, so all failing inputs turn red together.
	 */
	public final void submitOrder(boolean buy) {
		if (instrument == null)
			return;

		boolean price1Used = usesPrice1();
		boolean price3Used = usesPrice3();
		boolean price2Used = usesPrice2();

		boolean price1Ok = !price1Used || (price1 != null && price1.doubleValue() > 0.0d);
		boolean price2Ok = !(price2Used && price2Enabled) || (price2 != null && price2.doubleValue() > 0.0d);
		boolean price3Ok = !price3Used || (price3 != null && price3.doubleValue() > 0.0d);
		boolean qtyOk = qty > 0L;

		updatePrice1Caption(price1Ok);
		updatePrice2Caption(price2Ok);
		updatePrice3Caption(price3Ok);
		refreshQty(qtyOk);

		if (price1Ok && price2Ok && price3Ok && qtyOk) {
			// An unset date with good-till on sends good-till-cancel. A set date sends an expiry.
			boolean hasExpiry = !UiHelper.isUnsetDate(goodTillDate);
			boolean goodTillCancel = !hasExpiry && goodTillEnabled;
			MarketConfig tradeConfig = appData.getConfig("SI_G2Trade");

			OrderRequest request = new OrderRequest(accountNo);
			request.userId = session.userId;
			Instrument inst = instrument;
			request.exchangeType = (inst != null) ? inst.exchangeType : ExchangeType.None;
			request.stockCode = (inst != null) ? inst.stockCode : "";
			request.marketId = (inst != null) ? inst.marketId : (short)0;
			request.orderType = orderTypeCode;
			request.currency = (inst != null) ? inst.currency : "";
			request.buy = buy;
			request.expiryDate = goodTillDate;
			request.hasExpiry = hasExpiry;
			request.goodTillCancel = goodTillCancel;
			if (tradeConfig != null)
				request.routeCode = tradeConfig.routeCode;

			// Without price 1, an order type using price 3 sends the nominal price when it is not
			// NaN. Otherwise no price is sent.
			request.price = price1Used ? price1 : (price3Used && !Double.isNaN(inst.nominalPrice)) ? AppUtil.toDecimal(instrument.nominalPrice) : null;
			request.secondPrice = price2Used ? price2 : null;

			// For a type using prices 1 and 2 but not 3, the request carries price1, price2 and
			// price1 again as the third price. With price 3 in use, price3 is sent.
			BigDecimal thirdPrice = null;
			if (price3Used)
				thirdPrice = price3;
			else if (price2Used)
				thirdPrice = price1;

			request.thirdPrice = thirdPrice;
			request.qty = qty;

			TicketListener current = listener;
			if (current != null)
				((TicketController)current).onOrderRequest(request);
		}
	}

	/**
	 * Rebuilds the seven observed instrument fields under the list's lock.
	 */
	public final void loadExchangeFields() {
		synchronized (exchangeFields) {
			if (exchangeFields.size() > 0)
				exchangeFields.clear();

			exchangeFields.add(QuoteField.Exchange);
			exchangeFields.add(QuoteField.TradeExchange);
			exchangeFields.add(QuoteField.SpreadCode);
			exchangeFields.add(QuoteField.TradeLotSize);
			exchangeFields.add(QuoteField.TradeSpreadCode);
			exchangeFields.add(QuoteField.TradeCurrency);
			exchangeFields.add(QuoteField.Symbol);
		}
	}

	/**
	 * Chooses the enabled or disabled images from price2Enabled and posts them as style task 1.
	 */
	public final void updatePrice2Button() {
		int backgroundN = AppUtil.getImageId(price2Enabled ? ThemeColor.IMG_BTN_CLICK_ENABLE_N : ThemeColor.IMG_BTN_CLICK_DISABLE_N);
		int backgroundH = AppUtil.getImageId(price2Enabled ? ThemeColor.IMG_BTN_CLICK_ENABLE_H : ThemeColor.IMG_BTN_CLICK_DISABLE_H);

		AppUtil.runOnUi(new TicketStyleTask(this, backgroundN, backgroundH, 1));
	}

	/**
	 * Regular markets reflect goodTillEnabled. Primary and secondary markets reflect
	 * appData.orderT1Enabled. The images are posted as style task 0.
	 */
	public final void updateExpiryButton() {
		boolean enabled = (!isPrimaryMarket && !isSecondaryMarket) ? goodTillEnabled : appData.orderT1Enabled;

		int backgroundN = AppUtil.getImageId(enabled ? ThemeColor.IMG_BTN_CLICK_ENABLE_N : ThemeColor.IMG_BTN_CLICK_DISABLE_N);
		int backgroundH = AppUtil.getImageId(enabled ? ThemeColor.IMG_BTN_CLICK_ENABLE_H : ThemeColor.IMG_BTN_CLICK_DISABLE_H);

		AppUtil.runOnUi(new TicketStyleTask(this, backgroundN, backgroundH, 0));
	}

	/**
	 * Shows the formatted date, the good-till-cancel label when good-till is on without a date, or
	 * nothing when it is off. Primary and secondary markets always show the today label. Row
	 * visibility follows expiryHidden.
	 */
	public final void updateGoodTillLabel() {
		String text = "";

		if (goodTillEnabled) {
			if (!UiHelper.isUnsetDate(goodTillDate))
				text = DisplayFormat.formatDate(FormatType.Date, goodTillDate);
			else
				text = AppUtil.getString(LabelId.LBL_GOOD_TILL_CANCEL);
		}

		text = (isPrimaryMarket || isSecondaryMarket) ? AppUtil.getString(LabelId.LBL_TODAY) : text;
		setLabel(widgets.lblValGTD, text);

		int visibility = (expiryHidden) ? View.GONE : View.VISIBLE;
		AppUtil.runOnUi(new VisibilityTask(visibility, 11, this));
	}

	/**
	 * Each price's pad flag needs the controls enabled and the order type to use that price. Price
	 * 2 also needs its toggle.
	 */
	public final void setControlsEnabled(boolean enabled) {
		controlsEnabled = enabled;

		boolean price1PadEnabled = controlsEnabled && usesPrice1();
		boolean price2PadEnabled = controlsEnabled && price2Enabled && usesPrice2();
		boolean price3PadEnabled = controlsEnabled && usesPrice3();

		AppUtil.runOnUi(new TicketEnableTask(this, price1PadEnabled, price2PadEnabled, price3PadEnabled, 0));
	}

	/**
	 * The caption depends on the market kind, and false marks the quantity as required.
	 */
	public final void refreshQty(boolean gotQty) {
		String title = !isPrimaryMarket && !isSecondaryMarket ? AppUtil.getString(LabelId.LBL_QTY) : AppUtil.getString(LabelId.LBL_NUM_OF_CONTRACT);
		setLabel(widgets.lblCapQty, title);
		markRequired(widgets.btnQty, gotQty);
	}

	/**
	 * Passing null clears the stored value but leaves the max quantity label unchanged, because
	 * refreshBuyingPower runs only for a non-null value.
	 */
	public void setBP(BuyingPower bp) {
		if (buyingPower != null)
			buyingPower = null;

		if (bp != null) {
			buyingPower = bp;
			refreshBuyingPower();
		}
	}

	public final void dismissPopup() {
		if (widgets.popupDialog != null && widgets.popupDialog.isShowing())
			widgets.popupDialog.dismiss();
	}

	/**
	 * Redraws from the current state and registers for IsOrderT1. onDetachedFromWindow removes
	 * that registration again.
	 */
	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		refreshPriceSelections(false);
		onRefresh();
		refreshBuyingPower();
		updateExpiryButton();

		updatePrice2Button();
		appData.addObserver(this, QuoteField.IsOrderT1);

		layoutButtons();
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		appData.removeObserver(this, QuoteField.IsOrderT1);
		dismissPopup();
	}

	@Override
	public final void finalize() throws Throwable {
		super.finalize();

		// Clears the list's and the pad's delegates so neither points back to this view any
		// longer.
		if (widgets.selectionList != null) {
			widgets.selectionList.delegate = null;
			widgets.selectionList = null;
		}

		if (widgets.popupDialog != null)
			widgets.popupDialog = null;

		if (numPadView != null) {
			numPadView.delegate = null;
			numPadView = null;
		}
	}

	/**
	 * An empty code is ignored. Without always, picking the current code does nothing. Prices the
	 * new type does not use are set to null before the fields are replayed, the buffers reseeded
	 * and the expiry state rebuilt.
	 */
	public final void selectPrice(String code, boolean always) {
		if (StringUtils.isEmpty(code))
			return;

		if (always || (orderTypeCode == null) || (!code.equals(orderTypeCode))) {
			orderTypeCode = code;

			if (!usesPrice1())
				price1 = null;
			if (!usesPrice2())
				price2 = null;
			if (!usesPrice3())
				price3 = null;

			refreshAllFields();

			syncModeText();
			refreshExpiryDates();
			updateGoodTillLabel();
			updateExpiryButton();

			String orderType = getOrderType();
			// The local price2Enabled shadows the field and only feeds the enable task. "203" and
			// "206" hide price 1 and disable price 2, and "204" disables price 3.
			boolean price1Hidden = orderType.equals("203") || orderType.equals("206");
			boolean price2Enabled = !orderType.equals("203") && !orderType.equals("206");
			boolean price3Enabled = !orderType.equals("204");

			// When price 1 stays visible, the price 2 toggle is turned back on and the pad flags
			// are worked out again with it.
			if (!price1Hidden) {
				this.price2Enabled = true;
				setControlsEnabled(controlsEnabled);
				updatePrice2Display(false);
				updatePrice2Caption(true);
				updatePrice2Button();
			}

			AppUtil.runOnUi(new TicketEnableTask(this, price1Hidden, price2Enabled, price3Enabled, 1));
			layoutButtons();
			setControlsEnabled(instrument != null);
			qtyEnabled = true;
			AppUtil.runOnUi(new TicketRefreshTask(this, defaultZero));

			// current=false makes the labels show committed values, not buffers.
			updatePrice1Display(false);
			updatePrice2Display(false);
			updatePrice3Display(false);
			updateQtyDisplay(false);

			refreshQty(true);

			updatePrice1Caption(true);
			updatePrice2Caption(true);
			updatePrice3Caption(true);

			AppUtil.runOnUi(new TicketRefreshTask(this, 1));
		}
	}

	/**
	 * In mode 0, market-price order types store 0 and leave the buffer empty. Otherwise the text
	 * is parsed and rounded. The quantity parses with default 0 and is snapped down to a lot
	 * multiple only when at least one lot: with qtyStep 100, "250" gives 200 and "50" stays 50.
	 */
	public final void commitCurrentInput() {
		switch (selectMode) {
			case 0: {
				price1 = AppUtil.isMarketPrice(getOrderType()) ? AppUtil.toDecimal(0.0d) : parseAmount(price1Text, true);
				price1Text = AppUtil.isMarketPrice(getOrderType()) ? "" : formatPrice(price1);
				updatePrice1Display(false);
				break;
			}
			case 1: {
				price2 = parseAmount(price2Text, true);
				price2Text = formatPrice(price2);
				updatePrice2Display(false);
				break;
			}
			case 2: {
				price3 = parseAmount(price3Text, true);
				price3Text = formatPrice(price3);
				updatePrice3Display(false);
				break;
			}
			case 3: {
				long newQty = ParseUtil.parseLong(0L, qtyText, false);
				long multiple = newQty / qtyStep;
				if (newQty >= qtyStep)
					newQty = multiple * qtyStep;

				qty = newQty;
				qtyText = formatQty(qty);
				updateQtyDisplay(false);
				break;
			}
		}
	}

	/**
	 * Text sizes come from the dimension resources. Value and step text use the larger sizes, and
	 * the small summary labels shrink further in the mx layout. The amount container is set to a
	 * scaled height of 50.
	 */
	public final void applyFontSizes(float contentScale) {
		float fs9p = AppUtil.getDimension(DimenIds.fontsize_x_small);
		float fs10p = AppUtil.getDimension(DimenIds.fontsize_small);
		float fs13p = AppUtil.getDimension(DimenIds.fontsize_medium);
		float fs17p = AppUtil.getDimension(DimenIds.fontsize_large);
		float fs18p = AppUtil.getDimension(DimenIds.fontsize_x_large);
		float fs21p = AppUtil.getDimension(DimenIds.fontsize_xx_large);

		if (widgets.lblCapGTD != null)
			FontUtil.setTextSize(widgets.lblCapGTD, fs13p, true);

		if (widgets.lblValGTD != null)
			FontUtil.setTextSize(widgets.lblValGTD, fs13p, true);

		if (widgets.lblOrderT1 != null)
			FontUtil.setTextSize(widgets.lblOrderT1, fs13p, true);

		if (widgets.btnPriceDown1 != null)
			FontUtil.setTextSize(widgets.btnPriceDown1, fs21p, true);

		if (widgets.btnPriceUp1 != null)
			FontUtil.setTextSize(widgets.btnPriceUp1, fs21p, true);

		if (widgets.lblCapPrice1 != null)
			FontUtil.setTextSize(widgets.lblCapPrice1, fs13p, true);

		if (widgets.btnPrice1 != null)
			FontUtil.setTextSize(widgets.btnPrice1, fs18p, true);

		if (widgets.lblValPrice1 != null)
			FontUtil.setTextSize(widgets.lblValPrice1, fs18p, true);

		if (widgets.lblValSpecialPrice1 != null)
			FontUtil.setTextSize(widgets.lblValSpecialPrice1, fs18p, true);

		if (widgets.btnPriceDown2 != null)
			FontUtil.setTextSize(widgets.btnPriceDown2, fs21p, true);

		if (widgets.btnPriceUp2 != null)
			FontUtil.setTextSize(widgets.btnPriceUp2, fs21p, true);

		if (widgets.lblCapPrice2 != null)
			FontUtil.setTextSize(widgets.lblCapPrice2, fs13p, true);

		if (widgets.btnPrice2 != null)
			FontUtil.setTextSize(widgets.btnPrice2, fs18p, true);

		if (widgets.lblValPrice2 != null)
			FontUtil.setTextSize(widgets.lblValPrice2, fs18p, true);

		if (widgets.btnPriceDown3 != null)
			FontUtil.setTextSize(widgets.btnPriceDown3, fs21p, true);

		if (widgets.btnPriceUp3 != null)
			FontUtil.setTextSize(widgets.btnPriceUp3, fs21p, true);

		if (widgets.lblCapPrice3 != null)
			FontUtil.setTextSize(widgets.lblCapPrice3, fs13p, true);

		if (widgets.btnPrice3 != null)
			FontUtil.setTextSize(widgets.btnPrice3, fs18p, true);

		if (widgets.lblValPrice3 != null)
			FontUtil.setTextSize(widgets.lblValPrice3, fs18p, true);

		if (widgets.btnQtyDown != null)
			FontUtil.setTextSize(widgets.btnQtyDown, fs21p, true);

		if (widgets.btnQtyUp != null)
			FontUtil.setTextSize(widgets.btnQtyUp, fs21p, true);

		if (widgets.lblCapQty != null)
			FontUtil.setTextSize(widgets.lblCapQty, fs13p, true);

		if (widgets.btnQty != null)
			FontUtil.setTextSize(widgets.btnQty, fs18p, true);

		if (widgets.lblValQty != null)
			FontUtil.setTextSize(widgets.lblValQty, fs18p, true);

		if (widgets.lblCapMaxQty != null)
			FontUtil.setTextSize(widgets.lblCapMaxQty, BaseView.mxLayout ? fs9p : fs10p, false);

		if (widgets.lblValMaxQty != null)
			FontUtil.setTextSize(widgets.lblValMaxQty, BaseView.mxLayout ? fs9p : fs10p, false);

		if (widgets.lblValCurrency != null)
			FontUtil.setTextSize(widgets.lblValCurrency, BaseView.mxLayout ? fs9p : fs10p, false);

		if (widgets.lblValAmount != null)
			FontUtil.setTextSize(widgets.lblValAmount, BaseView.mxLayout ? fs9p : fs18p, false);

		if (widgets.lblCapAmount != null)
			FontUtil.setTextSize(widgets.lblCapAmount, !BaseView.mxLayout ? fs10p : fs9p, false);

		if (widgets.btnBuy != null)
			FontUtil.setTextSize(widgets.btnBuy, fs17p, true);

		if (widgets.btnSell != null)
			FontUtil.setTextSize(widgets.btnSell, fs17p, true);

		if (widgets.viewSelect != null)
			widgets.viewSelect.refreshFontSize();

		if (widgets.selectionList != null)
			widgets.selectionList.applyFontSize();

		if (widgets.containerAmount != null) {
			int height = AppUtil.scaledSize(50);
			FontUtil.setHeight(widgets.containerAmount, height);
		}
	}
}
