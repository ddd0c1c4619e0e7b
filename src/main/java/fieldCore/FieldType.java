package fieldCore;

// SwitchMaps indexes up to ordinal 61, so at least 62 constants; no code names them.
public enum FieldType {
  /*  0 */ None, Unused1, Unused2, Unused3, Unused4, Unused5, Unused6, Unused7, Unused8, Unused9,
  /* 10 */ Unused10, Unused11, Unused12, Unused13, Unused14, Unused15, Unused16, Unused17, Unused18, Unused19,
  /* 20 */ Unused20, Unused21, Unused22, Unused23, Unused24, Unused25, Unused26, Unused27, Unused28, Unused29,
  /* 30 */ Unused30, Unused31, Unused32, Unused33, Unused34, Unused35, Unused36, Unused37, Unused38, Unused39,
  /* 40 */ Unused40, Unused41, Unused42, Unused43, Unused44, Unused45, Unused46, Unused47, Unused48, Unused49,
  /* 50 */ Unused50, Unused51, Unused52, Unused53, Unused54, Unused55, Unused56, Unused57, Unused58, Unused59,
  /* 60 */ Unused60, Unused61
}
