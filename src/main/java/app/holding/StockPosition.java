/*
 * Holds one holding of an instrument in a market, optionally tied to an account, as public
 * quantity, price and profit fields, and reports each field it updates through notifyChanged.
 * Setters and mergeFrom store an input and then call recalc methods that rebuild derived totals in
 * a fixed chain. Buys and sells feed netQty, which feeds unrealizedPL. Sells less unsettled T3
 * sells give sellingQty, the three hold parts give onHoldQty, and the four receiving parts give
 * receivingQty; these, with availQty and the unsettled buys, make up positionQty and assetQty. Raw
 * prices are divided by priceDivisor to give the shown previous close, margin price and average
 * cost, while equality and hashing follow only the stock, market and account key.
 */
package app.holding;

import java.math.BigDecimal;

import fieldCore.ExchangeType;
import fieldCore.QuoteField;
import dataCore.DataSource;
import keyCore.PositionKey;
import i18n.Language;
import numberCore.NumberUtils;
import priceCore.LocalizedText;
import textutil.StringUtils;
import styles.ViewStyles;

public final class StockPosition extends DataSource {

    /**
     * Static, so one switch governs every position at once. When false, setLedgerBalQty,
     * setUnderdueRecQty and setUnderduePayQty store and announce their value without rerunning
     * updateValidity, while setAvailQty always does; isValid then catches up with the ledger
     * quantities only on the next availQty change or a direct updateValidity call.
     */
    public static boolean validateOnChange = true;

    /**
     * 0, 1 and None are the values mergeFrom reads as not supplied, so a merge can never move
     * these three back to their defaults.
     */
    public short exchange = 0;
    public int instrType = 1;
    public ExchangeType market = ExchangeType.None;

    /**
     * Every BigDecimal here starts at null, every double at NaN and every long at Long.MIN_VALUE;
     * because mergeFrom skips those values, merging a freshly built position into another changes
     * none of these fields.
     */
    public BigDecimal unsettledSoldT3 = null; // 未清算賣出T3
    public BigDecimal unsettledSoldT2 = null; // 未清算賣出T2
    public BigDecimal unsettledSoldT1 = null; // 未清算賣出T1
    public BigDecimal dueBoughtQty = null; // 到期(買入)
    public BigDecimal dueSoldQty = null; // 到期(卖出)
    public long depositWithdrawal = Long.MIN_VALUE; // 存股提領
    public BigDecimal onHandQty = null; // 在手庫存

    public double holdingPct = Double.NaN; // 持股比例
    public long openQty = Long.MIN_VALUE; // 開倉量 (未平倉量)
    public BigDecimal marginQty = null;
    public long creditQty = Long.MIN_VALUE; // 信用
    public long rightsQty = Long.MIN_VALUE; //　配權數
    public double loanRatio = Double.NaN; // 借款成数
    public double assetValue = Double.NaN; // 配权市值
    public long depositRights = Long.MIN_VALUE; // 存股配權

    /**
     * Divisor-adjusted copy of rawPrevClose, rewritten by updatePrevClose whenever the raw price
     * or the divisor changes.
     */
    public double prevClose = Double.NaN;
    public double rawPrevClose = Double.NaN;
    /**
     * Derived from rawMarginPrice by updateMarginPrice in the same way as prevClose.
     */
    public double marginPrice = Double.NaN; // 保证金单价
    public double rawMarginPrice = Double.NaN; // 保证金单价 (未調整)
    public double marginRatio = Double.NaN; // 保证金比例
    public double marginValue = Double.NaN; // 保证金
    public double marketValue = Double.NaN; // 市值
    public double stockMarketValue = Double.NaN; // 現股市值
    public long availMarginQty = Long.MIN_VALUE; // 可現償使用量
    public double availMarginValue = Double.NaN; // 可現償使用市值
    /**
     * Third part of onHoldQty next to holdForBlock and holdForTemp; mergeFrom reruns
     * recalcOnHoldQty when it changes.
     */
    public BigDecimal mortgageQty = null; // 借券担保
    public long soldMortgage = Long.MIN_VALUE; // 当日賣出担保品

    public LocalizedText notes = new LocalizedText();
    public String currency = null;
    public long unsettledQtyT2 = Long.MIN_VALUE; // 未清算量T2
    public long unsettledQtyT1 = Long.MIN_VALUE; // 未清算量T1
    public long dueQty = Long.MIN_VALUE; // 到期量
    public BigDecimal unavailQty = null; // 不能賣量
    public BigDecimal settledQty = null; // 已清算量
    public BigDecimal availQty = null; // 可賣量
    /**
     * Set through setBuyQty so that netQty, and through it unrealizedPL, follows.
     */
    public BigDecimal buyQty = null; // 當日買進總量
    /**
     * Feeds both netQty and sellingQty, which is why setSellQty reruns both.
     */
    public BigDecimal sellQty = null; // 當日賣出總量
    public long sellUnMatch = Long.MIN_VALUE;
    /**
     * holdForBlock and holdForTemp are parts of onHoldQty.
     */
    public BigDecimal holdForBlock = null; // 鎖券庫存
    public BigDecimal holdForTemp = null; // 臨時止付
    /**
     * holdForTrade, holdForSettle, bonusQty and subscribedQty are the four parts of receivingQty.
     */
    public BigDecimal holdForTrade = null; // 交易已成交

    public BigDecimal holdForSettle = null; // 交易买券未给付
    public BigDecimal bonusQty = null; // 配股
    public BigDecimal subscribedQty = null; // 己認購
    /**
     * Each unsettled buy bucket is added straight into positionQty.
     */
    public BigDecimal unsettledBoughtT1 = null; // 未清買進T1
    public BigDecimal unsettledBoughtT2 = null; // 未清買進T2
    public BigDecimal unsettledBoughtT3 = null; // 未清買進T3
    public double availStockMarginValue = Double.NaN; // 可增券担保品額度
    /**
     * Together with availQty, these three decide isValid; any one of the four being non-null and
     * non-zero makes the position valid.
     */
    public BigDecimal ledgerBalQty = null; // 帳上餘額
    public BigDecimal underdueRecQty = null; // 應收日內銷量
    public BigDecimal underduePayQty = null; // 應付日內沖銷

