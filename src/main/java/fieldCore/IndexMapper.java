package fieldCore;

// Stream connection state. SwitchMaps reads ordinals 1, 4, 5, 6, 7 and 8, so at least 9 constants.
public enum IndexMapper {
  Unused0, Connecting, Send, Unused3, Unused4, Unused5, Unused6, Unused7, Unused8
}
