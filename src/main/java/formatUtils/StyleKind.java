/*
 * Text styles for StyleApplier.colorOf: up/down and P/L kinds colour by sign, StyleDownOnly
 * colours only negatives, StyleDefCap uses the caption colour, and the rest use the plain value
 * colour.
 */
package formatUtils;

public enum StyleKind {
  None, BuySell, CE_FL, Exchange, FlagAvgPrice, FlagHigh, FlagLow,
  FlagOpen, FlagUpDownNoChg, IndexType, PrevUpDownLong, StyleDef, StyleDefCap, StyleDefWhite,
  StyleDownOnly, StyleHeatmap10, StylePrevUpDown, StyleRealizedPL, StyleTLogBuySell, StyleUnrealizedPL, StyleUpDown,
  StyleVal, UpDownArrow, UpDownNoChg, UpDownVal, UpDownValSub
}