    public long bfQty = Long.MIN_VALUE; // 国内期货
    public long longQty = Long.MIN_VALUE; // 国内期货多头
    public long shortQty = Long.MIN_VALUE; // 国内期货空头
    /**
     * A boxed Double, unlike most price fields; comparisons with a double unbox it, so assigning
     * null would make those comparisons throw NullPointerException. Its value is rawAvgPrice
     * divided by priceDivisor.
     */
    public Double avgPrice = Double.NaN; // 成本
    /**
     * Unadjusted cost; recalcUnrealizedPL uses this raw value rather than avgPrice, so
     * priceDivisor never changes the profit figure.
     */
    public Double rawAvgPrice = Double.NaN; // 成本 (未調整)
    /**
     * Settlement price used against rawAvgPrice in recalcUnrealizedPL.
     */
    public Double nominal = Double.NaN; // 结算价
    /**
     * Multiplier applied by recalcUnrealizedPL; a NaN or non-positive value makes the profit NaN.
     */
    public Double contractValue = Double.NaN; // 合约乘数
    public Double realizedPL = Double.NaN; // 实现损益
    public Double unrealizedPL = Double.NaN; // 未实现损益
    public long coverQty = Long.MIN_VALUE; // 平仓

    /**
     * Derived as buyQty minus sellQty by recalcNetQty; it can be negative.
     */
    public BigDecimal netQty = null; // 股票净买卖

    // recalcAssetQty
    // +可賣
    // +賣股中
    // +鎖券庫存
    // +尚未入帳
    public BigDecimal sellingQty = null; // 賣出交易中

    /**
     * Derived by recalcOnHoldQty and read by both recalcPosition and recalcAssetQty.
     */
    public BigDecimal onHoldQty = null; // 鎖券、臨時止付和借券担保總數

    /**
     * Derived by recalcAssetQty from availQty, sellingQty, onHoldQty and pendingAssetQty.
     */
    public BigDecimal assetQty = null; // 資產

    /**
     * Fourth term of assetQty; recalcAssetQty picks up its current value the next time it runs.
     */
    public BigDecimal pendingAssetQty = null; // 尚未入帳

    // recalcReceivingQty
    public BigDecimal receivingQty = null; // 未入帳買進
    /** Receiving quantity as the ACBS broker reports it. */
    public BigDecimal acbsReceivingQty = null;
    /** Held quantity outside the on-hold total. */
    public BigDecimal otherHoldQty = null;

    // recalcPosition
    public BigDecimal positionQty = null; // 庫存部位

    /**
     * Never null after construction; see the constructors.
     */
    public final String stockCode;
    public final String marketCode;
    public final String accountId;

    /**
     * Numeric form of marketCode, taken once in the constructor through NumberUtils.parseInt; it
     * does not follow later changes to instrType or market.
     */
    public final int instrTypeCode;

    /**
     * Maintained by updateValidity.
     */
    public boolean isValid = false;
    /**
     * Divides the three raw prices; setPriceDivisor replaces any non-positive or NaN value with 1.
     */
    public double priceDivisor = 1;
    /**
     * The only state equals and hashCode look at; it includes the account when the three-argument
     * constructor was used.
     */
    public final PositionKey identity;

    /**
     * Builds a position with no account: accountId stays null and the key is made from the stock
     * and market codes alone.
     */
    public StockPosition(final String stockCode, final String marketCode) {
        // Codes that StringUtils.isEmpty reports as empty are stored as "", so both codes and the
        // key built from them hold a String rather than null.
        this.stockCode = StringUtils.isEmpty(stockCode) ? "" : stockCode;
        this.marketCode = StringUtils.isEmpty(marketCode) ? "" : marketCode;
        this.accountId = null;
        this.instrTypeCode = NumberUtils.parseInt(Integer.MIN_VALUE, this.marketCode, false);
        identity = new PositionKey(this.stockCode, this.marketCode);
    }

    /**
     * Same as the two-argument form, but the account id is kept and becomes part of the identity
     * key.
     */
    public StockPosition(final String stockCode, final String marketCode, final String accountId) {
        this.stockCode = StringUtils.isEmpty(stockCode) ? "" : stockCode;
        this.marketCode = StringUtils.isEmpty(marketCode) ? "" : marketCode;
        this.accountId = accountId;
        this.instrTypeCode = NumberUtils.parseInt(Integer.MIN_VALUE, this.marketCode, false);
        identity = new PositionKey(this.stockCode, this.marketCode, accountId);
    }

    /**
     * Rebuilds netQty as buyQty minus sellQty, counting a null or zero side as nothing, so the
     * result is never null: buy 3000 and sell 1000 give 2000, and a sell of 500 alone gives -500.
     */
    public final void recalcNetQty() {
        BigDecimal result = BigDecimal.ZERO;
        if (!ViewStyles.isNullOrZero(buyQty)) {
            result = result.add(buyQty);
        }
        if (!ViewStyles.isNullOrZero(sellQty)) {
            result = result.subtract(sellQty);
        }
        // Identical references count as unchanged, so when both sides are null or zero the result
        // is the shared BigDecimal.ZERO and a ZERO stored by an earlier run is not announced
        // again.
        if (this.netQty != result
                || this.netQty != null
                && result != null
                && this.netQty.compareTo(result) != 0) {
            this.netQty = result;
            this.notifyChanged(QuoteField.NetQty);
            // unrealizedPL multiplies by netQty, so it has to follow every netQty change.
            recalcUnrealizedPL();
        }
    }

