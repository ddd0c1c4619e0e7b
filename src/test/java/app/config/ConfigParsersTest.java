/*
 * Feeds short XML strings to the three config parsers and pins the rules the app depends on.
 * AppConfigParser keeps texts per language, derives index names from the amend markets and drops
 * incomplete trade servers. ServerInfoParser keeps its port when the value is not a number and
 * removes duplicate watchlist codes. StockListParser's result, once loaded into the shared
 * SymbolListSource, is keyed and searched across codes, names and both Chinese scripts. The parse
 * helper encodes each string as UTF-8 so the Chinese text reaches the parser intact.
 */
package app.config;

import i18n.Language;
import parser.XmlHandler;
import quoteModel.SymbolListSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the config documents' parsers that the app relies on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigParsersTest {
  private static boolean parse(XmlHandler handler, String xml) throws Exception {
    return handler.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  public void appConfigKeepsTextsByLanguageAmendMarketsAndValidServers() throws Exception {
    AppConfigParser config = new AppConfigParser();
    assertTrue(parse(config, "<Config><Disclaimer id='tw'>甲</Disclaimer><Disclaimer id='xx'>乙</Disclaimer>"
        + "<AllowAmendQty>hose,HNX,HASTC,upcom,NYSE,,HOSE</AllowAmendQty><TimeZone>GMT+8</TimeZone><G2FFPort>40000</G2FFPort>"
        + "<TradeServer><ServerName>A</ServerName><ServerWeb>w</ServerWeb></TradeServer>"
        + "<TradeServer><ServerName>B</ServerName><ServerWeb>w</ServerWeb><ServerStream>s</ServerStream></TradeServer></Config>"));
    assertEquals("甲", config.disclaimer.get(Language.TraditionalChinese));
    // The disclaimer with the unrecognised id 'xx' is not stored under Language.None.
    assertNull(config.disclaimer.get(Language.None));
    assertTrue(config.allowAmendQty);
    // The markets list mixes letter case, has an empty entry, repeats HOSE and includes NYSE, yet
    // it yields just these three index names in this order.
    assertEquals(Arrays.asList("VNIDX", "HNXIDX", "UPCOMIDX"), config.indexNames);
    // "GMT+8" becomes the hour offset 8.
    assertEquals(8, config.timeZone);
    // The mask reads the stored port as an unsigned 16-bit value, so 40000 compares equal whatever
    // sign the field holds.
    assertEquals(40000, config.g2ffPort & 0xFFFF);
    // Server A has no ServerStream, so only B is kept.
    assertEquals(1, config.tradeServers.size());
    assertEquals("B", ((data.TradeServer) config.tradeServers.get(0)).name);
  }

  @Test
  public void serverInfoKeepsEachWatchlistCodeOnce() throws Exception {
    ServerInfoParser info = new ServerInfoParser();
    assertTrue(parse(info, "<ConfigInfoSvr><Port>x</Port><Watchlist>700,,5,700</Watchlist><Watchlist>9988,5</Watchlist></ConfigInfoSvr>"));
    // "x" is not a number, so port stays 443.
    assertEquals(443, info.port);
    // Codes from both Watchlist elements merge in first-seen order, with the blank and the repeats
    // of 700 and 5 dropped.
    assertEquals(Arrays.asList("700", "5", "9988"), info.watchlistCodes);
  }

  @Test
  public void stockListKeysByItemOrCodeInBothChineseScripts() throws Exception {
    StockListParser list = new StockListParser();
    assertTrue(parse(list, "<stocklookup total='3'>"
        + "<stock pos='2'><item>00700</item><code>0099</code><name>TENCENT</name><lclname>騰訊控股</lclname></stock>"
        + "<stock pos='1'><code>00023</code><lclname>东亚银行</lclname></stock><stock><name>NONE</name></stock></stocklookup>"));
    // The first stock has both item 00700 and code 0099; the item becomes the key and the code is
    // not kept, as contains("99") shows. The third stock has neither and adds nothing found here.
    SymbolListSource.instance.load(list.stocks);
    SymbolListSource stocks = SymbolListSource.instance;
    // Leading zeros do not matter for lookup ("00700" is found as "700", and "00023" as "0023"
    // with symbol "23"). One lclname fills both scripts: a traditional name gains a simplified
    // entry and a simplified name gains a traditional one.
    assertEquals("腾讯控股", stocks.get("700").names.get(Language.SimplifiedChinese));
    assertEquals("東亞銀行", stocks.get("0023").names.get(Language.TraditionalChinese));
    assertFalse(stocks.contains("99"));
    // search matches a name in either script, part of a code ("070") and the English name
    // regardless of letter case.
    assertEquals(List.of("700"), symbols(stocks.search("控股")));
    assertEquals(List.of("23"), symbols(stocks.search("東亞")));
    assertEquals(List.of("700"), symbols(stocks.search("070")));
    assertEquals(List.of("700"), symbols(stocks.search("tencent")));

    StockListParser noTotal = new StockListParser();
    // Without a total attribute parse returns false, yet the stock it read is still kept.
    assertFalse(parse(noTotal, "<stocklookup><stock><code>1</code></stock></stocklookup>"));
    assertEquals(1, noTotal.stocks.size());
  }

  private static List<String> symbols(List<data.SymbolInfo> found) {
    return found.stream().map(stock -> stock.symbol).collect(Collectors.toList());
  }
}
