/*
 * Drives one row of a cash-holding list. setupRow inflates one of two layouts into a
 * RowViewHolder, and the bind methods register the row as an observer of a holding, portfolio or
 * summary model for one QuoteField. When a model reports a change through onFieldChanged, the row
 * re-posts its caption, picks the matching model value by the field's ordinal, formats it and
 * posts the text to the UI thread through UiUtil.post. The caption and field live in fields that
 * all three bind methods overwrite, so a row shows one field at a time. setupRow must run before
 * applyColors, which reads the stored views, and finalize unbinds the models its row type may
 * hold.
 */
package ui.cashholding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import core.AppContext;

import dataCore.DataObserver;
import dataCore.DataSource;

import mapping.IndexMapper;

import app.holding.HoldingModel;
import app.holding.PortfolioModel;
import app.holding.SummaryModel;

import java.util.Locale;

import fieldCore.MarketType;
import fieldCore.ThemeType;
import fieldCore.QuoteField;

import app.login.LabelId;
import app.login.LayoutIds;
import app.login.ThemeColor;
import app.login.ViewIds;

import rows.RowViewHolder;
import tasks.UiTask;

import tasks.UpdateTask;

import textutil.StringUtils;

import formatUtils.FormatType;
import formatUtils.Formatter;
import formatUtils.StyleKind;
import formatUtils.UiUtil;

/**
 * Implements DataObserver so that bound models can call onFieldChanged on it. The row keeps at
 * most one model of each kind registered at a time, and only the bind methods change which ones.
 */
public final class CashHoldingRow implements DataObserver {
    // +++ References +++
    public final AppContext _appContext;  // reference to AppContext
    public final Activity _activity;      // reference to Activity
    public final ViewGroup _container;    // reference to Container

    // +++ ViewHolder Pattern +++
    public final RowViewHolder _rowViews;  // row views wrapper
    /**
     * After setupRow this holds ROWTYPE_HOLDING or ROWTYPE_PORTFOLIO_SUMM. applyColors and
     * finalize choose their branch from IndexMapper.toIndex of this value, not from the raw
     * constant.
     */
    public int _rowType;                   // row type

    // +++ Data Models +++
    public PortfolioModel _portfolioModel;  // portfolio model
    /**
     * Each model field is non-null only while this row is registered with that model. The bind
     * methods set and clear it together with addObserver and removeObserver.
     */
    public HoldingModel _holdingModel;  // holding model
    public SummaryModel _summaryModel;  // summary model
    /**
     * Holds the caption and field of the latest bind call, shared by all three model kinds.
     * onFieldChanged re-posts _currentLabel whenever any bound model reports a change.
     */
    public String _currentLabel; public QuoteField _currentStatus;  // data reference

    // + MACRO
    private static final int ROWTYPE_HOLDING = 1;
    /**
     * These are the row type values accepted by setupRow. Zero is rejected there, which is why
     * neither constant uses it.
     */
    private static final int ROWTYPE_PORTFOLIO_SUMM = 2;

    //////////////////////////////////////////////////////////////////////////// +++ Constructor +++
    //////////////////////////////////////////////////////////////////////////// CashHoldingRow
    public CashHoldingRow(Activity activity, ViewGroup container) {
        // AppContext is fetched once here, and updateLabel reads its market on every caption
        // refresh.
        _appContext = AppContext.get();  // reference to AppContext
        _activity = activity;          // reference to Activity
        _container = container;        // reference to Container

        // +++ ViewHolder Pattern +++
        // holds views for position, replaces traditional findViewById()

        _rowViews = new RowViewHolder(0);
        // The row starts as the holding type until setupRow picks a layout. No views exist yet at
        // this point.
        _rowType = ROWTYPE_HOLDING;

        // +++ Data Models +++
        // current bound data models
        // current label used for display

        _portfolioModel = null;
        // No model is bound yet, so the first bind call has nothing to unregister.
        _holdingModel = null;
        _summaryModel = null;

        _currentLabel = null;
        _currentStatus = null;
    }

