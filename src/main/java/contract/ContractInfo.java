package contract;

/** A derivatives contract's terms. */
public class ContractInfo {
  /** The contract multiplier; NaN when unknown. */
  public Double multiplier = Double.NaN;
}