    /**
     * Sums holdForBlock, holdForTemp and mortgageQty into onHoldQty, skipping null or zero parts:
     * 100 blocked, nothing temporary and 50 mortgaged give 150.
     */
    public final void recalcOnHoldQty() {
        BigDecimal result = BigDecimal.ZERO;
        if (!ViewStyles.isNullOrZero(holdForBlock)) {
            result = result.add(holdForBlock);
        }
        if (!ViewStyles.isNullOrZero(holdForTemp)) {
            result = result.add(holdForTemp);
        }
        if (!ViewStyles.isNullOrZero(mortgageQty)) {
            result = result.add(mortgageQty);
        }
        if (this.onHoldQty != result
                || this.onHoldQty != null
                && result != null
                && this.onHoldQty.compareTo(result) != 0) {
            this.onHoldQty = result;
            this.notifyChanged(QuoteField.OnHoldQty);
            // Both totals below include onHoldQty, so they run only after the new value is stored;
            // calling them earlier would add in the old hold.
            recalcPosition();
            recalcAssetQty();
        }
    }

    /**
     * Sums availQty, the three unsettled buys, onHoldQty and receivingQty into positionQty: 1000
     * available, 200 at T1, 150 on hold and 50 receiving give 1400. It reads onHoldQty and
     * receivingQty as already computed, which recalcOnHoldQty and recalcReceivingQty ensure by
     * calling this after storing their own result.
     */
    public final void recalcPosition() {
        BigDecimal result = BigDecimal.ZERO;
        if (!ViewStyles.isNullOrZero(availQty)) {
            result = result.add(availQty);
        }
        if (!ViewStyles.isNullOrZero(unsettledBoughtT1)) {
            result = result.add(unsettledBoughtT1);
        }
        if (!ViewStyles.isNullOrZero(unsettledBoughtT2)) {
            result = result.add(unsettledBoughtT2);
        }
        if (!ViewStyles.isNullOrZero(unsettledBoughtT3)) {
            result = result.add(unsettledBoughtT3);
        }
        if (!ViewStyles.isNullOrZero(onHoldQty)) {
            result = result.add(onHoldQty);
        }
        if (!ViewStyles.isNullOrZero(receivingQty)) {
            result = result.add(receivingQty);
        }

        if (this.positionQty != result
                || this.positionQty != null
                && result != null
                && this.positionQty.compareTo(result) != 0) {
            this.positionQty = result;
            this.notifyChanged(QuoteField.Position);
        }
    }

    /**
     * Sums bonusQty, subscribedQty, holdForTrade and holdForSettle into receivingQty and, when
     * that changes, passes it on to positionQty.
     */
    public final void recalcReceivingQty() {
        BigDecimal result = BigDecimal.ZERO;
        if (!ViewStyles.isNullOrZero(bonusQty)) {
            result = result.add(bonusQty);
        }
        if (!ViewStyles.isNullOrZero(subscribedQty)) {
            result = result.add(subscribedQty);
        }
        if (!ViewStyles.isNullOrZero(holdForTrade)) {
            result = result.add(holdForTrade);
        }
        if (!ViewStyles.isNullOrZero(holdForSettle)) {
            result = result.add(holdForSettle);
        }
        if (this.receivingQty != result
                || this.receivingQty != null
                && result != null
                && this.receivingQty.compareTo(result) != 0) {
            this.receivingQty = result;
            this.notifyChanged(QuoteField.ReceivingQty);
            recalcPosition();
        }
    }

    /**
     * sellingQty is sellQty less unsettledSoldT3: 5000 sold with 2000 still unsettled at T3 gives
     * 3000. With sellQty null and a T3 of 2000 the result is -2000, since a missing side counts as
     * zero.
     */
    public final void recalcSellingQty() {
        BigDecimal result = BigDecimal.ZERO;
        if (!ViewStyles.isNullOrZero(sellQty)) {
            result = result.add(sellQty);
        }
        if (!ViewStyles.isNullOrZero(unsettledSoldT3)) {
            result = result.subtract(unsettledSoldT3);
        }
        if (this.sellingQty != result
                || this.sellingQty != null
                && result != null
                && this.sellingQty.compareTo(result) != 0) {
            this.sellingQty = result;
            this.notifyChanged(QuoteField.SellingQty);
            // assetQty includes sellingQty, so it is refreshed after the new value is stored.
            recalcAssetQty();
        }
    }

    /**
     * Sums availQty, sellingQty, onHoldQty and pendingAssetQty into assetQty. No other total reads
     * it, so unlike the other recalc methods it only announces the change.
     */
    public final void recalcAssetQty() {
        BigDecimal result = BigDecimal.ZERO;

        if (!ViewStyles.isNullOrZero(availQty)) {
            result = result.add(availQty);
        }
        if (!ViewStyles.isNullOrZero(sellingQty)) {
            result = result.add(sellingQty);
        }
        if (!ViewStyles.isNullOrZero(onHoldQty)) {
            result = result.add(onHoldQty);
        }
        if (!ViewStyles.isNullOrZero(pendingAssetQty)) {
            result = result.add(pendingAssetQty); // 尚未入帳
        }
        if (this.assetQty != result
                || this.assetQty != null
                && result != null
                && this.assetQty.compareTo(result) != 0) {
            this.assetQty = result;
            this.notifyChanged(QuoteField.AssetQty);
        }
    }

