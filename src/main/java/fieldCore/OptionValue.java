package fieldCore;

public enum OptionValue {
  None
}
