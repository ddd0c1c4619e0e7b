package config;

import android.content.Context;

import app.login.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The servers the app talks to. The web host comes from the settings the app ships
 * (res/raw/server_settings.properties), which a server_settings.properties file in the app's
 * files folder overrides; the stream and feed servers come from the config documents it serves.
 */
public class ServerConfig {
  public static final String SETTINGS_FILE = "server_settings.properties";
  public static final ServerConfig instance = new ServerConfig();

  /** host[:port] of the web host. */
  public String webHost;
  public int webPort = 80;
  public String infoHost, ccogHost, freeInfoHost, ffHost, sofHost;
  public int infoPort, ccogPort, freeInfoPort, ffPort, sofPort;
  /** The fundamentals widget's base address (the fundamentalUrl setting: a URL, or a path on the web host); null when not set. */
  public String fundamentalUrl;
  /** host:port of the G2 stream. */
  public String endpoint;

  public void load(Context context) {
    Properties settings = new Properties();
    try (InputStream in = context.getResources().openRawResource(R.raw.server_settings)) {
      settings.load(in);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    File override = new File(context.getFilesDir(), SETTINGS_FILE);
    if (override.exists()) {
      try (InputStream in = new FileInputStream(override)) {
        settings.load(in);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    webHost = settings.getProperty("webHost");
    int colon = webHost.lastIndexOf(':');
    webPort = colon < 0 ? 80 : Integer.parseInt(webHost.substring(colon + 1));
    String widget = settings.getProperty("fundamentalUrl", "").trim();
    fundamentalUrl = widget.isEmpty() ? null : widget.contains("://") ? widget : webUrl(widget);
  }

  /** The web host's address of a path. */
  public String webUrl(String path) {
    return "http://" + webHost + "/" + path;
  }
}
