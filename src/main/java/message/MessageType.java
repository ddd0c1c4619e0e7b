package message;

// ViewSwitchMaps indexes ordinals 44 and 45, so at least 46 constants; no code names them.
public enum MessageType {
  /*  0 */ Unused0, Unused1, Unused2, Unused3, Unused4, Unused5, Unused6, Unused7, Unused8, Unused9,
  /* 10 */ Unused10, Unused11, Unused12, Unused13, Unused14, Unused15, Unused16, Unused17, Unused18, Unused19,
  /* 20 */ Unused20, Unused21, Unused22, Unused23, Unused24, Unused25, Unused26, Unused27, Unused28, Unused29,
  /* 30 */ Unused30, Unused31, Unused32, Unused33, Unused34, Unused35, Unused36, Unused37, Unused38, Unused39,
  /* 40 */ Unused40, Unused41, Unused42, Unused43, Unused44, Unused45
}
