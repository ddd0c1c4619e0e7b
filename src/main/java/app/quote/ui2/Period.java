package app.quote.ui2;

/** A chart's day range (the chart settings' range buttons). */
public enum Period {
  OneMonth, TwoMonth, ThreeMonth, SixMonth, OneYear
}
