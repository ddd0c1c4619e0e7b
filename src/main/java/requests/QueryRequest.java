package requests;

import fieldCore.MarketType;

import java.util.Date;

/** An order history query: the account's orders of a stock (or all, "") in a date range. */
public class QueryRequest {
  public String clientId;
  public String symbol;
  public MarketType market;
  public Date startDate;
  public Date endDate;
}
