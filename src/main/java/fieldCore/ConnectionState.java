package fieldCore;

// Stream connection state. SwitchMaps reads ordinals 1, 4, 5, 6, 7 and 8, so at least 9 constants.
public enum ConnectionState {
  None, Connecting, Send, Unused3, Connected, Failed, Closed, Retry, Ended
}
