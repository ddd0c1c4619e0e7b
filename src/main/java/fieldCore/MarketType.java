package fieldCore;

// LoginDispatchTask tests market.ordinal() == 0 for HK.
public enum MarketType {
  HK, VN
}
