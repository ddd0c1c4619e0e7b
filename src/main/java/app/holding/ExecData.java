/*
 * Holds one execution's ids, symbol, side, price, quantity, amount, time and user fields; the
 * two-argument constructor sets only the execution and order ids.
 */
package app.holding;

import dataCore.DataSource;

/** One execution of an order. */
public class ExecData extends DataSource {
  public String execId;
  public String orderId;
  public String symbol;
  public String side;
  public double price;
  public long qty;
  public double amount;
  public String execTime;
  public String matchUser;
  public String voidUser;

  public ExecData() {}

  public ExecData(String execId, String orderId) {
    this.execId = execId;
    this.orderId = orderId;
  }
}