    //////////////////////////////////////////////////////////////////////////// +++ Layout Functions +++
    //////////////////////////////////////////////////////////////////////////// setupRow
    //  inflates the layout of the given row type and stores its views

    public final void setupRow(int rowType) {
        // clear the views of the previous layout
        _rowViews.rowView = null;
        // Only these four view slots are cleared up front. The holding branch below also clears
        // the indicator, and the panel branch overwrites the background.
        _rowViews.separator = null;
        _rowViews.keyLabel = null;
        _rowViews.valueLabel = null;

        // apply row type
        _rowType = rowType;

        // switch row setup method

        LayoutInflater inflater = _activity.getLayoutInflater();  // layout inflater
        // With attachToRoot false, the container only supplies layout parameters. The inflated
        // view is returned unattached, and the caller must add it to a parent.
        boolean attachToRoot = false;  // attach to root

        // row type 0 is not a valid row type
        if (_rowType == 0) {
            // Row type 0 fails here before anything is inflated, after the view slots above have
            // already been cleared.
            throw new NullPointerException();
        }

        switch (_rowType) {

        case ROWTYPE_HOLDING:
            // Holding rows use the plain row layout, which has only a key label and a value label.
            ViewGroup holdingRowView = (ViewGroup) inflater.inflate(LayoutIds.cashholding_row_ctrl, _container, attachToRoot);

            // store views

            _rowViews.rowView = holdingRowView;
            _rowViews.separator = null;   // no separator
            _rowViews.indicator = null;   // no indicator
            _rowViews.keyLabel = (TextView) holdingRowView.findViewById(ViewIds.lblCap_Key);  // find label key
            _rowViews.valueLabel = (TextView) holdingRowView.findViewById(ViewIds.lblVal_Val);  // find label val
            break;

        case ROWTYPE_PORTFOLIO_SUMM:
            // inflate the panel row control

            ViewGroup summaryRowView = (ViewGroup) inflater.inflate(LayoutIds.cashholding_panel_row_ctrl, _container, attachToRoot);

            // store views

            _rowViews.rowView = summaryRowView;
            // The panel layout adds a background, a pair separator and an indicator view, which
            // applyColors tints.
            _rowViews.background = summaryRowView.findViewById(ViewIds.view_background);  // find row background
            _rowViews.separator = summaryRowView.findViewById(ViewIds.view_Pair_sep);  // find pair separator
            _rowViews.indicator = summaryRowView.findViewById(ViewIds.view_indicator);  // find row indicator
            _rowViews.keyLabel = (TextView) summaryRowView.findViewById(ViewIds.lblCap_Key);  // find label key
            _rowViews.valueLabel = (TextView) summaryRowView.findViewById(ViewIds.lblVal_Val);  // find label val

            // set panel row height
            ViewGroup.LayoutParams summaryParam = summaryRowView.getLayoutParams();  // get row layout parameter
            // The layout parameters come from the container during inflate. The null check skips
            // the height change when none were generated.
            if (summaryParam != null) {
                summaryParam.height = UiUtil.appContext.dp(35);
            }
            break;
        }

        // store reference
        ((ViewGroup) _rowViews.rowView).setTag(CashHoldingRow.this);
    }

    //////////////////////////////////////////////////////////////////////////// bindSummary

