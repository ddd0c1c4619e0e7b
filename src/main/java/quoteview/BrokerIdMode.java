package quoteview;

// LormeDorFragment switches on the ordinal: 0 shows broker ids only, 1 ids and names.
public enum BrokerIdMode {
  IDOnly, IDAndName
}