    /**
     * Computes contractValue × (nominal − rawAvgPrice) × netQty: multiplier 10, nominal 105, cost
     * 100 and net 2 give 100, and net -2 gives -100. A multiplier, nominal or cost that is NaN or
     * not positive, or a null or zero netQty, gives NaN.
     */
    public final void recalcUnrealizedPL() {
        double result = Double.NaN;
        if (!Double.isNaN(contractValue) && contractValue > 0 &&
                !Double.isNaN(nominal) && nominal > 0 &&
                !Double.isNaN(rawAvgPrice) && rawAvgPrice > 0 &&
                !ViewStyles.isNullOrZero(netQty)) {
            final double pl = contractValue * (nominal - rawAvgPrice);
            result = pl * netQty.doubleValue();
        }
        if (this.unrealizedPL != result) {
            this.unrealizedPL = result;
            this.notifyChanged(QuoteField.UnrealizedPL);
        }
    }

    /**
     * avgPrice is rawAvgPrice divided by priceDivisor, with NaN passed through unchanged: a raw
     * cost of 12345 over a divisor of 100 gives 123.45.
     */
    public final void updateAvgPrice() {
        final double price = Double.isNaN(rawAvgPrice) ? rawAvgPrice : (rawAvgPrice / priceDivisor);
        if (this.avgPrice != price) {
            this.avgPrice = price;
            this.notifyChanged(QuoteField.AvgPrice);
        }
    }

    /**
     * Same rule as updateAvgPrice for the previous close; run by setPriceDivisor and by mergeFrom
     * after rawPrevClose changes.
     */
    public final void updatePrevClose() {
        final double price = Double.isNaN(rawPrevClose) ? rawPrevClose : (rawPrevClose / priceDivisor);
        if (this.prevClose != price) {
            this.prevClose = price;
            this.notifyChanged(QuoteField.PrevClose);
        }
    }

    /**
     * Same divisor rule for the margin price, driven by rawMarginPrice.
     */
    public final void updateMarginPrice() {
        final double price = Double.isNaN(rawMarginPrice) ? rawMarginPrice : (rawMarginPrice / priceDivisor);
        if (this.marginPrice != price) {
            this.marginPrice = price;
            this.notifyChanged(QuoteField.MarginPrice);
        }
    }

    /**
     * The position is invalid only when availQty, ledgerBalQty, underdueRecQty and underduePayQty
     * are all null or zero; availQty 0 with ledgerBalQty 100, for example, is valid.
     */
    public final void updateValidity() {
        final boolean valid = !(ViewStyles.isNullOrZero(availQty)
                && ViewStyles.isNullOrZero(ledgerBalQty)
                && ViewStyles.isNullOrZero(underdueRecQty)
                && ViewStyles.isNullOrZero(underduePayQty));
        if (this.isValid != valid) {
            this.isValid = valid;
            this.notifyChanged(QuoteField.IsValid);
        }
    }

    /**
     * Announces only a real change; 0 is what mergeFrom treats as absent, so a value of 0 can only
     * come from calling this directly.
     */
    public final void setExchange(final short value) {
        if (this.exchange != value) {
            this.exchange = value;
            this.notifyChanged(QuoteField.Exchange);
        }
    }

    public final void setInstrType(final int value) {
        if (this.instrType != value) {
            this.instrType = value;
            this.notifyChanged(QuoteField.InstrType);
        }
    }

    public final void setMarket(final ExchangeType value) {
        if (this.market != value) {
            this.market = value;
            this.notifyChanged(QuoteField.Market);
        }
    }

    /**
     * A null current currency always counts as a change, so it is stored and announced even when
     * the new value is also null; otherwise equals decides, and a null argument replaces a set
     * currency.
     */
    public final void setCurrency(final String value) {
        if (this.currency == null || !this.currency.equals(value)) {
            this.currency = value;
            this.notifyChanged(QuoteField.Currency);
        }
    }

    /**
     * Besides announcing availQty, this refreshes every value that reads it: positionQty, assetQty
     * and isValid. updateValidity runs here whatever validateOnChange says.
     */
    public final void setAvailQty(final BigDecimal value) {
        if (this.availQty != value
                || this.availQty != null
                && value != null
                && this.availQty.compareTo(value) != 0) {
            this.availQty = value;
            this.notifyChanged(QuoteField.AvailQty);
            recalcPosition();
            recalcAssetQty();
            updateValidity();
        }
    }

    /**
     * Passes the change on to netQty and, through it, to unrealizedPL.
     */
    public final void setBuyQty(final BigDecimal value) {
        if (this.buyQty != value
                || this.buyQty != null
                && value != null
                && this.buyQty.compareTo(value) != 0) {
            this.buyQty = value;
            this.notifyChanged(QuoteField.BuyQty);
            recalcNetQty();
        }
    }

    /**
     * sellQty feeds two totals, so both netQty and sellingQty are recomputed.
     */
    public final void setSellQty(final BigDecimal value) {
        if (this.sellQty != value
                || this.sellQty != null
                && value != null
                && this.sellQty.compareTo(value) != 0) {
            this.sellQty = value;
            this.notifyChanged(QuoteField.SellQty);
            recalcNetQty();
            recalcSellingQty();
        }
    }

    /**
     * Announces the ledger balance and re-evaluates isValid only while the static validateOnChange
     * is true.
     */
    public final void setLedgerBalQty(final BigDecimal value) {
        if (this.ledgerBalQty != value
                || this.ledgerBalQty != null
                && value != null
                && this.ledgerBalQty.compareTo(value) != 0) {
            this.ledgerBalQty = value;
            this.notifyChanged(QuoteField.LedgerBalQty); // 帳上餘額
            if (validateOnChange) {
                updateValidity();
            }
        }
    }

    /**
     * Same pattern as setLedgerBalQty: validity is rechecked only while validateOnChange is true.
     */
    public final void setUnderdueRecQty(final BigDecimal value) {
        if (this.underdueRecQty != value
                || this.underdueRecQty != null
                && value != null
                && this.underdueRecQty.compareTo(value) != 0) {
            this.underdueRecQty = value;
            this.notifyChanged(QuoteField.UnderdueRecQty); // 應收日內銷量
            if (validateOnChange) {
                updateValidity();
            }
        }
    }