    public final void bindSummary(SummaryModel pModel, String pLabel, QuoteField pStatus, boolean updateUI) {
        // store label and status
        _currentStatus = pStatus;
        // The caption and field are stored before any model check. Even an unbind call with a null
        // model and QuoteField.None overwrites values that another bind method may have set.
        _currentLabel = pLabel;

        // stop observing the previous model
        if (_summaryModel != null) {
            // The old model is dropped before the new one is checked, so a call with a null model
            // or QuoteField.None leaves no summary model bound.
            _summaryModel.removeObserver(this);
            _summaryModel = null;
        }

        // observe the new model for the given field
        if ((pModel != null) && (_currentStatus != QuoteField.None)) {
            // The row registers only for pStatus. A QuoteField.None field is never observed, and
            // finalize relies on this to unbind.
            _summaryModel = pModel;
            _summaryModel.addObserver(this, pStatus);
        }

        // refresh current values
        if (updateUI) {
            // With updateUI false nothing is posted, which finalize relies on. Otherwise the
            // caption and current value are posted at once instead of waiting for the next model
            // change.
            updateLabel(pStatus, pLabel);
            // _summaryModel may be null here after an unbind, in which case updateSummaryValue
            // posts an empty value.
            updateSummaryValue(_currentStatus, _summaryModel);
        }
    }

    //////////////////////////////////////////////////////////////////////////// bindPortfolio

    public final void bindPortfolio(PortfolioModel pModel, String pLabel, QuoteField pStatus, boolean updateUI) {
        // store label and status
        _currentStatus = pStatus;
        _currentLabel = pLabel;

        // stop observing the previous model
        if (_portfolioModel != null) {
            // This follows the same order as bindSummary: it unregisters and clears the old
            // portfolio model, then registers the new one only when the field is not
            // QuoteField.None.
            _portfolioModel.removeObserver(this);
            _portfolioModel = null;
        }

        // observe the new model for the given field
        if ((pModel != null) && (_currentStatus != QuoteField.None)) {
            _portfolioModel = pModel;
            _portfolioModel.addObserver(this, pStatus);
        }

        // refresh current values
        if (updateUI) {
            updateLabel(_currentStatus, _currentLabel);
            // For example, binding a model to the field with ordinal 726 and the caption "Buy
            // Power" registers for that field. It then posts the caption and model.buyPowerHkd
            // formatted with FormatBuyPower.
            updatePortfolioValue(_currentStatus, _portfolioModel);
        }
    }

    //////////////////////////////////////////////////////////////////////////// bindHolding

    public final void bindHolding(HoldingModel pModel, String pLabel, QuoteField pStatus, boolean updateUI) {
        // store label and status
        _currentStatus = pStatus;
        _currentLabel = pLabel;

        // stop observing the previous model
        if (_holdingModel != null) {
            _holdingModel.removeObserver(this);
            _holdingModel = null;
        }

        // observe the new model for the given field
        if ((pModel != null) && (_currentStatus != QuoteField.None)) {
            _holdingModel = pModel;
            // A row bound to a field that updateHoldingValue does not list is still registered,
            // but it never receives value text.
            _holdingModel.addObserver(this, pStatus);
        }

        // refresh current values
        if (updateUI) {
            updateLabel(_currentStatus, _currentLabel);
            // The stored field and the model field are passed here, so after an unbind the value
            // text is cleared to empty.
            updateHoldingValue(_currentStatus, _holdingModel);
        }
    }

    /////////////////////////////////////////////////////////////////////////// updateSummaryValue

