package quoteModel;

import data.SymbolInfo;
import dataCore.DataSource;
import fieldCore.ExchangeType;
import fieldCore.QuoteField;
import formatUtils.UiUtil;
import i18n.Language;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stock list of the web host: its stocks by symbol, for symbol checks and the stock search.
 * A new list is told to the observers of QuoteField.SymbolList.
 */
public class SymbolListSource extends DataSource {
  public static final SymbolListSource instance = new SymbolListSource();
  private static final Language[] LANGUAGES = {Language.English, Language.TraditionalChinese, Language.SimplifiedChinese};
  private Map<String, SymbolInfo> stocks = new LinkedHashMap<>();

  /** Replaces the list with the stocks, in their list order. */
  public void load(List<SymbolInfo> list) {
    List<SymbolInfo> sorted = new ArrayList<>(list);
    sorted.sort(Comparator.comparingInt(stock -> stock.position));
    Map<String, SymbolInfo> byCode = new LinkedHashMap<>();
    for (SymbolInfo stock : sorted) {
      byCode.put(stock.symbol, stock);
    }
    synchronized (this) {
      stocks = byCode;
    }
    notifyChanged(QuoteField.SymbolList);
  }

  /** The stock of a code in any of its written forms ("00700", "700"), or null. */
  public synchronized SymbolInfo get(String code) {
    return code == null ? null : stocks.get(UiUtil.formatSymbol(code, ExchangeType.None, 2));
  }

  public boolean contains(String code) {
    return get(code) != null;
  }

  /** Adds a stock at the end of the list (with its names from the stock list). */
  public void add(String code) {
    String symbol = UiUtil.formatSymbol(code, ExchangeType.None, 2);
    if (symbol == null || contains(symbol)) {
      return;
    }
    SymbolInfo stock = new SymbolInfo(symbol);
    SymbolInfo listed = instance.get(symbol);
    if (listed != null) {
      stock.copyFrom(listed);
    }
    synchronized (this) {
      stock.position = stocks.size();
      Map<String, SymbolInfo> copy = new LinkedHashMap<>(stocks);
      copy.put(symbol, stock);
      stocks = copy;
    }
    notifyChanged(QuoteField.SymbolList);
  }

  public void remove(String code) {
    String symbol = UiUtil.formatSymbol(code, ExchangeType.None, 2);
    synchronized (this) {
      if (symbol == null || !stocks.containsKey(symbol)) {
        return;
      }
      Map<String, SymbolInfo> copy = new LinkedHashMap<>(stocks);
      copy.remove(symbol);
      stocks = copy;
    }
    notifyChanged(QuoteField.SymbolList);
  }

  public synchronized int size() {
    return stocks.size();
  }

  /**
   * The stocks whose symbol starts with the text as a code, or whose English, Traditional or
   * Simplified Chinese name contains it (any case), in list order.
   */
  public synchronized List<SymbolInfo> search(String text) {
    List<SymbolInfo> found = new ArrayList<>();
    String code = UiUtil.formatSymbol(text, ExchangeType.None, 2);
    String words = text.trim().toUpperCase(Locale.US);
    for (SymbolInfo stock : stocks.values()) {
      boolean match = stock.symbol.startsWith(code);
      for (int i = 0; !match && i < LANGUAGES.length; i++) {
        String name = stock.names.get(LANGUAGES[i]);
        match = name != null && name.toUpperCase(Locale.US).contains(words);
      }
      if (match) {
        found.add(stock);
      }
    }
    return found;
  }
}
