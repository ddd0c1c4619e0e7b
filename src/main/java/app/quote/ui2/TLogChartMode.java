/*
 * Layout modes for a trade log chart. TradeTypeSwitchMap sizes its table by the number of values.
 */
package app.quote.ui2;

public enum TLogChartMode {
    TLogChartModeNone,
    TLogChartModeHorizontal,
    TLogChartModeVertical,
    TLogChartModeCompactH,
    TLogChartModeCompactV
}
