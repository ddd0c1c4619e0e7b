package fieldCore;

// A statement entry's transaction type; TransactionRow labels the ordinals 1-32 (0 has no label).
public enum TransactionType {
  /*  0 */ None, Deposit, Hold, Release, Withdraw, InterestAdj, CreditInterest, DebitInterest,
  /*  8 */ StockDeposit, StockHold, StockRelease, StockWithdraw, CIADeposit, CIAWithdraw,
  /* 14 */ BonusIssue, CashDividend, StockDividend, RightsIssue, StockSplit, Consolidation,
  /* 20 */ ReturnBorrowing, SBLPenalty, StockBorrow, StockReturn, SBLExtendContract, StockLending,
  /* 26 */ WarrantEntitlement, OpenOffer, PeriodicalFee, Buy, Sell, Mortgage, MortgageRelease
}
