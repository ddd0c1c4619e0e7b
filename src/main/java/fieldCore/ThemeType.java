package fieldCore;

// FundamentalFragment: ordinal 1 is the dark theme.
public enum ThemeType {
  White, Dark
}
