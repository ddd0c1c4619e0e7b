/*
 * Nine tab types: None, equity info split into HK, US and AH, then the other info kinds.
 */
package fieldCore;

public enum TabType {
  None, EquityInfoHK, EquityInfoUS, EquityInfoAH, GreyMkt, Fund, CryptoInfo, FuturesInfo, OptionsInfo
}
