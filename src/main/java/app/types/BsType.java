package app.types;

// Same constants as fieldCore.SideFilter / fieldCore.OrderSide (one side filter).
public enum BsType {
  None, All, Buy, Sell
}