    /**
     * Same pattern as setLedgerBalQty for the payable quantity.
     */
    public final void setUnderduePayQty(final BigDecimal value) {
        if (this.underduePayQty != value
                || this.underduePayQty != null
                && value != null
                && this.underduePayQty.compareTo(value) != 0) {
            this.underduePayQty = value;
            this.notifyChanged(QuoteField.UnderduePayQty); // 應付日內沖銷
            if (validateOnChange) {
                updateValidity();
            }
        }
    }

    /**
     * holdForBlock is one part of onHoldQty, so the hold total and the totals built on it follow.
     */
    public final void setHoldForBlock(final BigDecimal value) {
        if (this.holdForBlock != value
                || this.holdForBlock != null
                && value != null
                && this.holdForBlock.compareTo(value) != 0) {
            this.holdForBlock = value;
            this.notifyChanged(QuoteField.HoldForBlock); // 鎖券庫存
            recalcOnHoldQty();
        }
    }

    /**
     * rawAvgPrice itself is not announced; updateAvgPrice announces the derived avgPrice, and
     * recalcUnrealizedPL uses the raw value.
     */
    public final void setRawAvgPrice(final double value) {
        if (rawAvgPrice != value) {
            rawAvgPrice = value;
            updateAvgPrice();
            recalcUnrealizedPL();
        }
    }

    public final void setStockMarketValue(final double value) {
        if (stockMarketValue != value) {
            stockMarketValue = value;
            this.notifyChanged(QuoteField.StockMarketValue); // 現股市值
        }
    }

    /**
     * nominal enters unrealizedPL, so the profit is recomputed after the store.
     */
    public final void setNominal(final double value) {
        if (nominal != value) {
            nominal = value;
            this.notifyChanged(QuoteField.Nominal);
            recalcUnrealizedPL();
        }
    }

    public final void setRealizedPL(final double value) {
        if (realizedPL != value) {
            realizedPL = value;
            this.notifyChanged(QuoteField.RealizedPL);
        }
    }

    /**
     * Zero, negative and NaN divisors fall back to 1 (NaN > 0 is false), so the price divisions
     * done after this setter never divide by zero or flip sign. For example, -5 becomes 1.
     */
    public final void setPriceDivisor(final double value) {
        final double divisor = value > 0 ? value : 1;
        if (priceDivisor != divisor) {
            priceDivisor = divisor;

            // Only the three adjusted prices are rederived; unrealizedPL is left alone because it
            // uses the raw cost.
            updatePrevClose();
            updateMarginPrice();
            updateAvgPrice();
        }
    }

