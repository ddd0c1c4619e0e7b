/*
 * Names each way Formatter renders a value. Formatter.format switches on it, so a constant that no
 * case lists falls to the default: two decimals for numbers and String.valueOf for other values.
 * Many constants share one rendering. For example, FormatQty prints 1234567 as "1,234,567", Volume
 * prints it as "1.23M", and PctChg prints 1.234 as "+1.23%".
 */
package formatUtils;

/**
 * Through the three-argument format, a Date value renders as Date when the type is Date and as
 * DateWithTimeNoSec for every other type.
 */
public enum FormatType {
  Amount, AmountRAW, AvgBoughtPrice, AvgSoldPrice, BoughtFee, CallPrice, CashDividend, Date,
  DateWithTimeNoSec, Deposit, ExPrice, ExecQty, FBuyVol, FSellVol, FormatAFEFF, FormatAvgPrice,
  FormatBuyPower, FormatCVRatio, FormatCashAmount, FormatCashAmtKMBT, FormatDelta, FormatEPS, FormatEffGear, FormatEstPremium,
  FormatExchgRate, FormatExecAmount, FormatExecPrice, FormatExecTime, FormatFuturesNChg, FormatFuturesPremium, FormatIV, FormatIndexHigh,
  FormatIndexLow, FormatIndexNominal, FormatIndexOpen, FormatIndexPrvClose, FormatIndexYearHigh, FormatLotsize, FormatMA10, FormatMA50,
  FormatMktCap, FormatMonthHigh, FormatMonthLow, FormatNumOfTrade, FormatOI, FormatPBook, FormatPE, FormatPremium,
  FormatProfitKMBT, FormatPrvVol, FormatQty, FormatRSI14, FormatSellableQty, FormatSpread, FormatSubRatio, FormatSymbol,
  FormatTLVol, FormatTheorePChg, FormatUdrlyRic, FormatYearHigh, FormatYearLow, FormatYield, FutureMonth, FuturesExpiryDate,
  FuturesNominal, FuturesPrice, FuturesVolume, High, HrMin, IEP, IEV, IndexNChg,
  InfoPrice, InputTime, InstrTime, IssuedSh, LastTradeDate, Low, LowerPrice, MarginRatio,
  MarketPrice, NetChg, Nominal, OIChg, OMV, OnHoldQty, Open, Origin,
  PFluct, PctChg, PctOmv, PrevClose, QuoteCount, RealizedPL, ReceivingQty, RefPrice,
  RelVol, SoldFee, TablePrice, TicketAmount, TicketPrice, TotalAsset, TotalBoughtConsideration, TotalBoughtQty,
  TotalCashBalance, TotalCost, TotalFee, TotalMarketValue, TotalPL, TotalPLPct, TotalRealizedPL, TotalSoldConsideration,
  TotalSoldQty, TotalUnrealizedPL, Turnover, UnrealizedPL, UnrealizedPLPct, UpperPrice, VolChg, VolPerTrade,
  Volume, Weight, Withdraw
}