    public final void updateSummaryValue(QuoteField pStatus, SummaryModel pModel) {
        // handling empty status
        if ((pStatus == QuoteField.None) || (pModel == null)) {
            // A QuoteField.None field or a missing model posts empty text with the default style
            // and no number, so an unbound row shows a blank value.
            setValueText("", StyleKind.StyleDef, null);
            return;
        }

        // All numeric summary values share StyleDownOnly, and only the format differs from field
        // to field.
        StyleKind style = StyleKind.StyleDownOnly;
        Double value;
        FormatType format;

        // pick value and format by field ordinal
        switch (pStatus.ordinal()) {

        case 559:  // starting date
            // The starting date is composed as the caption, a colon and the formatted date, using
            // Locale.US for the pattern. It is posted with the default style and no number.
            setValueText(String.format(Locale.US, "%s: %s", UiUtil.getString(LabelId.LBL_STARTING_DATE), Formatter.format(FormatType.Date, pModel.startingDate)), StyleKind.StyleDef, null);
            return;
        case 560:  // unrealized p&l
            value = pModel.totalUnrealizedPL;
            format = FormatType.TotalUnrealizedPL;
            break;
        case 561:  // realized p&l
            value = pModel.totalRealizedPL;
            format = FormatType.TotalRealizedPL;
            break;
        case 562:  // p&l
            value = pModel.totalPL;
            format = FormatType.TotalPL;
            break;
        case 563:  // p&l%
            value = pModel.totalPLPct;
            format = FormatType.TotalPLPct;
            break;
        case 564:  // fee
            value = pModel.totalFee;
            format = FormatType.TotalFee;
            break;
        case 565:  // cost
            value = pModel.totalCost;
            format = FormatType.TotalCost;
            break;
        case 566:  // total asset
            value = pModel.totalAsset;
            format = FormatType.TotalAsset;
            break;
        case 567:  // cash balance
            value = pModel.totalCashBalance;
            format = FormatType.TotalCashBalance;
            break;
        case 568:  // market value
            value = pModel.totalMarketValue;
            format = FormatType.TotalMarketValue;
            break;

        default:
            // A field with no summary mapping returns without posting anything, so the previous
            // value text stays on screen.
            return;
        }

        // Formatter receives the chosen format and value, and the raw Double is handed to the
        // UpdateTask along with the text.
        setValueText(Formatter.format(format, value, Integer.MIN_VALUE), style, value);
    }

    ///////////////////////////////////////////////////////////////////////////// updateHoldingValue

