package order;

import java.math.BigDecimal;
import java.util.Date;

/** What a ticket holds, kept to restore it later. */
public class OrderInput {
  public boolean valid;
  public BigDecimal price1;
  public BigDecimal price2;
  public BigDecimal price3;
  /** Long.MIN_VALUE: not set. */
  public long qty = Long.MIN_VALUE;
  public String orderType;
  public Date expiryDate;
  public boolean goodTillEnabled;
}
