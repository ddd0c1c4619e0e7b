package requests;

import fieldCore.MarketType;
import fieldCore.SideFilter;
import fieldCore.StatusFilter;

import java.util.Date;

/** An order history query: the account's orders of a stock (or all, "") in a date range, by side and status. */
public class QueryRequest {
  public String clientId;
  public String symbol;
  public MarketType market;
  public Date startDate;
  public Date endDate;
  public SideFilter side = SideFilter.All;
  public StatusFilter status = StatusFilter.All;
}