    public final void updateHoldingValue(QuoteField pStatus, HoldingModel pModel) {
        // handling empty status
        if ((pStatus == QuoteField.None) || (pModel == null)) {
            setValueText("", StyleKind.StyleDef, null);
            return;
        }

        StyleKind style = StyleKind.StyleDownOnly;
        Double value;
        // The cash amount format is the default here. Only the exchange-rate and margin-ratio
        // cases below override it.
        FormatType format = FormatType.FormatCashAmount;

        // pick value and format by field ordinal
        switch (pStatus.ordinal()) {

        case 708:
            value = pModel.cashAmount708;
            break;
        case 709:
            value = pModel.cashAmount709;
            break;
        case 543:
            value = pModel.unrealizedPLAmount;
            break;
        case 555:
            value = pModel.realizedPLAmount;
            break;
        case 847:
            value = pModel.cashAmount847;
            break;

        case 855: {  // margin status
            // Margin status is an int code that is turned into a caption string rather than a
            // formatted number.
            final int nStatus = pModel.marginStatus;
            int statusLabel;

            // IndexMapper.toIndex maps the code onto case values 1 to 3. Any other result leaves
            // the sentinel Integer.MIN_VALUE in place.
            switch (IndexMapper.toIndex(nStatus)) {
            case 1:  // normal
                statusLabel = LabelId.LBL_MARGIN_STATUS_NORMAL;
                break;
            case 2:  // margin call
                statusLabel = LabelId.LBL_MARGIN_STATUS_MARGINCALL;
                break;
            case 3:  // forced selling
                statusLabel = LabelId.LBL_MARGIN_STATUS_FSELL;
                break;
            default:
                statusLabel = Integer.MIN_VALUE;
                break;
            }

            // The sentinel posts empty text. The number argument is a literal 0 rather than a
            // model value.
            setValueText((statusLabel != Integer.MIN_VALUE) ? UiUtil.getString(statusLabel) : "", style, 0);
            return;
        }

        case 718:
            value = pModel.cashAmount718;
            break;
        case 719:
            value = pModel.cashAmount719;
            break;
        case 736:
            value = pModel.cashAmount736;
            break;
        case 737:
            value = pModel.cashAmount737;
            break;

        case 655:
            value = pModel.cashAmount655;
            break;
        case 656:
            value = pModel.cashAmount656;
            break;
        case 657:
            value = pModel.cashAmount657;
            break;
        case 658:
            value = pModel.cashAmount658;
            break;
        case 659:
            value = pModel.cashAmount659;
            break;
        case 660:
            value = pModel.cashAmount660;
            break;

        case 712:
            value = pModel.cashAmount712;
            break;
        case 713:
            value = pModel.cashAmount713;
            break;
        case 714:
            value = pModel.cashAmount714;
            break;
        case 715:
            value = pModel.cashAmount715;
            break;
        case 716:
            value = pModel.cashAmount716;
            break;

        case 757:
            value = pModel.cashAmount757;
            break;
        case 758:
            value = pModel.cashAmount758;
            break;
        case 759:
            value = pModel.cashAmount759;
            break;

        case 849:
            value = pModel.cashAmount849;
            break;
        case 850:
            value = pModel.cashAmount850;
            break;
        case 851:
            value = pModel.cashAmount851;
            break;
        case 852:
            value = pModel.cashAmount852;
            break;

        case 649:  // exchange rate
            value = pModel.exchangeRate;
            // Of all the holding fields, only the exchange rate uses its own rate format.
            format = FormatType.FormatExchgRate;
            break;
        case 650:
            value = pModel.cashAmount650;
            break;
        case 651:
            value = pModel.cashAmount651;
            break;
        case 652:
            value = pModel.cashAmount652;
            break;
        case 653:
            value = pModel.cashAmount653;
            break;

        case 662:
            value = pModel.cashAmount662;
            break;
        case 663:
            value = pModel.cashAmount663;
            break;
        case 664:
            value = pModel.cashAmount664;
            break;
        case 665:
            value = pModel.cashAmount665;
            break;
        case 666:
            value = pModel.cashAmount666;
            break;

        case 670:
            value = pModel.cashAmount670;
            break;
        case 671:
            value = pModel.cashAmount671;
            break;
        case 672:
            value = pModel.cashAmount672;
            break;
        case 673:
            value = pModel.cashAmount673;
            break;

        case 677:
            value = pModel.availStockMarginValue;
            break;
        case 678:
            value = pModel.cashAmount678;
            break;
        case 679:
            value = pModel.cashAmount679;
            break;
        case 680:
            value = pModel.cashAmount680;
            break;

        case 682:
            value = pModel.cashAmount682;
            break;
        case 683:
            value = pModel.cashAmount683;
            break;
        case 684:
            value = pModel.cashAmount684;
            break;

        case 687:
            value = pModel.cashAmount687;
            break;
        case 688:
            value = pModel.cashAmount688;
            break;
        case 689:
            value = pModel.cashAmount689;
            break;
        case 690:  // margin ratio
            value = pModel.marginRatio;
            // Margin ratio likewise swaps the cash amount format for FormatType.MarginRatio.
            format = FormatType.MarginRatio;
            break;

        case 695:
            value = pModel.cashAmount695;
            break;
        case 696:
            value = pModel.cashAmount696;
            break;
        case 697:
            value = pModel.cashAmount697;
            break;
        case 698:
            value = pModel.cashAmount698;
            break;
        case 699:
            value = pModel.cashAmount699;
            break;
        case 700:
            value = pModel.cashAmount700;
            break;

        case 703:
            value = pModel.cashAmount703;
            break;
        case 704:
            value = pModel.cashAmount704;
            break;
        case 705:
            value = pModel.cashAmount705;
            break;
        case 706:
            value = pModel.cashAmount706;
            break;

        default:
            // As in updateSummaryValue, an unmapped field returns without posting, so the earlier
            // value stays.
            return;
        }

        // Every numeric holding field ends here with StyleDownOnly and its raw value.
        setValueText(Formatter.format(format, value, Integer.MIN_VALUE), style, value);
    }

