package fieldCore;

// The same stream states as fieldCore.IndexMapper, under the name BrokerListFragment uses.
public enum ConnectionState {
  Unused0, Connecting, Send, Unused3, Unused4, Unused5, Unused6, Unused7, Unused8
}
