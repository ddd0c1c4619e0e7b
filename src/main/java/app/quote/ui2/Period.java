package app.quote.ui2;

// DayRange and Period are one enum under two names (ChartSettingClickListener assigns one to the other).
public enum Period {
  OneMonth, TwoMonth, ThreeMonth, SixMonth, OneYear
}
