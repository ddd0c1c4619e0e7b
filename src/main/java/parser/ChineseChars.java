package parser;

/**
 * Traditional and Simplified Chinese characters that differ, pair by pair at the same place:
 * the ones the stock list's names use.
 */
public final class ChineseChars {
  public static final String traditional = "騰訊滙豐國動長電華氣銀鴻產樂娛設險團領鐵壽車購興蘋偉達";
  public static final String simplified = "腾讯汇丰国动长电华气银鸿产乐娱设险团领铁寿车购兴苹伟达";

  private ChineseChars() {}
}
