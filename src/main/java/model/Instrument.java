package model;

import config.MarketConfig;
import dataCore.DataSource;
import fieldCore.ExchangeType;
import fieldCore.QuoteField;
import quoteModel.DataContext;

/** An instrument as a ticket trades it: its code, market, lot size, prices and price-step table. */
public class Instrument extends DataSource {
  public String stockCode;
  public String exchangeCode;
  public ExchangeType exchangeType = ExchangeType.None;
  public short marketId;
  public String currency;
  /** The key of the price-step table; spreadId when empty. */
  public String spreadCode;
  public int spreadId = Integer.MIN_VALUE;
  public long lotSize;
  /** Price factor: the ticket steps price × priceFactor. */
  public double priceFactor = 1.0d;
  public double nominalPrice = Double.NaN;
  public double previousClose = Double.NaN;

  public Instrument(String stockCode) {
    this.stockCode = stockCode;
  }

  /** Takes the quote's values and the market's rules, telling the observers of what changed. */
  public void update(DataContext quote, ExchangeType exchange, MarketConfig market) {
    nominalPrice = quote.nominal > 0 ? quote.nominal : Double.NaN;
    previousClose = quote.prevClose != null ? quote.prevClose.doubleValue() : Double.NaN;
    long lot = quote.lotSize != null ? quote.lotSize.longValue() : 0L;
    if (lot != lotSize) {
      lotSize = lot;
      notifyChanged(QuoteField.TradeLotSize);
    }
    if (quote.marketCode != null && !quote.marketCode.equals(exchangeCode)) {
      exchangeCode = quote.marketCode;
      exchangeType = exchange;
      currency = market != null ? market.currency : null;
      spreadCode = market != null ? market.spreadCode : null;
      notifyChanged(QuoteField.TradeCurrency);
      notifyChanged(QuoteField.TradeSpreadCode);
      notifyChanged(QuoteField.Symbol);
    }
  }
}
