/*
 * Launches the app against the local server and checks that values from the config documents reach
 * the app. It polls until AppCoreDelegate.appState reaches 1, draining the main looper as it goes.
 * Beforehand it nulls the fields under test and zeroes appState, so only this launch can set them.
 * It also registers an observer on the shared SymbolListSource that records each field it is told
 * of, and removes it in finally so it does not outlive the test.
 */
package app.config;

import android.os.Looper;

import app.Start;
import com.taltelin.mobilecore.AppCoreDelegate;
import config.AppConfig;
import config.ServerConfig;
import dataCore.DataObserver;
import fieldCore.QuoteField;
import i18n.Language;
import quoteModel.SymbolListSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At start the app fetches the three config documents and their values reach the app. */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
  @Test
  public void startLoadsTheConfigDocuments() throws Exception {
    AppCoreDelegate.appState = 0;
    AppConfig.current.openAccountUrl = null;
    ServerConfig.instance.infoHost = ServerConfig.instance.ffHost = null;
    List<QuoteField> told = new ArrayList<>();
    DataObserver observer = (source, field) -> told.add(field);
    SymbolListSource.instance.addObserver(observer, QuoteField.SymbolList);
    try {
      Start.launch();
      // The loop gives up after ten seconds; if appState never reaches 1, the unset values make
      // the asserts below fail.
      for (long end = System.currentTimeMillis() + 10000; AppCoreDelegate.appState != 1 && System.currentTimeMillis() < end; ) {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
      }
      // One more idle runs callbacks posted just as appState turned 1.
      shadowOf(Looper.getMainLooper()).idle();
    } finally {
      SymbolListSource.instance.removeObserver(observer);
    }
    int port = Start.standIn.port();
    String web = "http://127.0.0.1:" + port;
    ServerConfig servers = ServerConfig.instance;

    assertEquals(web + "/openaccount/index.html", AppConfig.current.openAccountUrl);
    assertEquals(2, AppConfig.current.document.tradeServers.size());
    // Every stream host and port points at the one local server, so each port equals
    // Start.standIn.port().
    assertEquals("127.0.0.1", servers.ffHost);
    assertEquals(port, servers.ffPort);
    assertEquals(port, servers.sofPort);
    assertEquals(port, servers.ccogPort);
    assertEquals("127.0.0.1", servers.infoHost);
    assertEquals(port, servers.infoPort);

    assertTrue(AppConfig.current.serverInfo.watchlistCodes.contains("00700"));
    assertEquals(web + "/chart/data", AppConfig.current.serverInfo.webChartData);

    // The list holds exactly one entry, so launching told the observer of the symbol list once,
    // not once per symbol.
    assertEquals(List.of(QuoteField.SymbolList), told);
    assertEquals("騰訊控股", SymbolListSource.instance.get("00700").names.get(Language.TraditionalChinese));
    // The list is looked up by both a plain code and a code with a market suffix, so entries of
    // both forms are loaded.
    assertEquals("建設銀行", SymbolListSource.instance.get("601939.sh").names.get(Language.TraditionalChinese));
  }
}
