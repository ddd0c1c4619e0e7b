package model;

import k2.TlogEntry;

import org.json.JSONObject;

/** A trade of a symbol's log, from the quote stream's tlog answer; time and indicator as the mini log reads them. */
public class TradeLog extends TlogEntry {
  public final String time;
  /** 1 buy, -1 sell, 0 neither. */
  public final int indicator;

  public TradeLog(int index, JSONObject trade) {
    super(index);
    time = trade.optString("time");
    flag = trade.optString("flag");
    indicator = "B".equals(flag) ? 1 : "S".equals(flag) ? -1 : 0;
    flagColor = indicator;
    price = trade.optDouble("price");
    tradeTime = time;
    String[] parts = time.split(":");
    tradeTimeValue = parts.length == 3 ? Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2])
        : Integer.MIN_VALUE;
    netChg = trade.optDouble("netChg");
    volume = trade.optLong("qty");
  }
}
