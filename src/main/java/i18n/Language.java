package i18n;

// FundamentalFragment: ordinal 1 -> zh-HK, 2 -> zh-CN, any other -> en.
public enum Language {
  None, TraditionalChinese, SimplifiedChinese, English, Vietnamese
}
