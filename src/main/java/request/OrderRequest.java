package request;

import account.AccountInfo;
import fieldCore.ExchangeType;

import java.math.BigDecimal;
import java.util.Date;

/** A complete order from a ticket, ready to be sent. */
public class OrderRequest {
  public final String accountNo;
  public String userId;
  public ExchangeType exchangeType;
  public String stockCode;
  public short marketId;
  /** The market's order-type code. */
  public String orderType;
  public String currency;
  public boolean buy;
  public Date expiryDate;
  public boolean hasExpiry;
  public boolean goodTillCancel;
  public String routeCode;
  public BigDecimal price;
  public BigDecimal secondPrice;
  public BigDecimal thirdPrice;
  public long qty;
  /** From a quote page: the exchange code, the stock code and the side ("B" or "S"). */
  public String exchange;
  public String code;
  public String side;

  public OrderRequest(String accountNo) {
    this.accountNo = accountNo;
  }

  public OrderRequest(AccountInfo account) {
    this(account.accountId);
  }
}