    /**
     * Two positions are equal when their identity keys are equal, whatever their quantities or
     * prices, so a snapshot of the same holding equals the live one.
     */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof StockPosition && ((StockPosition) obj).identity.equals(identity);
    }

    /**
     * Hashes the same key as equals, so changing quantities does not move a position within a
     * hash-based collection.
     */
    @Override
    public final int hashCode() {
        return identity.hashCode();
    }

    /**
     * For each non-null BigDecimal listed, the clone holds the same instance as this position.
     * BigDecimal is immutable, so neither side can change the other's value through it, while
     * notes, a mutable LocalizedText, is cloned on its own.
     */
    @Override
    public final Object clone() {
        final StockPosition clone = (StockPosition) super.clone();

        clone.notes = (LocalizedText) notes.clone();
        if (this.unsettledSoldT3 != null)
            clone.unsettledSoldT3 = this.unsettledSoldT3;
        if (this.unsettledSoldT2 != null)
            clone.unsettledSoldT2 = this.unsettledSoldT2;
        if (this.unsettledSoldT1 != null)
            clone.unsettledSoldT1 = this.unsettledSoldT1;
        if (this.dueBoughtQty != null)
            clone.dueBoughtQty = this.dueBoughtQty;
        if (this.dueSoldQty != null)
            clone.dueSoldQty = this.dueSoldQty;
        if (this.onHandQty != null)
            clone.onHandQty = this.onHandQty;

        if (this.marginQty != null)
            clone.marginQty = this.marginQty;
        if (this.mortgageQty != null)
            clone.mortgageQty = this.mortgageQty;
        if (this.unavailQty != null)
            clone.unavailQty = this.unavailQty;
        if (this.settledQty != null)
            clone.settledQty = this.settledQty;
        if (this.availQty != null)
            clone.availQty = this.availQty;
        if (this.buyQty != null)
            clone.buyQty = this.buyQty;
        if (this.sellQty != null)
            clone.sellQty = this.sellQty;
        if (this.holdForBlock != null)
            clone.holdForBlock = this.holdForBlock;
        if (this.holdForTemp != null)
            clone.holdForTemp = this.holdForTemp;
        if (this.holdForTrade != null)
            clone.holdForTrade = this.holdForTrade;
        if (this.holdForSettle != null)
            clone.holdForSettle = this.holdForSettle;
        if (this.bonusQty != null)
            clone.bonusQty = this.bonusQty;
        if (this.subscribedQty != null)
            clone.subscribedQty = this.subscribedQty;
        if (this.unsettledBoughtT1 != null)
            clone.unsettledBoughtT1 = this.unsettledBoughtT1;
        if (this.unsettledBoughtT2 != null)
            clone.unsettledBoughtT2 = this.unsettledBoughtT2;
        if (this.unsettledBoughtT3 != null)
            clone.unsettledBoughtT3 = this.unsettledBoughtT3;
        if (this.ledgerBalQty != null)
            clone.ledgerBalQty = this.ledgerBalQty;
        if (this.underdueRecQty != null)
            clone.underdueRecQty = this.underdueRecQty;
        if (this.underduePayQty != null)
            clone.underduePayQty = this.underduePayQty;
        if (this.netQty != null)
            clone.netQty = this.netQty;
        if (this.sellingQty != null)
            clone.sellingQty = this.sellingQty;
        if (this.onHoldQty != null)
            clone.onHoldQty = this.onHoldQty;
        if (this.receivingQty != null)
            clone.receivingQty = this.receivingQty;
        if (this.assetQty != null)
            clone.assetQty = this.assetQty;
        if (this.pendingAssetQty != null)
            clone.pendingAssetQty = this.pendingAssetQty;
        if (this.positionQty != null)
            clone.positionQty = this.positionQty;
        return clone;
    }

    /**
     * Stores a note for one language and announces it under StockName.
     */
    public final void putNote(final Language lang, final String note) {
        this.notes.put(lang, note);
        this.notifyChanged(QuoteField.StockName);
    }

    /**
     * Copies only the fields the source actually carries. Null, NaN, Long.MIN_VALUE, exchange 0,
     * instrType 1, market None, an empty currency and a price divisor of 1 all count as absent and
     * leave this side untouched, so a merge can never clear a field back to unset. Each copied
     * field fires its own notification and the same dependent recalculations as a direct set.
     */
    public final void mergeFrom(final StockPosition src) {
        // Returns at once when src has a different stock, market or account key, so snapshots of
        // other positions are ignored rather than mixed in.
        if (!src.equals(this)) return;

        if (src.exchange != 0)
            this.setExchange(src.exchange);
        if (src.instrType != 1)
            this.setInstrType(src.instrType);
        if (src.market != ExchangeType.None)
            this.setMarket(src.market);
        // Of the unsettled sells only T3 feeds sellingQty, so only this branch triggers a
        // recalculation.
        if (src.unsettledSoldT3 != null) { // 未清算賣出T3
            if (this.unsettledSoldT3 != src.unsettledSoldT3
                    || this.unsettledSoldT3 != null
                    && this.unsettledSoldT3.compareTo(src.unsettledSoldT3) != 0) {
                this.unsettledSoldT3 = src.unsettledSoldT3;
                notifyChanged(QuoteField.UnsettledSoldT3);
                this.recalcSellingQty();
            }
        }
        if (src.unsettledSoldT2 != null) { // 未清算賣出T2
            if (this.unsettledSoldT2 != src.unsettledSoldT2
                    || this.unsettledSoldT2 != null
                    && this.unsettledSoldT2.compareTo(src.unsettledSoldT2) != 0) {
                this.unsettledSoldT2 = src.unsettledSoldT2;
                notifyChanged(QuoteField.UnsettledSoldT2);
            }
        }
        if (src.unsettledSoldT1 != null) { // 未清算賣出T1
            if (this.unsettledSoldT1 != src.unsettledSoldT1
                    || this.unsettledSoldT1 != null
                    && this.unsettledSoldT1.compareTo(src.unsettledSoldT1) != 0) {
                this.unsettledSoldT1 = src.unsettledSoldT1;
                notifyChanged(QuoteField.UnsettledSoldT1);
            }
        }
        if (src.dueBoughtQty != null) { // 到期(買入)
            if (this.dueBoughtQty != src.dueBoughtQty
                    || this.dueBoughtQty != null
                    && this.dueBoughtQty.compareTo(src.dueBoughtQty) != 0) {
                this.dueBoughtQty = src.dueBoughtQty;
                notifyChanged(QuoteField.DueBoughtQty);
            }
        }
        if (src.dueSoldQty != null) { // 到期(卖出)
            if (this.dueSoldQty != src.dueSoldQty
                    || this.dueSoldQty != null
                    && this.dueSoldQty.compareTo(src.dueSoldQty) != 0) {
                this.dueSoldQty = src.dueSoldQty;
                notifyChanged(QuoteField.DueSoldQty);
            }
        }
        if (src.depositWithdrawal != Long.MIN_VALUE) { // 存股提領
            if (depositWithdrawal != src.depositWithdrawal) {
                depositWithdrawal = src.depositWithdrawal;
                notifyChanged(QuoteField.DepositWithdrawal);
            }
        }
        if (src.onHandQty != null) { // 在手庫存
            if (this.onHandQty != src.onHandQty
                    || this.onHandQty != null
                    && this.onHandQty.compareTo(src.onHandQty) != 0) {
                this.onHandQty = src.onHandQty;
                notifyChanged(QuoteField.OnHandQty);
            }
        }

        if (!Double.isNaN(src.holdingPct) && this.holdingPct != src.holdingPct) { // 持股比例
            this.holdingPct = src.holdingPct;
            this.notifyChanged(QuoteField.HoldingPct);
        }
        if (src.openQty != Long.MIN_VALUE && this.openQty != src.openQty) { // 開倉量
            this.openQty = src.openQty;
            this.notifyChanged(QuoteField.OpenQty);
        }
        if (src.marginQty != null) {
            if (this.marginQty != src.marginQty
                    || this.marginQty != null
                    && this.marginQty.compareTo(src.marginQty) != 0) {
                this.marginQty = src.marginQty;
                this.notifyChanged(QuoteField.MarginQty);
            }
        }
        if (src.creditQty != Long.MIN_VALUE && creditQty != src.creditQty) { // 信用
            creditQty = src.creditQty;
            this.notifyChanged(QuoteField.CreditQty);
        }
        if (src.rightsQty != Long.MIN_VALUE && this.rightsQty != src.rightsQty) { // 配權數
            this.rightsQty = src.rightsQty;
            this.notifyChanged(QuoteField.RightsQty);
        }
        if (!Double.isNaN(src.loanRatio) && this.loanRatio != src.loanRatio) { // 借款成数
            this.loanRatio = src.loanRatio;
            this.notifyChanged(QuoteField.LoanRatio);
        }
        if (!Double.isNaN(src.assetValue) && assetValue != src.assetValue) { // 配权市值
            assetValue = src.assetValue;
            this.notifyChanged(QuoteField.AssetValue);
        }
        if (src.depositRights != Long.MIN_VALUE && depositRights != src.depositRights) { // 存股配權
            depositRights = src.depositRights;
            this.notifyChanged(QuoteField.DepositRights);
        }

        // Only the raw price is merged; updatePrevClose rederives prevClose with the divisor
        // currently in force.
        if (!Double.isNaN(src.rawPrevClose)
                && rawPrevClose != src.rawPrevClose) {
            rawPrevClose = src.rawPrevClose;
            updatePrevClose();
        }
        if (!Double.isNaN(src.rawMarginPrice)
                && rawMarginPrice != src.rawMarginPrice) {
            rawMarginPrice = src.rawMarginPrice;
            updateMarginPrice();
        }
        if (!Double.isNaN(src.marginRatio) && marginRatio != src.marginRatio) {
            marginRatio = src.marginRatio;
            this.notifyChanged(QuoteField.MarginRatio);
        }
        if (!Double.isNaN(src.marginValue) && marginValue != src.marginValue) {
            marginValue = src.marginValue;
            this.notifyChanged(QuoteField.MarginValue);
        }
        if (!Double.isNaN(src.marketValue) && marketValue != src.marketValue) {
            marketValue = src.marketValue;
            this.notifyChanged(QuoteField.MarketValue);
        }
        if (!Double.isNaN(src.stockMarketValue)) {
            setStockMarketValue(src.stockMarketValue);
        }
        if (src.availMarginQty != Long.MIN_VALUE
                && availMarginQty != src.availMarginQty) {
            availMarginQty = src.availMarginQty;
            this.notifyChanged(QuoteField.AvailMarginQty);
        }
        if (!Double.isNaN(src.availMarginValue)
                && availMarginValue != src.availMarginValue) {
            availMarginValue = src.availMarginValue;
            this.notifyChanged(QuoteField.AvailMarginValue);
        }
        // mortgageQty is the third part of onHoldQty, so a change reruns the hold total and,
        // through it, positionQty and assetQty.
        if (src.mortgageQty != null) {
            if (mortgageQty != src.mortgageQty
                    || mortgageQty != null
                    && mortgageQty.compareTo(src.mortgageQty) != 0) {
                mortgageQty = src.mortgageQty;
                this.notifyChanged(QuoteField.MortgageQty);
                this.recalcOnHoldQty();
            }
        }
        if (src.soldMortgage != Long.MIN_VALUE
                && soldMortgage != src.soldMortgage) {
            soldMortgage = src.soldMortgage;
            this.notifyChanged(QuoteField.SoldMortgage);
        }
        // Notes are merged without a notifyChanged call here, unlike putNote.
        notes.merge(src.notes);
        // An empty currency in src counts as absent, as null does.
        if ((!StringUtils.isEmpty(src.currency)))
            setCurrency(src.currency);
        if (src.unsettledQtyT2 != Long.MIN_VALUE
                && unsettledQtyT2 != src.unsettledQtyT2) {
            unsettledQtyT2 = src.unsettledQtyT2;
            this.notifyChanged(QuoteField.UnsettledQtyT2);
        }
        if (src.unsettledQtyT1 != Long.MIN_VALUE
                && unsettledQtyT1 != src.unsettledQtyT1) {
            unsettledQtyT1 = src.unsettledQtyT1;
            this.notifyChanged(QuoteField.UnsettledQtyT1);
        }
        if (src.dueQty != Long.MIN_VALUE && dueQty != src.dueQty) {
            dueQty = src.dueQty;
            this.notifyChanged(QuoteField.DueQty);
        }
        if (src.unavailQty != null) {
            if (unavailQty != src.unavailQty
                    || unavailQty != null &&
                    unavailQty.compareTo(src.unavailQty) != 0) {
                unavailQty = src.unavailQty;
                this.notifyChanged(QuoteField.UnavailQty);
            }
        }
        if (src.settledQty != null) {
            if (settledQty != src.settledQty
                    || settledQty != null &&
                    settledQty.compareTo(src.settledQty) != 0) {
                settledQty = src.settledQty;
                this.notifyChanged(QuoteField.SettledQty);
            }
        }
        // availQty, buyQty, sellQty and holdForBlock go through their setters so a merge triggers
        // the same recalculations as direct calls. Each call updates the derived totals at once,
        // so one total may be announced several times during a merge before it settles on its
        // final value.
        if (src.availQty != null)
            setAvailQty(src.availQty); // 可賣量

        if (src.buyQty != null)
            setBuyQty(src.buyQty); // 當日買進總量

        if (src.sellQty != null)
            setSellQty(src.sellQty); // 當日賣出總量

        if (src.sellUnMatch != Long.MIN_VALUE && sellUnMatch != src.sellUnMatch) {
            sellUnMatch = src.sellUnMatch;
            this.notifyChanged(QuoteField.SellUnMatch);
        }

        if (src.holdForBlock != null) {
            setHoldForBlock(src.holdForBlock); // 鎖券庫存
        }
        if (src.holdForTemp != null) {
            if (this.holdForTemp != src.holdForTemp
                    || this.holdForTemp != null &&
                    this.holdForTemp.compareTo(src.holdForTemp) != 0) {
                this.holdForTemp = src.holdForTemp;
                this.notifyChanged(QuoteField.HoldForTemp);
                this.recalcOnHoldQty();
            }
        }
        // holdForTrade, holdForSettle, bonusQty and subscribedQty each rerun recalcReceivingQty,
        // which in turn refreshes positionQty.
        if (src.holdForTrade != null) {
            if (this.holdForTrade != src.holdForTrade
                    || this.holdForTrade != null &&
                    this.holdForTrade.compareTo(src.holdForTrade) != 0) {
                this.holdForTrade = src.holdForTrade;
                this.notifyChanged(QuoteField.HoldForTrade);
                this.recalcReceivingQty();
            }
        }
        if (src.holdForSettle != null) {
            if (this.holdForSettle != src.holdForSettle
                    || this.holdForSettle != null &&
                    this.holdForSettle.compareTo(src.holdForSettle) != 0) {
                this.holdForSettle = src.holdForSettle;
                this.notifyChanged(QuoteField.HoldForSettle);
                this.recalcReceivingQty();
            }
        }
        if (src.bonusQty != null) {
            if (this.bonusQty != src.bonusQty
                    || this.bonusQty != null &&
                    this.bonusQty.compareTo(src.bonusQty) != 0) {
                this.bonusQty = src.bonusQty;
                this.notifyChanged(QuoteField.BonusQty);
                this.recalcReceivingQty();
            }
        }
        if (src.subscribedQty != null) {
            if (this.subscribedQty != src.subscribedQty
                    || this.subscribedQty != null &&
                    this.subscribedQty.compareTo(src.subscribedQty) != 0) {
                this.subscribedQty = src.subscribedQty;
                this.notifyChanged(QuoteField.SubscribedQty);
                this.recalcReceivingQty();
            }
        }
        // Each unsettled buy affects only positionQty, so that is all it reruns.
        if (src.unsettledBoughtT1 != null) {
            if (this.unsettledBoughtT1 != src.unsettledBoughtT1
                    || this.unsettledBoughtT1 != null &&
                    this.unsettledBoughtT1.compareTo(src.unsettledBoughtT1) != 0) {
                this.unsettledBoughtT1 = src.unsettledBoughtT1;
                this.notifyChanged(QuoteField.UnsettledBoughtT1);
                this.recalcPosition();
            }
        }
        if (src.unsettledBoughtT2 != null) {
            if (this.unsettledBoughtT2 != src.unsettledBoughtT2
                    || this.unsettledBoughtT2 != null &&
                    this.unsettledBoughtT2.compareTo(src.unsettledBoughtT2) != 0) {
                this.unsettledBoughtT2 = src.unsettledBoughtT2;
                this.notifyChanged(QuoteField.UnsettledBoughtT2);
                this.recalcPosition();
            }
        }
        if (src.unsettledBoughtT3 != null) {
            if (this.unsettledBoughtT3 != src.unsettledBoughtT3
                    || this.unsettledBoughtT3 != null &&
                    this.unsettledBoughtT3.compareTo(src.unsettledBoughtT3) != 0) {
                this.unsettledBoughtT3 = src.unsettledBoughtT3;
                this.notifyChanged(QuoteField.UnsettledBoughtT3);
                this.recalcPosition();
            }
        }
        if (!Double.isNaN(src.availStockMarginValue) && this.availStockMarginValue != src.availStockMarginValue) {
            this.availStockMarginValue = src.availStockMarginValue;
            this.notifyChanged(QuoteField.AvailStockMarginValue);
        }
        // These three go through setters that re-evaluate isValid only while validateOnChange is
        // true.
        if (src.ledgerBalQty != null)
            setLedgerBalQty(src.ledgerBalQty);

        if (src.underdueRecQty != null)
            setUnderdueRecQty(src.underdueRecQty);

        if (src.underduePayQty != null)
            setUnderduePayQty(src.underduePayQty);

        if (src.bfQty != Long.MIN_VALUE && this.bfQty != src.bfQty) { // 国内期货
            this.bfQty = src.bfQty;
            this.notifyChanged(QuoteField.BFQty);
        }
        if (src.longQty != Long.MIN_VALUE && this.longQty != src.longQty) {
            this.longQty = src.longQty;
            this.notifyChanged(QuoteField.LongQty);
        }
        if (src.shortQty != Long.MIN_VALUE && this.shortQty != src.shortQty) {
            this.shortQty = src.shortQty;
            this.notifyChanged(QuoteField.ShortQty);
        }
        // Raw cost, nominal and multiplier each rerun recalcUnrealizedPL as they land, with
        // whatever of the other two is already merged.
        if (!Double.isNaN(src.rawAvgPrice)) {
            setRawAvgPrice(src.rawAvgPrice);
        }
        if (!Double.isNaN(src.nominal)) {
            setNominal(src.nominal);
        }
        // contractValue is a boxed Double and is unboxed for the comparison.
        if (!Double.isNaN(src.contractValue) && this.contractValue.doubleValue() != src.contractValue) {
            this.contractValue = src.contractValue;
            this.notifyChanged(QuoteField.ContractValue);
            recalcUnrealizedPL();
        }
        if (!Double.isNaN(src.realizedPL)) {
            setRealizedPL(src.realizedPL);
        }
        // Runs after the cost, nominal and multiplier steps, so an unrealizedPL carried by src
        // replaces the value those steps just computed, and nothing later recomputes it.
        if (!Double.isNaN(src.unrealizedPL) && this.unrealizedPL.doubleValue() != src.unrealizedPL) {
            this.unrealizedPL = src.unrealizedPL;
            this.notifyChanged(QuoteField.UnrealizedPL);
        }
        if (src.coverQty != Long.MIN_VALUE && this.coverQty != src.coverQty) {
            this.coverQty = src.coverQty;
            this.notifyChanged(QuoteField.CoverQty);
        }

        // A divisor of 1 is the default of a source that never set it, so it counts as absent. It
        // runs last so the adjusted prices are rederived from the already merged raw prices with
        // the final divisor.
        if (src.priceDivisor != 1)
            setPriceDivisor(src.priceDivisor);
    }

}
