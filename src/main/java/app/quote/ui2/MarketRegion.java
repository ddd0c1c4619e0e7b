/*
 * Market regions for trade log rows. TradeLogRowView treats HK and HKOMD alike as the HK case.
 */
package app.quote.ui2;

public enum MarketRegion {
    HK,
    HKOMD,
    VN,
    VNNoChg
}