    //////////////////////////////////////////////////////////////////////////// updatePortfolioValue

    public final void updatePortfolioValue(QuoteField pStatus, PortfolioModel pModel) {
        // handling empty status
        if ((pStatus == QuoteField.None) || (pModel == null)) {
            setValueText("", StyleKind.StyleDef, null);
            return;
        }

        StyleKind style = StyleKind.StyleDownOnly;
        Double value;
        // Cash amount is again the default format, and only the two buy power fields override it.
        FormatType format = FormatType.FormatCashAmount;

        // pick value and format by field ordinal, text fields are shown as they are
        switch (pStatus.ordinal()) {

        case 543:
            value = pModel.unrealizedPLAmount;
            break;
        case 555:
            value = pModel.realizedPLAmount;
            break;
        case 667:
            value = pModel.cashAmount667;
            break;
        case 674:
            value = pModel.cashAmount674;
            break;
        case 732:
            value = pModel.cashAmount732;
            break;
        case 676:
            value = pModel.cashAmount676;
            break;
        case 677:
            value = pModel.availStockMarginValue;
            break;
        case 691:
            // Text fields are posted unformatted with StyleVal and no number, skipping Formatter
            // entirely.
            setValueText(pModel.text691, StyleKind.StyleVal, null);
            return;
        case 692:
            setValueText(pModel.text692, StyleKind.StyleVal, null);
            return;
        case 722:
            value = pModel.cashAmount722;
            break;
        case 723:
            value = pModel.cashAmount723;
            break;
        case 726:  // buy power (HKD)
            value = pModel.buyPowerHkd;
            // Both buy power fields use FormatBuyPower, and updateLabel adds the matching currency
            // to their caption in the HK market.
            format = FormatType.FormatBuyPower;
            break;
        case 727:  // buy power (CNY)
            value = pModel.buyPowerCny;
            format = FormatType.FormatBuyPower;
            break;
        case 760:
            value = pModel.cashAmount760;
            break;
        case 761:
            value = pModel.cashAmount761;
            break;

        case 735:
            value = pModel.cashAmount735;
            break;
        case 736:
            value = pModel.cashAmount736;
            break;
        case 737:
            value = pModel.cashAmount737;
            break;
        case 738:
            value = pModel.cashAmount738;
            break;
        case 739:
            value = pModel.cashAmount739;
            break;
        case 740:
            value = pModel.cashAmount740;
            break;

        case 742:
            value = pModel.cashAmount742;
            break;
        case 743:
            value = pModel.cashAmount743;
            break;
        case 744:
            value = pModel.cashAmount744;
            break;
        case 745:
            setValueText(pModel.text745, StyleKind.StyleVal, null);
            return;
        case 746:
            setValueText(pModel.text746, StyleKind.StyleVal, null);
            return;
        case 747:
            setValueText(pModel.text747, StyleKind.StyleVal, null);
            return;

        default:
            // An unmapped portfolio field leaves the value text unchanged.
            return;
        }

        // Only numeric portfolio fields reach this point; the text cases have already returned.
        setValueText(Formatter.format(format, value, Integer.MIN_VALUE), style, value);
    }

    //////////////////////////////////////////////////////////////////////////// updateLabel

    public final void updateLabel(QuoteField pStatus, String pValue) {
        // A caption that StringUtils.isEmpty reports as empty becomes "", and the HK suffix below
        // is added only to a non-empty caption.
        String valText = StringUtils.isEmpty(pValue) ? "" : pValue;

        // in the HK market the two buy power labels name their currency

        if (!StringUtils.isEmpty(valText) && (_appContext.market == MarketType.HK)) {
            // For example, the caption "Buy Power" for the field with ordinal 726 becomes "Buy
            // Power (HKD)" in the HK market. In other markets, or for other fields, the caption is
            // left unchanged.
            switch (pStatus.ordinal()) {
            case 726:
                valText = String.format(Locale.US, "%s (HKD)", valText);
                break;
            case 727:
                valText = String.format(Locale.US, "%s (CNY)", valText);
                break;
            }
        }

        // post label text to the UI thread
        UiUtil.post(new UiTask(this, 27, valText), _activity);
    }

