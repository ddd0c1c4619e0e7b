/*
 * Six info kinds, EquityInfo through OptionsInfo, with no None constant.
 */
package fieldCore;

public enum InfoType {
  EquityInfo, GreyMkt, Fund, CryptoInfo, FuturesInfo, OptionsInfo
}
