package catalog;

import formatUtils.UiUtil;
import i18n.Language;

import java.util.ArrayList;
import java.util.List;

/** A list of stocks the quote table can show: a market's stocks, the grey market or the funds. */
public class CategoryItem {
  /** Market keys (the picker's left list). */
  public static final short HK = 1, US = 2, AH = 3, GREY_MARKET = 4, FUND = 5, CRYPTO = 9;

  public final short marketId;
  /** The category's code, as the picker hands it back. */
  public final String code;
  public final int labelId;
  /** The stock symbols in list order. */
  public final List<String> symbols = new ArrayList<>();

  public CategoryItem(short marketId, String code, int labelId) {
    this.marketId = marketId;
    this.code = code;
    this.labelId = labelId;
  }

  /** The category's name; with includeAll it reads as all of the category's stocks. */
  public String getLabel(Language language, boolean includeAll) {
    String label = UiUtil.getString(labelId);
    return includeAll ? UiUtil.labels().getString(app.login.LabelId.LBL_ALL_OF, label) : label;
  }
}
