package fieldCore;

// Same constants as fieldCore.SideFilter / fieldCore.OrderSide / app.types.BsType (one side filter).
public enum SideFilter {
  None, All, Buy, Sell
}
