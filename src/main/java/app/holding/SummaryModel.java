package app.holding;

import dataCore.DataSource;

/** The account's totals (P/L, cost, fee, asset, cash, market value) since a starting date. */
public class SummaryModel extends DataSource {
  public java.util.Date startingDate;
  public Double totalUnrealizedPL, totalRealizedPL, totalPL, totalPLPct, totalFee, totalCost, totalAsset, totalCashBalance,
      totalMarketValue;
}
