package tasks;

import android.util.Log;

import android.widget.TextView;

import app.holding.OrderData;
import app.login.ThemeColor;
import app.order.panel.OrderPanel;
import app.quote.ui2.OrderBookSettingView;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;
import brokerdata.BrokerDataSource;
import config.ServerConfig;
import core.Session;
import fieldCore.OrderStatus;
import formatUtils.UiUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The app's tasks, one kind each. Kind 5 (background): fetches the broker list document and the
 * brokers' logos from the web host into the user's data folder, reads them and fills
 * BrokerDataSource. Kind 11: sets a text of the order-history filter; kind 12 one of the quote meter.
 * Kind 14: paints a quote row's bid/ask bar. Kind 23: colours an order row's status cell by its status.
 */
public class ColorAnimTask implements Runnable {
  private static final String TAG = "ColorAnimTask";
  private final int kind;
  private final Session session;
  private final String xmlPath;
  private final String logoPath;
  private Object owner;
  private Object value;

  public ColorAnimTask(Session session, String xmlPath, String logoPath, int kind) {
    this.session = session;
    this.xmlPath = xmlPath;
    this.logoPath = logoPath;
    this.kind = kind;
  }

  public ColorAnimTask(OrderPanel panel, OrderStatus status, OrderData order, int kind) {
    this((Session) null, null, null, kind);
    this.owner = panel;
    this.value = status;
  }

  public ColorAnimTask(app.quote.view.QuoteRowView row, android.view.View bar, dataCore.ColorGradient gradient, int kind) {
    this((Session) null, null, null, kind);
    this.owner = bar;
    this.value = gradient;
  }

  public ColorAnimTask(OrderBookSettingView view, TextView label, String text, int kind) {
    this((Session) null, null, null, kind);
    this.owner = label;
    this.value = text;
  }

  public ColorAnimTask(UCQuoteMeterView view, TextView label, String text, int kind) {
    this((Session) null, null, null, kind);
    this.owner = label;
    this.value = text;
  }

  @Override
  public void run() {
    switch (kind) {
      case 5:
        loadBrokerList();
        break;
      case 11:
      case 12:
        if (owner != null) {
          ((TextView) owner).setText((String) value);
        }
        break;
      case 14:
        if (owner != null) {
          ((android.view.View) owner).setBackground((dataCore.ColorGradient) value);
        }
        break;
      case 23: {
        TextView cell = (TextView) ((OrderPanel) owner).viewHolder.statusView;
        if (cell != null) {
          OrderStatus status = (OrderStatus) value;
          cell.setTextColor(UiUtil.getColor(status == OrderStatus.Queued || status == OrderStatus.PFilled
              ? ThemeColor.FGCOLOR_REMIND : status == OrderStatus.Completed ? ThemeColor.FGCOLOR_TEXT_VAL
              : ThemeColor.FGCOLOR_TEXT_CAP));
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * BrokerList.xml: &lt;BrokerList modifyDate="yyyy-MM-dd HH:mm:ss"&gt; with one
   * &lt;Broker id name logo url/&gt; per broker; logo names a file of the host's BrokerLogo folder.
   * A document or logo the host does not give keeps its stored copy.
   */
  private void loadBrokerList() {
    if (xmlPath == null) {
      return;
    }
    File xml = new File(xmlPath);
    fetch("BrokerList.xml", xml);
    if (!xml.isFile()) {
      return;
    }
    try {
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
      Element root = doc.getDocumentElement();
      Date modified = null;
      String date = root.getAttribute("modifyDate");
      if (!date.isEmpty()) {
        modified = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
      }
      File logos = new File(logoPath);
      logos.mkdirs();
      List<BrokerDataSource.Broker> list = new ArrayList<>();
      NodeList nodes = root.getElementsByTagName("Broker");
      for (int i = 0; i < nodes.getLength(); i++) {
        Element e = (Element) nodes.item(i);
        String logo = e.getAttribute("logo");
        String logoFile = null;
        if (!logo.isEmpty()) {
          File file = new File(logos, logo);
          fetch("BrokerLogo/" + logo, file);
          logoFile = file.isFile() ? file.getPath() : null;
        }
        list.add(new BrokerDataSource.Broker(e.getAttribute("id"), e.getAttribute("name"),
            e.getAttribute("url"), logoFile));
      }
      final Date lastUpdate = modified;
      UiUtil.post(() -> BrokerDataSource.getInstance().update(list, lastUpdate));
    } catch (IOException | ParseException | org.xml.sax.SAXException
        | javax.xml.parsers.ParserConfigurationException e) {
      Log.w(TAG, "broker list unreadable: " + xml, e);
    }
  }

  /** Stores the web host's file at path in target; keeps target when the host does not give it. */
  private static void fetch(String path, File target) {
    File part = new File(target.getPath() + ".part");
    try {
      HttpURLConnection connection =
          (HttpURLConnection) new URL(ServerConfig.instance.webUrl(path)).openConnection();
      try {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          Log.w(TAG, path + ": HTTP " + connection.getResponseCode());
          return;
        }
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
          byte[] buffer = new byte[8192];
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
          }
        }
      } finally {
        connection.disconnect();
      }
      if (!part.renameTo(target)) {
        Log.w(TAG, "cannot store " + target);
      }
    } catch (IOException e) {
      Log.w(TAG, path + ": " + e);
    }
  }
}
