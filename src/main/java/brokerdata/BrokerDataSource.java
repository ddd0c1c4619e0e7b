package brokerdata;

import dataCore.DataSource;
import fieldCore.QuoteField;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The broker list (QuoteField.BrokerList) and the date it was last modified (ModifyDate). */
public class BrokerDataSource extends DataSource {
  /** One broker of the list. */
  public static class Broker {
    public final String id;
    public final String name;
    public final String url;
    /** The stored logo image, or null. */
    public final String logoFile;

    public Broker(String id, String name, String url, String logoFile) {
      this.id = id;
      this.name = name;
      this.url = url;
      this.logoFile = logoFile;
    }
  }

  private static BrokerDataSource instance;

  public final List<Broker> brokers = new ArrayList<>();
  public Date lastUpdate;

  public static synchronized BrokerDataSource getInstance() {
    if (instance == null) {
      instance = new BrokerDataSource();
    }
    return instance;
  }

  public Broker findBroker(String brokerId) {
    for (Broker broker : brokers) {
      if (broker.id.equals(brokerId)) {
        return broker;
      }
    }
    return null;
  }

  /** Replaces the list; call on the UI thread. */
  public void update(List<Broker> list, Date modified) {
    brokers.clear();
    brokers.addAll(list);
    lastUpdate = modified;
    notifyChanged(QuoteField.BrokerList);
    notifyChanged(QuoteField.ModifyDate);
  }
}
