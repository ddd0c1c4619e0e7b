package config;

import android.util.Log;

import app.config.AppConfigParser;
import app.config.ServerInfoParser;
import app.config.StockListParser;
import parser.XmlHandler;
import quoteModel.SymbolListSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches and parses the config documents from the web host. */
public class ConfigLoader {
  private static final String TAG = "ConfigLoader";

  /**
   * Fetches the app config, server info and stock list documents and hands their values to the
   * app: AppConfig, the stream and feed servers of ServerConfig, and the stock list. A document
   * that cannot be fetched or is not read whole changes nothing.
   */
  @SuppressWarnings("unchecked")
  public static void loadAll() {
    ServerConfig servers = ServerConfig.instance;
    AppConfigParser appConfig = new AppConfigParser();
    if (load("config/AppConfig.xml", appConfig)) {
      AppConfig.current.document = appConfig;
      AppConfig.current.openAccountUrl = appConfig.openAccUrl;
      app.AppSession.instance.userPrefs.fundEnabled = appConfig.enableFundSub;
      servers.ccogHost = appConfig.ccogInfoDomain;
      servers.ccogPort = appConfig.ccogInfoPort;
      servers.ffHost = servers.sofHost = appConfig.g2ffDomain;
      servers.ffPort = servers.sofPort = appConfig.g2ffPort & 0xFFFF;
      // the G2 trade-request stream is the first trade server's stream
      if (!appConfig.tradeServers.isEmpty()) {
        servers.endpoint = ((data.TradeServer) appConfig.tradeServers.get(0)).stream;
      }
    }
    ServerInfoParser serverInfo = new ServerInfoParser();
    if (load("config/ServerInfo.xml", serverInfo)) {
      AppConfig.current.serverInfo = serverInfo;
      servers.infoHost = serverInfo.domain;
      servers.infoPort = serverInfo.port;
      // the free quote stream is served by the same info server
      servers.freeInfoHost = serverInfo.domain;
      servers.freeInfoPort = serverInfo.port;
    }
    StockListParser stockList = new StockListParser();
    if (load("config/StockList.xml", stockList)) {
      SymbolListSource.instance.load(stockList.stocks);
    }
  }

  /** Fetches the document and parses it; false when that failed or the document was cut short. */
  private static boolean load(String path, XmlHandler handler) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.instance.webUrl(path)).openConnection();
      try (InputStream in = connection.getInputStream()) {
        return handler.parse(in);
      } finally {
        connection.disconnect();
      }
    } catch (IOException e) {
      Log.w(TAG, "cannot load " + path, e);
      return false;
    }
  }
}