    //////////////////////////////////////////////////////////////////////////// setValueText

    public final void setValueText(String valueText, StyleKind type, Number value) {
        // fallback value as a string
        String displayText = StringUtils.isEmpty(valueText) ? "" : valueText;

        // post value text to the UI thread
        UiUtil.post(new UpdateTask(this, displayText, type, value, 3), _activity);
    }

    ///////////////////////////////////////////////////////////////////////////////////////// onModelUpdated
    // - DataObserver

    @Override
    public final void onFieldChanged(DataSource pModel, QuoteField pStatus) {
        // route update by model type
        if (pModel instanceof HoldingModel) {
            // The field comes from the notifying model rather than _currentStatus, so the caption
            // and value follow the field that model reports. The caption text is the stored
            // _currentLabel.
            updateLabel(pStatus, _currentLabel);
            updateHoldingValue(pStatus, (HoldingModel) pModel);
        } else if (pModel instanceof PortfolioModel) {
            updateLabel(pStatus, _currentLabel);
            updatePortfolioValue(pStatus, (PortfolioModel) pModel);
        } else if (pModel instanceof SummaryModel) {
            // The instanceof chain checks holding, then portfolio, then summary. A DataSource of
            // any other type is ignored.
            updateLabel(pStatus, _currentLabel);
            updateSummaryValue(pStatus, (SummaryModel) pModel);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////// applyColors
    // apply background and label colors of the current row type

    public final void applyColors(ThemeType theme) {
        // sepView is reused in the holding branch to hold the whole row view.
        View sepView;  // separator view

        // The case values come from IndexMapper.toIndex(_rowType), not from the row type constants
        // themselves.
        switch (IndexMapper.toIndex(_rowType)) {
        case 1:  // apply panel row colors
            View bgView = _rowViews.background;
            // Each panel view is null-checked because findViewById returns null when the layout
            // lacks that id.
            if (bgView != null) {
                bgView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL));
            }
            View indicatorView = _rowViews.indicator;
            if (indicatorView != null) {
                indicatorView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL_BAR));
            }

            // apply separator color

            sepView = _rowViews.separator;
            if (sepView != null) {
                sepView.setBackgroundColor(UiUtil.getColor(ThemeColor.BGCOLOR_PANEL_SEP));
            }
            break;
        case 0:  // holding rows are transparent
            // Holding rows set the whole row view transparent. This needs rowView, so setupRow
            // must have run first.
            sepView = (ViewGroup) _rowViews.rowView;
            sepView.setBackgroundColor(UiUtil.getColor(ThemeColor.TRANSPARANT));
            break;
        }

        // The key label is tinted in every case, so it must exist; calling this before setupRow
        // would leave nothing to tint.
        _rowViews.keyLabel.setTextColor(UiUtil.getColor(ThemeColor.FGCOLOR_TEXT_CAP));
    }

    /**
     * finalize
     * - cleanup model references
     */
    @Override
    public final void finalize() throws Throwable {
        // back out all data model references
        // Uses the same toIndex values as applyColors to decide which models this row type may
        // hold.
        switch (IndexMapper.toIndex(_rowType)) {
        // Passing updateUI false means these calls only unregister and clear the models, with
        // nothing posted to the UI thread.
        case 0:
            bindHolding(null, "", QuoteField.None, false);
            break;
        case 1:  // release portfolio and summary models
            // Both portfolio and summary models are released, since a panel row may have been
            // bound to either or both.
            bindPortfolio(null, "", QuoteField.None, false);
            bindSummary(null, "", QuoteField.None, false);
            break;
        }

        // The superclass finalize runs last, after the models above have been released.
        super.finalize();
    }

}
