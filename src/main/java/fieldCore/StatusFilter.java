package fieldCore;

// Ordinals 0-9 are TradeHistoryFragment.updateStatusLabels' cases (label per status); Unknown has no label.
// Same constants as fieldCore.StatusFilter / OrderStatus (one order-status enum).
public enum StatusFilter {
  All, PFilled, Queued, Completed, Rejected, Process, Expired, PApproval, Cancelled, NewOrder, Unknown
}
